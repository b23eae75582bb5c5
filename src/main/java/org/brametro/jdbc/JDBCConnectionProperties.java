/*
 * Connection settings whose keys all carry the "jdbc." prefix; buildFromProperties always produces
 * this kind.
 */
package org.brametro.jdbc;

/**
 * Settings of a JDBC connection. Subkeys : url, user, password, driver (class name, optional),
 * label, keep_connection.
 */
public class JDBCConnectionProperties extends DBConnectionProperties {

    /** prefix of the keys of a JDBC connection */
    public static final String PREFIX = "jdbc.";

    public JDBCConnectionProperties() {
    }

    protected String getSubkeyPrefix() {
        return PREFIX;
    }

    /** @return the JDBC URL */
    public String getDriverURL() {
        // Reads the "jdbc.url" key; null when no URL was set.
        return getSubkey("url");
    }
}
