/*
 * Makes a base usable as a connection id. A subclass opens its Base or a format filter output.
 * openConnection wraps the opened base in a BaseReadConnection, so a base is read through the same
 * connection path as any other connection. accept dispatches on the concrete kind.
 */
package janus.database;

import janus.connection.BaseReadConnection;
import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;

/**
 * Id of a base: a connection opened by opening the base itself.
 * 
 * <p>Each subclass also has a static <code>buildFromProperties(Properties)</code>, through which
 * BaseIdFactory reads its external form back.
 */
public abstract class BaseId extends JanisConnectionId {
    public static final long serialVersionUID = 5350643909130537284L;

    public abstract void accept(BaseIdVisitor visitor);

    public abstract Base openBase() throws BaseException;

    public abstract BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException;

    /**
     * Opens the base and serves it as a read connection.
     */
    public JanisReadConnection openConnection() throws JanisConnectionException {
        Base base;
        try {
            base = openBase();
        } catch (BaseException e) {
            // A failure to open is rethrown as the connection exception callers expect, with the
            // short id form in the message and the BaseException kept as the cause.
            throw new JanisConnectionException("Can't open base " + toShortString(), e);
        }
        return new BaseReadConnection(base);
    }
}
