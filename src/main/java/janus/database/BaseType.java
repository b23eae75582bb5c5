/*
 * A kind of base: builds a fresh id with empty settings, tells whether bases of this kind are
 * writable, and dispatches to a BaseTypeVisitor.
 */
package janus.database;

import janus.connection.JanisConnectionType;

/**
 * A kind of base, offered when a new connection is configured.
 */
public abstract class BaseType extends JanisConnectionType {

    public abstract void accept(BaseTypeVisitor visitor);

    /** A new id of this kind, with empty settings. */
    public abstract BaseId buildNewBaseId();

    public abstract boolean isWritable();
}
