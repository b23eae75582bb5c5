package janus.database.local.nubase;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.local.AbstractLocalFilterOutput;
import janus.database.local.LocalConnection;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.nubase.NUBASE_Refs;
import janus.tools.FileToolbox;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes NUBASE nuclides into a local base: the location of the line of each nuclide, under the
 * library (dataset) it was imported as. A nuclide imported again in the same library gets the new
 * location.
 */
public class NUBASEFilterOutput extends AbstractLocalFilterOutput {

    /** "file|zip entry" -> Integer file_key */
    private Map fileKeys = new HashMap();

    public NUBASEFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        super(connection, logDirectory);
        new NUBASESchema(connection).createSchema();
    }

    public void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
        if (!(formatRefs instanceof NUBASE_Refs)) {
            throw new FormatFilterOutputException("Can't handle " + formatRefs.getClass());
        }
        NUBASE_Refs nubaseRefs = (NUBASE_Refs) formatRefs;
        if (nubaseRefs.getZ() == null || nubaseRefs.getA() == null || nubaseRefs.getState() == null) {
            throw new FormatFilterOutputException("Nuclide unknown : " + nubaseRefs);
        }
        if (refs == null || refs.getDatasetId() == null) {
            throw new FormatFilterOutputException("Library unknown for " + nubaseRefs);
        }
        if (location == null || location.getFile() == null) {
            throw new FormatFilterOutputException("No file location for " + nubaseRefs);
        }
        String libName = refs.getDatasetId().getName();
        try {
            int fileKey = getFileKey(location);
            PreparedStatement pst = connection.prepareStatement("DELETE FROM nubase_materials WHERE lib_name=? AND z=? AND a=? AND state=?");
            try {
                pst.setString(1, libName);
                pst.setInt(2, nubaseRefs.getZ().intValue());
                pst.setInt(3, nubaseRefs.getA().intValue());
                pst.setInt(4, nubaseRefs.getState().intValue());
                pst.executeUpdate();
            } finally {
                pst.close();
            }
            int matKey = connection.getPolicy().nextvalForTable(connection, "NUBASE_MATERIALS", "MAT_KEY");
            pst = connection.prepareStatement("INSERT INTO nubase_materials (mat_key, lib_name, z, a, state, file_key, loc_offset, loc_length) VALUES (?,?,?,?,?,?,?,?)");
            try {
                pst.setInt(1, matKey);
                pst.setString(2, libName);
                pst.setInt(3, nubaseRefs.getZ().intValue());
                pst.setInt(4, nubaseRefs.getA().intValue());
                pst.setInt(5, nubaseRefs.getState().intValue());
                pst.setInt(6, fileKey);
                pst.setLong(7, location.getOffset());
                pst.setLong(8, location.getLength());
                pst.executeUpdate();
            } finally {
                pst.close();
            }
        } catch (SQLException e) {
            throw new FormatFilterOutputException(e);
        }
    }

    private int getFileKey(Location location) throws SQLException {
        String fileName = FileToolbox.getRelativePath(connection.getRootPath(), location.getFile()).replace('\\', '/');
        String zipEntry = location.getZipEntry() == null ? null : location.getZipEntry().getName().replace('\\', '/');
        String cacheKey = fileName + "|" + zipEntry;
        Integer key = (Integer) fileKeys.get(cacheKey);
        if (key == null) {
            PreparedStatement pst = connection.prepareStatement("SELECT file_key FROM nubase_files WHERE file_name=? AND "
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
                key = new Integer(connection.getPolicy().nextvalForTable(connection, "NUBASE_FILES", "FILE_KEY"));
                pst = connection.prepareStatement("INSERT INTO nubase_files (file_key, file_name, zip_entry) VALUES (?,?,?)");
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

    public void rollback() throws BaseException {
        fileKeys.clear();
        super.rollback();
    }

    public ArcDicProvider getDicProvider() {
        return ArcDicResourceProvider.INSTANCE;
    }
}
