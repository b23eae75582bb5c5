/*
 * Checked exception of the connection layer; the two-argument form keeps the underlying cause,
 * such as a BaseException, for callers.
 */
package janus.connection;

/**
 * Failure while opening, reading or closing a connection.
 */
public class JanisConnectionException extends Exception {
    public static final long serialVersionUID = 5350643909130537284L;

    public JanisConnectionException(String message) {
        super(message);
    }

    public JanisConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
