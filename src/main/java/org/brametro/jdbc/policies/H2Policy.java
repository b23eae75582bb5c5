/*
 * Implements the database policy for H2. The embedded file path is taken from the URL and drives
 * databaseExists, createDatabase and getLogDirectory. Database creation relies on H2 creating the
 * file on the first connection. Existence checks for users and tables go through
 * INFORMATION_SCHEMA, via the shared exists helper, with upper-cased names. Keys come from a
 * sequence named tableName_seq that initSequenceForTable creates before nextvalForTable reads it.
 * Several helpers are delegated to SQL92Policy.
 */
package org.brametro.jdbc.policies;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.brametro.jdbc.AbstractDatabasePolicy;
import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicyVisitor;
import org.brametro.jdbc.JDBCConnectionProperties;
import org.brametro.jdbc.OuterJoinCondition;
import org.brametro.jdbc.SQLType;

/**
 * Policy for the H2 database. Embedded URLs look like jdbc:h2:/some/dir/db[;OPTIONS] and the
 * database is the file /some/dir/db.mv.db. Server (tcp:, ssl:) and memory (mem:) URLs are
 * considered as existing.
 */
public class H2Policy extends AbstractDatabasePolicy {

    /** the instance */
    public static final DatabasePolicy instance = new H2Policy();

    /**
     * Appended to the extracted path to name the embedded database file on disk.
     */
    private static final String FILE_SUFFIX = ".mv.db";

    /**
     * Reached only through the shared instance.
     */
    private H2Policy() {
    }

    /**
     * @return the path of the database file without its suffix, or null when the URL does not
     * designate an embedded database file
     */
    private String extractDatabasePath(String jdbcUrl) {
        if (!jdbcUrl.startsWith(getUrlPrefix())) {
            return null;
        }
        // Example: "jdbc:h2:~/data/db;MODE=X" becomes "~/data/db;MODE=X" here, "~/data/db" after
        // the options cut, then the home directory followed by "/data/db".
        String path = jdbcUrl.substring(getUrlPrefix().length());
        int iOptions = path.indexOf(';');
        if (iOptions >= 0) {
            path = path.substring(0, iOptions);
        }
        // Memory, server and zip URLs have no plain file to check or create, so callers treat null
        // as "not embedded".
        if (path.startsWith("mem:") || path.startsWith("tcp:") || path.startsWith("ssl:") || path.startsWith("zip:")) {
            return null;
        }
        if (path.startsWith("file:")) {
            path = path.substring("file:".length());
        }
        // Only a leading "~" is expanded; the rest of the path is kept as written.
        if (path.startsWith("~")) {
            path = System.getProperty("user.home") + path.substring(1);
        }
        return path;
    }

