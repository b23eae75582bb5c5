/*
 * A checked failure of a search, built either from a message or by wrapping the underlying
 * exception as its cause.
 */
package janus.database.search;

/**
 * Failure while running a search or reading its results.
 */
public class SearchException extends Exception {
    public static final long serialVersionUID = 5350643909130537284L;

    public SearchException(String message) {
        super(message);
    }

    public SearchException(Throwable cause) {
        super(cause);
    }
}
