/*
 * Keeps an ordered list of CriteriaEditorListener objects for one source, without duplicates. Each
 * send builds a single CriteriaEditorEvent from that source and the new criteria and hands it to
 * every listener.
 */
package janus.gui.search;

import janus.database.search.SearchCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listeners of one criteria editor, and the sending of its events.
 */
public class CriteriaEditorEventSender {

    private Object source;

    private List listeners = new ArrayList();

    public CriteriaEditorEventSender(Object source) {
        this.source = source;
    }

    public void addListener(CriteriaEditorListener listener) {
        // A listener added twice is kept once, so it is told once per event.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(CriteriaEditorListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener (in the order they were added) that the criteria are now the given
     * ones.
     */
    public void fireCriteriaEditorEvent(SearchCriteria criteria) {
        CriteriaEditorEvent event = new CriteriaEditorEvent(source, criteria);
        // The loop runs over a copy, so a listener may remove itself or others while it is being
        // told.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
            ((CriteriaEditorListener) it.next()).onCriteriaEditorEvent(event);
    }
}
