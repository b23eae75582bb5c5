/*
 * A checked exception carrying only a message; JanisConnectionIdFactory.buildFromString throws it
 * for an unknown connection prefix.
 */
package janus.database;

/**
 * An id code that names no known level value (datatype, category, connection kind...).
 */
public class UnknownDatabaseLevelId extends Exception {
    public static final long serialVersionUID = 5350643909130537284L;

    public UnknownDatabaseLevelId(String message) {
        super(message);
    }
}
