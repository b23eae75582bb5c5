/*
 * Writes imported data into a local base through one LocalConnection, as a single transaction.
 * Each put gets its refs overwritten when overwrite refs are set, then goes to the subclass's
 * putImpl. getFileKey and getKey find or insert rows in lookup tables and keep their keys in a map
 * for the rest of the transaction. rollback clears that map and undoes the work, commit makes it
 * lasting, and close releases the connection. Subclasses add close and commit work through the two
 * empty hooks.
 */
package janus.database.local;

import janus.data.Data;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;

import janus.tools.FileToolbox;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Write side of a local base on one LocalConnection, in one transaction (auto-commit off) that
 * commit() ends. Each put has its refs overwritten by the overwrite refs, if any, then goes to
 * putImpl.
 */
public abstract class AbstractLocalFilterOutput implements BaseFormatFilterOutput {

    /**
     * Shared with subclasses, which run their own statements on it. Its root path makes stored
     * file names relative, and its policy hands out new keys.
     */
    protected LocalConnection connection;

    private File logDirectory;

    /**
     * Null leaves refs untouched in put. Once set, it applies to every later put until it is
     * replaced.
     */
    private RelativesRefs overwriteRelativesRefs;

    /** Keys of the rows met in this transaction (see getKey), by table and values. */
    private Map keys = new HashMap();

    protected AbstractLocalFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        this.connection = connection;
        this.logDirectory = logDirectory;
        try {
            // Auto-commit is switched off, so rows from getKey and putImpl stay pending until
            // commit() and can be undone by rollback().
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public abstract void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException;

    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException {
        // Null refs are passed on as they are. Otherwise the overwrite refs replace their matching
        // levels before putImpl sees them.
        if (overwriteRelativesRefs != null && refs != null) {
            refs = refs.overwriteWith(overwriteRelativesRefs);
        }
        putImpl(refs, data, formatRefs, location);
    }

    /** Work to do before the connection is closed (statements, constraints). */
    public void doCloseOperations() throws BaseException {
    }

    /** Work to do before each commit (statements, lookup tables). */
    public void doCommitOperations() throws BaseException {
    }

    public void commit() throws BaseException {
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public void rollback() throws BaseException {
        // The map is cleared first, because rolled-back inserts would leave cached keys pointing
        // at rows that no longer exist. A commit keeps the map, since the committed rows stay.
        keys.clear();
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public void close() throws BaseException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public File getLogPath() {
        return logDirectory;
    }

    public void setOverwriteRelativesRefs(RelativesRefs relativesRefs) {
        this.overwriteRelativesRefs = relativesRefs;
    }

    /**
     * The key of the location's file in a files table (FILE_KEY, FILE_NAME relative to the root,
     * ZIP_ENTRY), the row added if the file is new.
     */
    protected int getFileKey(String filesTable, Location location) throws SQLException {
        // Paths are stored relative to the base root, with '/' as the separator, so the same file
        // gives the same file_name whatever the platform's separator.
        String fileName = FileToolbox.getRelativePath(connection.getRootPath(), location.getFile()).replace('\\', '/');
        // A file that is not inside a zip has a null entry, which getKey matches with IS NULL and
        // inserts as NULL.
        String zipEntry = location.getZipEntry() == null ? null : location.getZipEntry().getName().replace('\\', '/');
        return getKey(filesTable, "file_key", new String[] { "file_name", "zip_entry" }, new Object[] { fileName, zipEntry });
    }

    /**
     * The key (keyColumn) of the table's row whose columns hold the values (a null value matches
     * NULL), the row added with the policy's next key if there is none. Keys are kept for the
     * transaction.
     */
    protected int getKey(String table, String keyColumn, String[] columns, Object[] values) throws SQLException {
        // The cache key is the table name followed by the values, for example ["files",
        // "a/b.endf", null]. Lists compare by their elements, so equal values in the same table
        // hit the same entry.
        List cacheKey = new ArrayList(Arrays.asList(values));
        cacheKey.add(0, table);
        Integer key = (Integer) keys.get(cacheKey);
        if (key == null) {
            StringBuffer where = new StringBuffer();
            StringBuffer names = new StringBuffer(keyColumn);
            StringBuffer marks = new StringBuffer("?");
            for (int i = 0; i < columns.length; i++) {
                where.append(i > 0 ? " AND " : "").append(columns[i]).append(values[i] == null ? " IS NULL" : "=?");
                names.append(", ").append(columns[i]);
                marks.append(",?");
            }
            PreparedStatement pst = connection.prepareStatement("SELECT " + keyColumn + " FROM " + table + " WHERE " + where);
            try {
                // The parameter index moves only for non-null values, so it stays in step with the
                // placeholders written in the WHERE clause.
                int parameter = 1;
                for (int i = 0; i < values.length; i++) {
                    if (values[i] != null) {
                        pst.setObject(parameter++, values[i]);
                    }
                }
                ResultSet rs = pst.executeQuery();
                // If several rows match, the first one returned is used.
                if (rs.next()) {
                    key = new Integer(rs.getInt(1));
                }
                rs.close();
            } finally {
                pst.close();
            }
            if (key == null) {
                // The table and column names are upper-cased before the policy is asked for the
                // next key.
                key = new Integer(connection.getPolicy().nextvalForTable(connection, table.toUpperCase(), keyColumn.toUpperCase()));
                pst = connection.prepareStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")");
                try {
                    // The key goes to the first placeholder, and value i to placeholder i + 2. For
                    // the file example the statement is "INSERT INTO files (file_key, file_name,
                    // zip_entry) VALUES (?,?,?)".
                    pst.setInt(1, key.intValue());
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] == null) {
                            // Nulls are bound as VARCHAR, which suits text columns such as
                            // zip_entry.
                            pst.setNull(i + 2, Types.VARCHAR);
                        } else {
                            pst.setObject(i + 2, values[i]);
                        }
                    }
                    pst.executeUpdate();
                } finally {
                    pst.close();
                }
            }
            // Keys from both the lookup and the insert are cached, so later calls with the same
            // values run no SQL until a rollback.
            keys.put(cacheKey, key);
        }
        return key.intValue();
    }
}
