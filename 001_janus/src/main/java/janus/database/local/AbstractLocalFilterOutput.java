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
import java.util.HashMap;
import java.util.Map;

/**
 * Write side of a local base on one LocalConnection, in one transaction (auto-commit off) that
 * commit() ends. Each put has its refs overwritten by the overwrite refs, if any, then goes to
 * putImpl.
 */
public abstract class AbstractLocalFilterOutput implements BaseFormatFilterOutput {

    protected LocalConnection connection;

    private File logDirectory;

    private RelativesRefs overwriteRelativesRefs;

    /** Keys of the files met in this transaction, by "file name|zip entry". */
    private Map fileKeys = new HashMap();

    protected AbstractLocalFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        this.connection = connection;
        this.logDirectory = logDirectory;
        try {
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public abstract void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException;

    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException {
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
        fileKeys.clear();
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
        String fileName = FileToolbox.getRelativePath(connection.getRootPath(), location.getFile()).replace('\\', '/');
        String zipEntry = location.getZipEntry() == null ? null : location.getZipEntry().getName().replace('\\', '/');
        String cacheKey = fileName + "|" + zipEntry;
        Integer key = (Integer) fileKeys.get(cacheKey);
        if (key == null) {
            PreparedStatement pst = connection.prepareStatement("SELECT file_key FROM " + filesTable + " WHERE file_name=? AND "
                + (zipEntry == null ? "zip_entry IS NULL" : "zip_entry=?"));
            try {
                pst.setString(1, fileName);
                if (zipEntry != null) {
                    pst.setString(2, zipEntry);
                }
                ResultSet rs = pst.executeQuery();
                if (rs.next()) {
                    key = new Integer(rs.getInt(1));
                }
                rs.close();
            } finally {
                pst.close();
            }
            if (key == null) {
                key = new Integer(connection.getPolicy().nextvalForTable(connection, filesTable.toUpperCase(), "FILE_KEY"));
                pst = connection.prepareStatement("INSERT INTO " + filesTable + " (file_key, file_name, zip_entry) VALUES (?,?,?)");
                try {
                    pst.setInt(1, key.intValue());
                    pst.setString(2, fileName);
                    if (zipEntry == null) {
                        pst.setNull(3, Types.VARCHAR);
                    } else {
                        pst.setString(3, zipEntry);
                    }
                    pst.executeUpdate();
                } finally {
                    pst.close();
                }
            }
            fileKeys.put(cacheKey, key);
        }
        return key.intValue();
    }
}
