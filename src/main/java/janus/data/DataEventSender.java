/*
 * Notifies the listeners registered on a Data's sender, each getting an EventObject whose source
 * is that Data.
 */
package janus.data;

import janus.events.JanusEventSender;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;

/**
 * Tells the listeners of a Data that its state changed.
 */
public class DataEventSender extends JanusEventSender {

    /** Listener of the state changes of a Data. */
    public interface DataListener extends EventListener {
        /** The event source is the Data. */
        void dataStateChanged(EventObject e);
    }

    public DataEventSender(Data source) {
        super(source);
    }

    public void fireStateChanged() {
        ArrayList copy;
        // The list is copied while holding this sender's monitor and notified outside it, so a
        // listener may register or unregister during its callback without disturbing the loop.
        synchronized (this) {
            copy = new ArrayList(listeners);
        }
        EventObject e = new EventObject(source);
        for (Iterator it = copy.iterator(); it.hasNext();)
            ((DataListener) it.next()).dataStateChanged(e);
    }
}
