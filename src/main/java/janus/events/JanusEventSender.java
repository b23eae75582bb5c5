/*
 * Keeps the event source and the listener list for subclasses. Adding and removing listeners lock
 * on this object, the same lock that subclasses hold while they walk the list.
 */
package janus.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener list and event source shared by the *EventSender classes. Subclasses iterate
 * listeners inside synchronized(this).
 */
public class JanusEventSender {

    protected Object source;

    /**
     * Duplicates are allowed: adding a listener twice keeps two entries, and removeListener drops
     * only the first.
     */
    protected List listeners = new ArrayList();

    public JanusEventSender(Object source) {
        this.source = source;
    }

    public synchronized void addListener(Object listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