    public String buildConcatClause(String[] columns) {
        // A single column needs no CONCAT; an empty array would yield "CONCAT()".
        if (columns.length == 1) {
            return columns[0];
        }
        StringBuffer sb = new StringBuffer("CONCAT(");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(columns[i]);
        }
        return sb.append(")").toString();
    }

    public String buildRightOuterJoinFromClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions) {
        StringBuffer sb = new StringBuffer();
        // Conditions are joined with AND, e.g. "A RIGHT OUTER JOIN B ON a.id = b.id AND a.k =
        // b.k"; with no conditions the text ends in " ON ".
        sb.append(tableLeft).append(" RIGHT OUTER JOIN ").append(tableRight).append(" ON ");
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(conditions[i].expressionLeft).append(" ");
            sb.append(conditions[i].expressionMiddle).append(" ");
            sb.append(conditions[i].expressionRight);
        }
        return sb.toString();
    }

    /** The whole join is in the FROM clause : returns null */
    public String buildRightOuterJoinWhereClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions) {
        return null;
    }

    /**
     * Creates the embedded database of the URL, the admin user being its owner.
     * @throws IOException if the database already exists or is not an embedded one
     */
    public JDBCConnectionProperties createDatabase(String jdbcUrl, String adminUser, String adminPassword) throws SQLException, IOException {
        // Checked first so that a server URL fails with this message rather than reaching
        // databaseExists, which reports such URLs as existing.
        if (extractDatabasePath(jdbcUrl) == null) {
            throw new IOException("Only embedded H2 databases can be created : " + jdbcUrl);
        }
        if (databaseExists(jdbcUrl)) {
            throw new IOException("Database already exists");
        }
        // H2 creates an embedded database on the first connection, owned by the connecting user
        Connection connection = DriverManager.getConnection(jdbcUrl, adminUser, adminPassword);
        // Closed at once, since only the side effect of creating the file is wanted; no finally,
        // so a failing close leaves nothing else to release.
        connection.close();

        JDBCConnectionProperties result = new JDBCConnectionProperties();
        // The subkeys receive the "jdbc." prefix, so buildFromProperties can read this object back
        // once it is merged into an id's properties.
        result.setSubkey("driver", getDriverClassName());
        result.setSubkey("label", "H2");
        result.setSubkey("url", jdbcUrl);
        result.setSubkey("user", adminUser);
        result.setSubkey("password", adminPassword);
        return result;
    }

    /** Embedded databases exist when their file exists ; other URLs are considered as existing */
    public boolean databaseExists(String jdbcUrl) throws IOException, SQLException {
        String path = extractDatabasePath(jdbcUrl);
        if (path == null) {
            return true;
        }
        // Only the .mv.db file is looked at, e.g. "/tmp/x/db" is checked as "/tmp/x/db.mv.db".
        return new File(path + FILE_SUFFIX).exists();
    }

    public void createUser(DBConnection connection, String userName, String userPassword) throws SQLException {
        // The user name is written into the SQL text; only the password is bound as a parameter.
        PreparedStatement pst = connection.prepareStatement("CREATE USER IF NOT EXISTS " + userName + " PASSWORD ?");
        try {
            pst.setString(1, userPassword);
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }

    public boolean userExist(DBConnection connection, String userName) throws SQLException {
        // Upper-cased so that "abc" finds a user stored as "ABC".
        return exists(connection, "SELECT 1 FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?", userName.toUpperCase());
    }

    /** Columns and constraints go in one CREATE TABLE IF NOT EXISTS statement */
    public void createTable(DBConnection connection, String tableName, Column[] columns, String[] constraints) throws SQLException {
        StringBuffer sb = new StringBuffer();
        // IF NOT EXISTS makes a repeated call succeed without altering an existing table. The text
        // looks like "CREATE TABLE IF NOT EXISTS T (\n  A INTEGER,\n  B VARCHAR(100),\n
        // CONSTRAINT ...\n)".
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (\n");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(",\n");
            }
            sb.append("  ").append(columns[i].getName()).append(" ").append(getDatabaseType(columns[i].getSqlType()));
        }
        for (int i = 0; i < constraints.length; i++) {
            // Constraints always follow the columns and each is prefixed with a comma, so at least
            // one column is needed for valid SQL.
            sb.append(",\n  ").append(constraints[i]);
        }
        sb.append("\n)");
        connection.safeExecuteUpdate(sb.toString());
    }

    public void deleteTable(DBConnection connection, String tableName) throws SQLException {
        SQL92Policy.deleteTable(connection, tableName);
    }

    /** H2 keeps unquoted names in upper case : the name is compared in upper case */
    public boolean tableExist(DBConnection connection, String tableName) throws SQLException {
        // Tables of the INFORMATION_SCHEMA itself are left out, and both sides are compared
        // upper-cased, so "endf_files" and "ENDF_FILES" give the same answer.
        return exists(connection,
            "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' AND UPPER(TABLE_NAME) = ?",
            tableName.toUpperCase());
    }

    /**
     * Shared by userExist and tableExist: true as soon as the single-parameter query returns a
     * row. The result set and the statement are closed in finally blocks whatever happens.
     */
    private boolean exists(DBConnection connection, String sql, String value) throws SQLException {
        PreparedStatement pst = connection.prepareStatement(sql);
        try {
            pst.setString(1, value);
            ResultSet rs = pst.executeQuery();
            try {
                return rs.next();
            } finally {
                rs.close();
            }
        } finally {
            pst.close();
        }
    }

    /** Creates the sequence tableName_seq */
    public void initSequenceForTable(DBConnection connection, String tableName, String columnName) throws SQLException {
        // IF NOT EXISTS lets this run again on an already initialised table; only the table name
        // enters the sequence name.
        connection.safeExecuteUpdate("CREATE SEQUENCE IF NOT EXISTS " + tableName + "_seq");
    }

    /** @return the next value of the sequence tableName_seq */
    public int nextvalForTable(DBConnection connection, String tableName, String columnName) throws SQLException {
        Statement st = connection.createStatement();
        try {
            // The sequence name must match the one built by initSequenceForTable, so both use
            // tableName + "_seq".
            ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR " + tableName + "_seq");
            try {
                if (!rs.next()) {
                    throw new SQLException("Can't get the next value of " + tableName + "_seq");
                }
                // The value is read as an int.
                return rs.getInt(1);
            } finally {
                rs.close();
            }
        } finally {
            st.close();
        }
    }

    /** @return the directory of the database file, or the working directory for other URLs */
    public File getLogDirectory(String jdbcUrl) {
        String path = extractDatabasePath(jdbcUrl);
        if (path != null) {
            // The parent of the absolute path is the folder that holds the database files, e.g.
            // "/tmp/x/db" gives "/tmp/x".
            File dir = new File(path).getAbsoluteFile().getParentFile();
            if (dir != null) {
                return dir;
            }
        }
        // Reached for memory and server URLs, and for a path without a parent.
        return new File(System.getProperty("user.dir"));
    }

    public String getDatabaseType(SQLType sqlType) throws SQLException {
        Integer precision = sqlType.getPrecision();
        switch (sqlType.getSqlType()) {
        case Types.BIT:
            return "BIT";
        case Types.TINYINT:
            return "TINYINT";
        case Types.SMALLINT:
            return "SMALLINT";
        case Types.INTEGER:
            return "INTEGER";
        case Types.DECIMAL:
            return "DECIMAL";
        case Types.DOUBLE:
            return "DOUBLE";
        case Types.FLOAT:
            return "FLOAT";
        case Types.DATE:
            return "DATE";
        case Types.TIME:
            return "TIME";
        case Types.TIMESTAMP:
            return "TIMESTAMP";
        case Types.CHAR:
            if (precision == null) {
                throw new SQLException("Provide a precision for CHAR");
            }
            // The precision is written as given, e.g. 10 gives "CHAR(10)".
            return "CHAR(" + precision + ")";
        case Types.VARCHAR:
            if (precision == null) {
                throw new SQLException("Provide a precision for VARCHAR");
            }
            return "VARCHAR(" + precision + ")";
        case Types.NUMERIC:
            if (precision == null) {
                throw new SQLException("Provide a precision for NUMERIC");
            }
            // integral numbers of at most 9 digits are read with getInt
            int p = precision.intValue();
            // Examples: precision 0 gives DECIMAL, 2 gives TINYINT, 4 gives SMALLINT, 9 gives
            // INTEGER, and 12 falls through to DECIMAL.
            if (p == 0) {
                return "DECIMAL";
            } else if (p <= 2) {
                return "TINYINT";
            } else if (p <= 4) {
                return "SMALLINT";
            } else if (p <= 9) {
                return "INTEGER";
            }
            return "DECIMAL";
        }
        // Any other code, such as BLOB, ends here.
        throw new SQLException("Unexpected sql type : " + sqlType);
    }

    public String getDriverClassName() {
        return "org.h2.Driver";
    }

    public String getUrlPrefix() {
        return "jdbc:h2:";
    }

    public String getPolicyName() {
        return "H2";
    }

    public String getDatabaseProductName() {
        return "H2";
    }

    public int getTransactionIsolationForImport() {
        return Connection.TRANSACTION_READ_COMMITTED;
    }

    /** Shuts the database down and closes the connection */
    public void shutdown(DBConnection connection) throws SQLException {
        // SHUTDOWN is sent before close, while the connection is still usable to carry it.
        connection.safeExecuteUpdate("SHUTDOWN");
        connection.close();
    }

    public String quoteColumnName(String columnName) {
        return SQL92Policy.quoteColumnName(columnName);
    }

    public String quoteTableName(String tableName) {
        // The table name goes through the same SQL92Policy helper as column names.
        return SQL92Policy.quoteColumnName(tableName);
    }

    public void setClob(DBConnection connection, String tableName, String columnName, Object[][] whereColumns, String longString) throws SQLException {
        SQL92Policy.setClobAsString(connection, tableName, columnName, whereColumns, longString);
    }

    public void accept(DatabasePolicyVisitor visitor) {
        visitor.visitH2();
    }
}
