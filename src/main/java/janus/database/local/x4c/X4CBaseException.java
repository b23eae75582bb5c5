/*
 * Wraps failures of the X4C local base, whether a plain message or an SQLException, into the
 * LocalBaseException type that callers of the local base already handle.
 */
package janus.database.local.x4c;

import janus.database.local.LocalBaseException;

import java.sql.SQLException;

/**
 * Error while reading or writing the X4C part of a local base.
 */
public class X4CBaseException extends LocalBaseException {
    public static final long serialVersionUID = 5350643909130537284L;

    public X4CBaseException(String message) {
        super(message, null);
    }

    public X4CBaseException(String message, SQLException cause) {
        super(message, cause);
    }

    public X4CBaseException(SQLException cause) {
        super(cause);
    }
}
