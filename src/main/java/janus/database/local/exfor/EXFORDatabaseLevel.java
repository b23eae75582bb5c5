/*
 * Holds what every level of an EXFOR base needs: its id, its parent, the connection and the
 * dictionary provider. A child level copies the connection and the provider from its parent when
 * it is built, so a parent's connection must be set before any child is created.
 */
package janus.database.local.exfor;

import janus.database.DatabaseLevel;
import janus.database.local.LocalConnection;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;

/**
 * A level of an EXFOR base: its id, its parent, the connection and the dictionaries shared by the
 * whole base. The base level sets the connection itself.
 */
public abstract class EXFORDatabaseLevel implements DatabaseLevel {

    protected JanisId id;
    protected EXFORDatabaseLevel parent;
    protected LocalConnection connection;
    protected EXFORDicProvider dicProvider;

    /** Base level. */
    protected EXFORDatabaseLevel(JanisId id, EXFORDicProvider dicProvider) {
        this.id = id;
        this.dicProvider = dicProvider;
    }

    protected EXFORDatabaseLevel(JanisId id, EXFORDatabaseLevel parent) {
        this.id = id;
        this.parent = parent;
        this.connection = parent.connection;
        this.dicProvider = parent.dicProvider;
    }

    public JanisId getId() {
        return id;
    }

    /**
     * Refs are built up level by level, each one adding its own id to its parent's refs.
     */
    public AbsoluteRefs getRefs() {
        return new AbsoluteRefs(parent.getRefs(), id);
    }

    public LocalConnection getConnection() {
        return connection;
    }

    public String toString() {
        return id.toString();
    }
}
