/*
 * Wraps SQL and data-file failures of a local base as a BaseException, keeping the cause.
 */
package janus.database.local;

import janus.database.BaseException;

/**
 * Error while reading or writing a local base (SQL or data-file access).
 */
public class LocalBaseException extends BaseException {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Keeps both a message and the underlying cause.
     */
    public LocalBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public LocalBaseException(Throwable cause) {
        super(cause);
    }
}
