/*
 * Forms a settings tree in which each node keeps its parent, its name and its own listeners.
 * Subclasses change a value and call firePropertyChange, which walks from the node up to the root
 * and hands the same event to each node's listeners. The event's source is therefore always the
 * node that changed. Reading and writing values under a key prefix is left to the subclasses.
 */
package janus.gui.viewer.common.settings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a settings tree (plotter settings, scheme, boxes, lines...). Each node has a name, its
 * key under the parent. A change of a property fires an event to the node's listeners and then,
 * unchanged, to the listeners of each ancestor, so a listener on the root hears every change.
 */
public abstract class AbstractSettings {

    private final AbstractSettings parent;

    private final String settingsName;

    /**
     * Created on the first addPropertyChangeListener; null means no listener was ever added.
     * Guarded by this node's lock.
     */
    private List listeners;

    /** @param parent null for the root of a tree */
    public AbstractSettings(AbstractSettings parent, String settingsName) {
        this.parent = parent;
        this.settingsName = settingsName;
    }

    /** A node under parent, named as toCopy. The subclasses copy their own values. */
    public AbstractSettings(AbstractSettings parent, AbstractSettings toCopy) {
        // Only the name is copied; listeners are not, so the copy starts with none.
        this(parent, toCopy.settingsName);
    }

    /** Reads the values under prefix (which ends with '.'). */
    public abstract void initializeFromSettings(String prefix);

    /** Writes the values under prefix (which ends with '.'). */
    public abstract void storeSettings(String prefix);

    public AbstractSettings getParentSettings() {
        return parent;
    }

    public String getSettingsName() {
        return settingsName;
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /** Tells this node's and its ancestors' listeners that propertyName now holds newValue. */
    protected void firePropertyChange(String propertyName, Object newValue) {
        // The old value is always null, so the event carries only the new value.
        PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, null, newValue);
        for (AbstractSettings s = this; s != null; s = s.parent) {
            s.notifyListeners(e);
        }
    }

    private void notifyListeners(PropertyChangeEvent e) {
        List copy;
        // The list is copied under the lock and the listeners are called outside it, so a listener
        // may add or remove listeners during the dispatch.
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            copy = new ArrayList(listeners);
        }
        for (Iterator it = copy.iterator(); it.hasNext();) {
            ((PropertyChangeListener) it.next()).propertyChange(e);
        }
    }
}
