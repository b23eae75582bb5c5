/*
 * Wraps one JDBC Connection opened from connection properties and pairs it with a DatabasePolicy
 * chosen from the JDBC URL. The constructor checks the properties type and URL, loads an optional
 * driver class, adds optional user and password, then connects. Most methods pass straight through
 * to the Connection. The policy is looked up on the first getPolicy call and kept. The helper
 * queries build SQL text, run it and close what they open in finally blocks.
 */
package org.brametro.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * A database connection opened from DBConnectionProperties, with the policy of its database.
 */
public class DBConnection {

    protected final DBConnectionProperties dbConnectionProperties;

    private final Connection connection;

    private DatabasePolicy policy;

    public DBConnection(DBConnectionProperties dbConnectionProperties) throws SQLException {
        // Only JDBCConnectionProperties supply a URL, so other kinds are refused before any field
        // is set.
        if (!(dbConnectionProperties instanceof JDBCConnectionProperties)) {
            throw new SQLException("Unsupported connection properties : " + dbConnectionProperties);
        }
        this.dbConnectionProperties = dbConnectionProperties;
        String url = ((JDBCConnectionProperties) dbConnectionProperties).getDriverURL();
        if (url == null) {
            throw new SQLException("No url in the connection properties");
        }
        // Loading the named class lets a JDBC driver register itself with DriverManager; a missing
        // or empty value skips this step.
        String driver = dbConnectionProperties.getSubkey("driver");
        if (driver != null && driver.length() > 0) {
            try {
                Class.forName(driver);
            } catch (ClassNotFoundException e) {
                // The ClassNotFoundException is not chained; only the class name reaches the
                // message.
                throw new SQLException("JDBC driver not found : " + driver);
            }
        }
        Properties info = new Properties();
        String user = dbConnectionProperties.getSubkey("user");
        // Only keys that are present go into info, so a missing user or password is simply not
        // sent.
        if (user != null) {
            info.setProperty("user", user);
        }
        String password = dbConnectionProperties.getSubkey("password");
        if (password != null) {
            info.setProperty("password", password);
        }
        connection = DriverManager.getConnection(url, info);
    }

    /**
     * @throws SQLException when no policy handles the URL of this connection
     */
    public DatabasePolicy getPolicy() throws SQLException {
        // The factory runs on first use and its result is reused; if it throws, policy stays null
        // and the next call tries again.
        if (policy == null) {
            policy = DatabasePolicyFactory.getPolicyFromJdbcUrl(
                ((JDBCConnectionProperties) dbConnectionProperties).getDriverURL());
        }
        return policy;
    }

    public Statement createStatement() throws SQLException {
        return connection.createStatement();
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return connection.getMetaData();
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        connection.setAutoCommit(autoCommit);
    }

    public void setTransactionIsolation(int level) throws SQLException {
        connection.setTransactionIsolation(level);
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public void rollback() throws SQLException {
        connection.rollback();
    }

    public void close() throws SQLException {
        connection.close();
    }

    /**
     * Runs one update statement, closing the statement whatever happens.
     * @return the number of rows updated
     */
    public int safeExecuteUpdate(String sql) throws SQLException {
        Statement st = connection.createStatement();
        // finally closes the statement whether executeUpdate returns or throws.
        try {
            return st.executeUpdate(sql);
        } finally {
            st.close();
        }
    }

    /** @return true when a row of the table meets the condition (null or "" : any row) */
    public boolean safeExecuteExistsQuery(String table, String condition) throws SQLException {
        // A null or empty condition means no WHERE clause: ("T", "") runs SELECT 1 FROM T.
        return safeExecuteExistsQuery(new String[] {table},
            condition == null || condition.length() == 0 ? new String[0] : new String[] {condition});
    }

    /** @return true when the join of the tables has a row meeting all the conditions */
    public boolean safeExecuteExistsQuery(String[] tables, String[] conditions) throws SQLException {
        // Tables {A, B} with conditions {"x=1", "y=2"} give SELECT 1 FROM A, B WHERE (x=1) AND
        // (y=2). The parentheses keep an OR inside one condition from mixing with the AND.
        StringBuffer sql = new StringBuffer("SELECT 1 FROM ");
        for (int i = 0; i < tables.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(tables[i]);
        }
        for (int i = 0; i < conditions.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            sql.append("(").append(conditions[i]).append(")");
        }
        Statement st = connection.createStatement();
        try {
            // One row answers the question, so the result is capped at a single row.
            st.setMaxRows(1);
            ResultSet rs = st.executeQuery(sql.toString());
            try {
                // True when at least one row comes back; the result set is closed before the
                // statement.
                return rs.next();
            } finally {
                rs.close();
            }
        } finally {
            st.close();
        }
    }
}
