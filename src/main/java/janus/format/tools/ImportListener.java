/*
 * One callback through which listeners receive each event of an import.
 */
package janus.format.tools;

import java.util.EventListener;

/**
 * Receives the events of an import.
 */
public interface ImportListener extends EventListener {

    void onImportEvent(ImportEvent e);
}
