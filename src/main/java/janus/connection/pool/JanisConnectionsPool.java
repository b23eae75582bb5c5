/*
 * Keeps the list of configured connection ids, the state of each one and the open read
 * connections, all in one singleton. The id list is loaded from and saved to the settings.
 * connect, disconnect and remove move an id through the STATE_ values and notify the change
 * listeners after each step. The instance monitor guards ids, states and connections, while the
 * listeners have their own lock. Opening or shutting a connection runs outside any lock, with the
 * id marked busy so that no second connect or disconnect starts in the meantime.
 */
package janus.connection.pool;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisConnectionIdFactory;
import janus.connection.JanisReadConnection;
import janus.connection.store.JanisCachedReadConnection;
import janus.database.UnknownDatabaseLevelId;
import janus.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The connections of the application, as listed in the settings (key "connections", a string
 * vector of connection external forms), with the state of each one.
 */
public class JanisConnectionsPool {

    private static final Logger logger = Logger.getLogger(JanisConnectionsPool.class);

    /** settings key of the list of connections */
    public static final String KEY_CONNECTIONS = "connections";

    /** not connected : connect and remove allowed */
    public static final int STATE_DISCONNECTED = 1;
    /** not in the pool : nothing but remove makes sense */
    public static final int STATE_UNKNOWN = 2;
    /** connected : disconnect and remove allowed */
    public static final int STATE_CONNECTED = 3;
    /** the last connection failed : connect again and remove allowed */
    public static final int STATE_FAILED = 4;
    /** connecting or disconnecting : nothing allowed */
    public static final int STATE_BUSY = 5;

    /**
     * The instance is created eagerly, so the static methods can lock it from their first call.
     */
    private static final JanisConnectionsPool instance = new JanisConnectionsPool();

    /** JanisConnectionId, in the order they were added */
    private final List ids = new ArrayList();

    /** JanisConnectionId -> Integer state */
    private final Map states = new HashMap();

    /** JanisConnectionId -> JanisReadConnection, for the connected ones */
    private final Map connections = new HashMap();

    private final List listeners = new ArrayList();

    private JanisConnectionsPool() {
    }

    public static JanisConnectionsPool getInstance() {
        return instance;
    }

    /** Adds the connections listed in the settings ; unreadable entries are skipped */
    public void initFromSettings() {
        Vector forms = Settings.getStringVector(KEY_CONNECTIONS);
        // A missing settings entry simply leaves the pool empty.
        if (forms == null) {
            return;
        }
        for (Iterator it = forms.iterator(); it.hasNext();) {
            String form = (String) it.next();
            try {
                JanisConnectionId id = JanisConnectionIdFactory.buildFromString(form);
                if (id == null) {
                    logger.warn("Malformed connection in the settings : " + form);
                } else {
                    // addImpl is used instead of add, so loading neither writes the settings back
                    // nor fires once per entry; a single event follows the loop.
                    addImpl(id);
                }
            } catch (UnknownDatabaseLevelId e) {
                logger.warn("Unknown connection in the settings : " + form, e);
            }
        }
        fireChanged();
    }

    private synchronized boolean addImpl(JanisConnectionId id) {
        // Duplicates are found with equals, and a second equal id is ignored with false returned.
        if (ids.contains(id)) {
            return false;
        }
        ids.add(id);
        states.put(id, new Integer(STATE_DISCONNECTED));
        return true;
    }

    /** Adds a connection (not connected) and saves the list in the settings */
    public void add(JanisConnectionId id) {
        // Nothing is saved or fired when the id was already present.
        if (addImpl(id)) {
            saveToSettings();
            fireChanged();
        }
    }

