/*
 * An Error subclass carrying only a message, so it passes through catch blocks written for
 * Exception.
 */
package janus.error;

/**
 * Fatal internal error (unchecked).
 */
public class JanisError extends Error {

    public static final long serialVersionUID = 5350643909130537284L;

    public JanisError(String message) {
        super(message);
    }
}
