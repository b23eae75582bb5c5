package janus.database.local;

import janus.connection.JanisConnectionId;
import janus.database.DatabaseLevel;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;

/**
 * A level of a local base: its id, its parent level and the connection shared by the whole base.
 * A base level (parent null) takes the connection and its id is the base id.
 */
public abstract class LocalDatabaseLevel implements DatabaseLevel {

    protected JanisId id;
    protected LocalDatabaseLevel parent;
    protected LocalConnection connection;

    /** Base level. */
    protected LocalDatabaseLevel(JanisId id, LocalConnection connection) {
        this.id = id;
        this.parent = null;
        this.connection = connection;
    }

    protected LocalDatabaseLevel(JanisId id, LocalDatabaseLevel parent) {
        this.id = id;
        this.parent = parent;
        this.connection = parent.connection;
    }

    public JanisId getId() {
        return id;
    }

    public AbsoluteRefs getRefs() {
        if (parent == null) {
            return new AbsoluteRefs((JanisConnectionId) id);
        }
        return new AbsoluteRefs(parent.getRefs(), id);
    }

    public LocalConnection getConnection() {
        return connection;
    }

    public String toString() {
        return id.toString();
    }
}
