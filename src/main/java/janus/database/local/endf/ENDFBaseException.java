/*
 * Signals an SQL or consistency error in the ENDF part of a local base.
 */
package janus.database.local.endf;

import janus.database.local.LocalBaseException;

import java.sql.SQLException;

/**
 * Error while reading or writing the ENDF part of a local base.
 */
public class ENDFBaseException extends LocalBaseException {
    public static final long serialVersionUID = 5350643909130537284L;

    public ENDFBaseException(String message) {
        // Message-only errors, such as an unknown category, carry a null cause.
        super(message, null);
    }

    public ENDFBaseException(SQLException cause) {
        super(cause);
    }
}