    private synchronized void saveToSettings() {
        Vector forms = new Vector();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            forms.add(((JanisConnectionId) it.next()).toExternalForm());
        }
        // The whole list is rebuilt from the ids in pool order and then saved.
        Settings.setStringVector(KEY_CONNECTIONS, forms);
        Settings.save();
    }

    /** @return the ids of the pool, in the order they were added */
    public synchronized List getConnectionsIds() {
        // A copy is returned so callers can iterate over it while the pool changes.
        return new ArrayList(ids);
    }

    /** @return the read connections of the connected ids */
    public synchronized Collection getReadConnections() {
        return new ArrayList(connections.values());
    }

    public synchronized boolean isConnectionLabelAlreadyPresent(String label) {
        for (Iterator it = ids.iterator(); it.hasNext();) {
            String idLabel = ((JanisConnectionId) it.next()).getLabel();
            if (idLabel != null && idLabel.equals(label)) {
                return true;
            }
        }
        return false;
    }

    public void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    private void fireChanged() {
        List copy;
        synchronized (listeners) {
            // Listeners are called on a copy and outside the lock, so a listener may add another
            // listener while it is being notified.
            copy = new ArrayList(listeners);
        }
        ChangeEvent e = new ChangeEvent(this);
        for (Iterator it = copy.iterator(); it.hasNext();) {
            ((ChangeListener) it.next()).stateChanged(e);
        }
    }

    private synchronized void setState(JanisConnectionId id, int state) {
        states.put(id, new Integer(state));
    }

    /** @return the read connection of a connected id, or null */
    public synchronized JanisReadConnection getReadConnection(JanisConnectionId id) {
        return (JanisReadConnection) connections.get(id);
    }

    /**
     * Opens the connection of an id of the pool
     * @param cached true to keep what the connection answers
     */
    public static void connect(JanisConnectionId id, boolean cached) throws JanisConnectionException {
        synchronized (instance) {
            int state = getState(id);
            // Only disconnected or failed ids may connect; an id not in the pool reports
            // STATE_UNKNOWN and is rejected here too.
            if (state != STATE_DISCONNECTED && state != STATE_FAILED) {
                throw new JanisConnectionException("Can't connect " + id + " : state " + state);
            }
            // The id is marked busy under the lock and opened outside it, so a slow open does not
            // block the pool; a second connect meanwhile sees busy and fails.
            instance.setState(id, STATE_BUSY);
        }
        try {
            JanisReadConnection connection = id.openConnection();
            // The cached wrapper goes around the opened connection, so the wrapper is what
            // getReadConnection returns.
            if (cached) {
                connection = new JanisCachedReadConnection(connection);
            }
            synchronized (instance) {
                instance.connections.put(id, connection);
                instance.setState(id, STATE_CONNECTED);
            }
        } catch (JanisConnectionException e) {
            instance.setState(id, STATE_FAILED);
            throw e;
        } catch (RuntimeException e) {
            instance.setState(id, STATE_FAILED);
            // Runtime failures of the open are wrapped so callers handle a single checked type;
            // both failure paths leave the id failed.
            throw new JanisConnectionException("Can't connect " + id, e);
        } finally {
            // Listeners hear of the outcome whether the open succeeded or failed.
            instance.fireChanged();
        }
    }

    /** Shuts the connection of an id down */
    public static void disconnect(JanisConnectionId id) throws JanisConnectionException {
        JanisReadConnection connection;
        synchronized (instance) {
            if (getState(id) != STATE_CONNECTED) {
                throw new JanisConnectionException("Not connected : " + id);
            }
            // The connection leaves the map before shutdown, so getReadConnection returns null for
            // this id from here on.
            connection = (JanisReadConnection) instance.connections.remove(id);
            instance.setState(id, STATE_BUSY);
        }
        try {
            connection.shutdown();
        } finally {
            // The id ends disconnected even when shutdown throws, so it can be connected again.
            instance.setState(id, STATE_DISCONNECTED);
            instance.fireChanged();
        }
    }

    /** Removes an id from the pool (disconnecting it first) and saves the list in the settings */
    public static void remove(JanisConnectionId id) throws JanisConnectionException {
        // A connected id is shut down first, while a failed or disconnected one is simply dropped.
        if (getState(id) == STATE_CONNECTED) {
            disconnect(id);
        }
        synchronized (instance) {
            // An id missing from the list throws here, leaving the settings and the listeners
            // untouched.
            if (!instance.ids.remove(id)) {
                throw new JanisConnectionException("Not in the pool : " + id);
            }
            instance.states.remove(id);
        }
        instance.saveToSettings();
        instance.fireChanged();
    }

    /** @return one of the STATE_ constants ; STATE_UNKNOWN for an id not in the pool */
    public static int getState(JanisConnectionId id) {
        synchronized (instance) {
            Integer state = (Integer) instance.states.get(id);
            // Ids that were never added, or have been removed, report STATE_UNKNOWN.
            return state == null ? STATE_UNKNOWN : state.intValue();
        }
    }
}
