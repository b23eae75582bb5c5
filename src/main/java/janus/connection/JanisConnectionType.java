/*
 * An abstract kind of connection that passes itself to a visitor and has a name used when it is
 * stored.
 */
package janus.connection;

/**
 * A kind of connection, as offered when a new connection is configured.
 */
public abstract class JanisConnectionType {

    public abstract void accept(JanisConnectionTypeVisitor visitor);

    /** Name of this kind, as stored and shown. */
    public abstract String toExternalForm();
}
