/*
 * Models one node in a tree of local database levels, and every level of a base shares one
 * connection. A base level is built with the connection. Each child level copies its parent's
 * connection, so parents must exist before their children. getRefs walks up the parent chain to
 * build absolute references. The static query helper runs a parameterised statement on a
 * connection and returns every row as an Object[], turning SQL errors into LocalBaseException.
 */
package janus.database.local;

import janus.connection.JanisConnectionId;
import janus.database.DatabaseLevel;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.database.BaseException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A level of a local base: its id, its parent level and the connection shared by the whole base.
 * A base level (parent null) takes the connection and its id is the base id.
 */
public abstract class LocalDatabaseLevel implements DatabaseLevel {

    protected JanisId id;
    protected LocalDatabaseLevel parent;
    protected LocalConnection connection;

    /** Base level. */
    protected LocalDatabaseLevel(JanisId id, LocalConnection connection) {
        this.id = id;
        this.parent = null;
        this.connection = connection;
    }

    protected LocalDatabaseLevel(JanisId id, LocalDatabaseLevel parent) {
        this.id = id;
        this.parent = parent;
        // Taking the parent's connection here is what makes one connection serve the whole base; a
        // null parent fails with a NullPointerException.
        this.connection = parent.connection;
    }

    public JanisId getId() {
        return id;
    }

    /**
     * Recursive: for a dataset under a datatype under the base, the base id is wrapped first, then
     * the datatype id and finally the dataset id are appended on the way back down.
     */
    public AbsoluteRefs getRefs() {
        if (parent == null) {
            // Only a base level reaches this branch, and its id must also be a JanisConnectionId
            // or the cast throws ClassCastException.
            return new AbsoluteRefs((JanisConnectionId) id);
        }
        return new AbsoluteRefs(parent.getRefs(), id);
    }

    public LocalConnection getConnection() {
        return connection;
    }

    public String toString() {
        return id.toString();
    }

    /** Rows of a query whose parameters are strings or numbers, each row as an Object[]. */
    protected static List query(LocalConnection connection, String sql, Object[] parameters) throws BaseException {
        List result = new ArrayList();
        PreparedStatement pst = null;
        try {
            pst = connection.prepareStatement(sql);
            for (int i = 0; i < parameters.length; i++) {
                // JDBC parameter indices start at 1, so parameters[0] binds the first "?".
                pst.setObject(i + 1, parameters[i]);
            }
            ResultSet rs = pst.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    // Row arrays are sized from the result metadata, so the query's column order
                    // decides the array positions callers read.
                    row[i] = rs.getObject(i + 1);
                }
                result.add(row);
            }
            rs.close();
            return result;
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        } finally {
            // The statement is closed in finally whether the query succeeded or threw.
            try {
                if (pst != null) {
                    pst.close();
                }
            } catch (SQLException e) {
                throw new LocalBaseException(e);
            }
        }
    }

    protected static int intValue(Object o) {
        // Throws ClassCastException for a non-numeric value and NullPointerException for an SQL
        // NULL read as null.
        return ((Number) o).intValue();
    }
}
