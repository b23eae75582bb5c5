/*
 * Listener interface that CriteriaEditorEventSender calls with each new criteria of an editor.
 */
package janus.gui.search;

import java.util.EventListener;

/**
 * Told when the criteria of an editor change.
 */
public interface CriteriaEditorListener extends EventListener {

    public void onCriteriaEditorEvent(CriteriaEditorEvent e);
}
