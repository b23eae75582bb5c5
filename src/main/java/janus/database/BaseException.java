/*
 * Checked exception for failures while reading or writing a base, carrying a message, an
 * underlying cause, or both.
 */
package janus.database;

/**
 * Failure while reading or writing a base.
 */
public class BaseException extends Exception {
    public static final long serialVersionUID = 5350643909130537284L;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
