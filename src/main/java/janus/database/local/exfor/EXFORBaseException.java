/*
 * Error raised by the EXFOR part of a local base. It wraps a message, a cause, or both.
 */
package janus.database.local.exfor;

import janus.database.local.LocalBaseException;

/**
 * Error while reading or writing the EXFOR part of a local base.
 */
public class EXFORBaseException extends LocalBaseException {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * No cause is passed with a bare message.
     */
    public EXFORBaseException(String message) {
        super(message, null);
    }

    public EXFORBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public EXFORBaseException(Throwable cause) {
        super(cause);
    }
}
