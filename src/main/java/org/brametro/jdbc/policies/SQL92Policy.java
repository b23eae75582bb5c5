/*
 * Static helpers that build standard SQL-92 text and run two statements through a DBConnection.
 * They join expressions with the || operator, quote identifiers as delimited names, empty a table,
 * and write a long string into one row's column. setClobAsString quotes its table, target and key
 * names with quoteColumnName and binds every value as a parameter.
 */
package org.brametro.jdbc.policies;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.brametro.jdbc.DBConnection;

/**
 * Standard SQL-92 forms shared by several policies.
 */
public class SQL92Policy {

    /**
     * Private, so the class is used only through its static methods.
     */
    private SQL92Policy() {
    }

    /** @return "a || b || c" */
    public static String buildConcatClause(String[] columns) {
        StringBuffer sb = new StringBuffer();
        // The separator goes before every element but the first: {"a","b","c"} gives "a || b ||
        // c", one element gives just that element, and an empty array gives an empty string.
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" || ");
            }
            sb.append(columns[i]);
        }
        return sb.toString();
    }

    /** Empties the table: the callers refill it at once (the lookup tables of the local bases) */
    public static void deleteTable(DBConnection connection, String tableName) throws SQLException {
        connection.safeExecuteUpdate("DELETE FROM " + tableName);
    }

    /** @return the name as a delimited identifier */
    public static String quoteColumnName(String columnName) {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < columnName.length(); i++) {
            char c = columnName.charAt(i);
            // An embedded double quote is doubled, as SQL-92 delimited identifiers require: ab"c
            // becomes "ab""c".
            if (c == '"') {
                sb.append('"');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    /**
     * Writes the string into the column of the single row selected by whereColumns
     * (each entry : the column name followed by its value).
     */
    public static void setClobAsString(DBConnection connection, String tableName, String columnName, Object[][] whereColumns, String longString) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(quoteColumnName(tableName));
        sql.append(" SET ").append(quoteColumnName(columnName)).append("=?");
        // Each key adds one equality test on a quoted name; with no keys there is no WHERE clause,
        // so every row is targeted.
        for (int i = 0; i < whereColumns.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            sql.append(quoteColumnName((String) whereColumns[i][0])).append("=?");
        }
        PreparedStatement pst = connection.prepareStatement(sql.toString());
        try {
            pst.setString(1, longString);
            for (int i = 0; i < whereColumns.length; i++) {
                // Parameter 1 holds the new text, so the key values start at index 2, in
                // whereColumns order.
                pst.setObject(i + 2, whereColumns[i][1]);
            }
            int nbUpdated = pst.executeUpdate();
            // Any count other than one fails, for example 0 when no row matches the keys, or more
            // than one when the keys are not unique.
            if (nbUpdated != 1) {
                throw new SQLException("UPDATE of the CLOB has updated " + nbUpdated + " rows");
            }
        } finally {
            pst.close();
        }
    }
}
