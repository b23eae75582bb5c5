/*
 * Implements the policy for Oracle, on top of OracleAbstractPolicy, from which it inherits the
 * methods not written here. Databases are treated as existing on their server, and creating one
 * always fails. Tables are built in one CREATE TABLE statement whose column types come from
 * getDatabaseType's mapping to Oracle types. Keys come from the sequence tableName_seq made by
 * initSequenceForTable. Shutdown only closes the connection.
 */
package org.brametro.jdbc.policies;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicyVisitor;
import org.brametro.jdbc.JDBCConnectionProperties;
import org.brametro.jdbc.SQLType;

/**
 * Policy for an Oracle server (jdbc:oracle:...). The databases live on the server : they are
 * considered as existing and are not created from here.
 */
public class OraclePolicy extends OracleAbstractPolicy {

    /** the instance */
    public static final DatabasePolicy instance = new OraclePolicy();

    /**
     * Reached only through the shared instance.
     */
    private OraclePolicy() {
    }

    /** @throws SQLException always : an Oracle database is created on its server */
    public JDBCConnectionProperties createDatabase(String jdbcUrl, String adminUser, String adminPassword) throws SQLException, IOException {
        // Fails with SQLException, not IOException, so callers catching only IOException will not
        // intercept it.
        throw new SQLException("Oracle databases are created on their server : " + jdbcUrl);
    }

    public boolean databaseExists(String jdbcUrl) throws IOException, SQLException {
        // Always true: nothing is checked on the server.
        return true;
    }

    /** Columns and constraints go in one CREATE TABLE statement */
    public void createTable(DBConnection connection, String tableName, Column[] columns, String[] constraints) throws SQLException {
        StringBuffer sb = new StringBuffer();
        // Unlike the H2 version there is no IF NOT EXISTS; the column list is built the same way.
        sb.append("CREATE TABLE ").append(tableName).append(" (\n");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(",\n");
            }
            sb.append("  ").append(columns[i].getName()).append(" ").append(getDatabaseType(columns[i].getSqlType()));
        }
        for (int i = 0; i < constraints.length; i++) {
            // Constraints follow the columns, each after a comma.
            sb.append(",\n  ").append(constraints[i]);
        }
        sb.append("\n)");
        connection.safeExecuteUpdate(sb.toString());
    }

    public String getDatabaseType(SQLType sqlType) throws SQLException {
        Integer precision = sqlType.getPrecision();
        switch (sqlType.getSqlType()) {
        case Types.BIT:
            // Integer codes become NUMBER with enough digits for the Java type, e.g. INTEGER gives
            // NUMBER(10).
            return "NUMBER(1)";
        case Types.TINYINT:
            return "NUMBER(3)";
        case Types.SMALLINT:
            return "NUMBER(5)";
        case Types.INTEGER:
            return "NUMBER(10)";
        case Types.DECIMAL:
            return "NUMBER";
        case Types.DOUBLE:
        case Types.FLOAT:
            // Both floating codes share BINARY_DOUBLE.
            return "BINARY_DOUBLE";
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            // DATE, TIME and TIMESTAMP all become DATE.
            return "DATE";
        case Types.CHAR:
            if (precision == null) {
                throw new SQLException("Provide a precision for CHAR");
            }
            return "CHAR(" + precision + ")";
        case Types.VARCHAR:
            if (precision == null) {
                throw new SQLException("Provide a precision for VARCHAR");
            }
            // VARCHAR becomes VARCHAR2 with the given length, e.g. 100 gives "VARCHAR2(100)".
            return "VARCHAR2(" + precision + ")";
        case Types.NUMERIC:
            if (precision == null) {
                throw new SQLException("Provide a precision for NUMERIC");
            }
            // Precision 0 means no fixed digits: 0 gives "NUMBER", 12 gives "NUMBER(12)".
            return precision.intValue() == 0 ? "NUMBER" : "NUMBER(" + precision + ")";
        }
        throw new SQLException("Unexpected sql type : " + sqlType);
    }

    public String getDriverClassName() {
        return "oracle.jdbc.OracleDriver";
    }

    public String getUrlPrefix() {
        return "jdbc:oracle:";
    }

    public String getPolicyName() {
        return "Oracle";
    }

    public String getDatabaseProductName() {
        return "Oracle";
    }

    public int getTransactionIsolationForImport() {
        return Connection.TRANSACTION_READ_COMMITTED;
    }

    /** Creates the sequence tableName_seq that nextvalForTable reads */
    public void initSequenceForTable(DBConnection connection, String tableName, String columnName) throws SQLException {
        // Plain CREATE SEQUENCE: the name tableName_seq must match what nextvalForTable reads, and
        // the column name is not used.
        connection.safeExecuteUpdate("CREATE SEQUENCE " + tableName + "_seq");
    }

    /** The server keeps running : only the connection is closed */
    public void shutdown(DBConnection connection) throws SQLException {
        connection.close();
    }

    /** @return the working directory : the logs of a server are not reachable from here */
    public File getLogDirectory(String jdbcUrl) {
        // Always the JVM working directory, whatever the URL.
        return new File(System.getProperty("user.dir"));
    }

    public void accept(DatabasePolicyVisitor visitor) {
        // Dispatches to the Oracle branch of the visitor.
        visitor.visitOracle();
    }
}
