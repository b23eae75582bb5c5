/*
 * Gathers behind one interface every step that differs between database engines: building SQL
 * fragments, creating databases, users, tables and sequences, mapping java.sql.Types codes to
 * column types, and shutting down. DatabasePolicyFactory hands out one shared implementation per
 * URL prefix, and callers pass it the DBConnection to act on. Table creation takes Column
 * descriptions whose SQLType the policy turns into a type name. Key generation needs
 * initSequenceForTable for a table before nextvalForTable is called on it. accept lets callers
 * branch on the engine without instanceof tests.
 */
package org.brametro.jdbc;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * What differs from one database engine to another : creation of databases, users, tables and
 * sequences, and the SQL dialect of a few clauses.
 */
public interface DatabasePolicy {

    /**
     * A column of a table to create.
     * indexGroup : -2 = primary key column, -3 = foreign key column, -1 = plain column,
     * n >= 0 = member of the index n.
     */
    public static class Column {

        /**
         * Written into the CREATE TABLE text as given, with no quoting.
         */
        private final String name;
        /**
         * Carries the precision that CHAR, VARCHAR and NUMERIC need in the shown policies.
         */
        private final SQLType sqlType;
        /**
         * Coded as the class comment describes; the shown createTable implementations do not read
         * it.
         */
        private final int indexGroup;

        public Column(String name, int sqlType, int indexGroup) {
            // No precision is stored, so a CHAR, VARCHAR or NUMERIC column built this way makes
            // getDatabaseType throw SQLException.
            this(name, new SQLType(sqlType, null), indexGroup);
        }

        public Column(String name, int sqlType, int precision, int indexGroup) {
            // The int precision is boxed so that SQLType can tell "given" from "none" (null).
            this(name, new SQLType(sqlType, new Integer(precision)), indexGroup);
        }

        private Column(String name, SQLType sqlType, int indexGroup) {
            this.name = name;
            this.sqlType = sqlType;
            this.indexGroup = indexGroup;
        }

        public String getName() {
            return name;
        }

        public SQLType getSqlType() {
            return sqlType;
        }

        public int getIndexGroup() {
            return indexGroup;
        }
    }

    /**
     * Builds an expression that joins the given column values into one string; in H2 a single
     * column comes back as is and several become CONCAT(a,b,...).
     */
    public String buildConcatClause(String[] columns);

    /** The FROM part of "tableLeft RIGHT OUTER JOIN tableRight" */
    public String buildRightOuterJoinFromClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions);

    /** The WHERE part of the same join, or null when the FROM part holds it all */
    public String buildRightOuterJoinWhereClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions);

    /** Creates the database designated by the url, and returns the properties to reach it */
    public JDBCConnectionProperties createDatabase(String jdbcUrl, String adminUser, String adminPassword) throws SQLException, IOException;

    /**
     * Engines whose databases live on a server may report true without checking.
     */
    public boolean databaseExists(String jdbcUrl) throws IOException, SQLException;

    public void createUser(DBConnection connection, String userName, String userPassword) throws SQLException;

    /**
     * The H2 implementation compares the name in upper case.
     */
    public boolean userExist(DBConnection connection, String userName) throws SQLException;

    /** Creates the table if it does not exist */
    public void createTable(DBConnection connection, String tableName, Column[] columns, String[] constraints) throws SQLException;

    public void deleteTable(DBConnection connection, String tableName) throws SQLException;

    /** @return true if the table exists, whatever the case of tableName */
    public boolean tableExist(DBConnection connection, String tableName) throws SQLException;

    /** Prepares what nextvalForTable needs for this table */
    public void initSequenceForTable(DBConnection connection, String tableName, String columnName) throws SQLException;

    /** @return a new key for the given column of the table */
    public int nextvalForTable(DBConnection connection, String tableName, String columnName) throws SQLException;

    /** @return the directory where the logs are written */
    public File getLogDirectory(String jdbcUrl);

    /**
     * Throws SQLException for codes the engine does not map, or when a required precision is
     * missing.
     */
    public String getDatabaseType(SQLType sqlType) throws SQLException;

    public String getDriverClassName();

    public String getUrlPrefix();

    public String getPolicyName();

    public String getDatabaseProductName();

    /**
     * Isolation level to set on the connection that imports data.
     */
    public int getTransactionIsolationForImport();

    /** Shuts the database down and closes the connection */
    public void shutdown(DBConnection connection) throws SQLException;

    /**
     * Quoting is left to each policy, so that identifiers which collide with keywords can be used.
     */
    public String quoteColumnName(String columnName);

    public String quoteTableName(String tableName);

    /**
     * Writes a long string into a column
     * @param whereColumns each entry : the column name followed by its value
     */
    public void setClob(DBConnection connection, String tableName, String columnName, Object[][] whereColumns, String longString) throws SQLException;

    /**
     * Calls the one visitor method matching the concrete policy.
     */
    public void accept(DatabasePolicyVisitor visitor);
}
