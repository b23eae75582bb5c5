/*
 * Receives the output of a NUBASE import and records, for each nuclide, where its line lies in the
 * imported file, under the library it is imported as. Each put first removes any row for the same
 * library, Z, A and state and then inserts the new one, so a library keeps exactly one location
 * per nuclide, which NUBASEBase relies on when it reads the first matching row. The data passed in
 * are not stored: the line is parsed again from the file when read.
 */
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

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Writes NUBASE nuclides into a local base: the location of the line of each nuclide, under the
 * library (dataset) it was imported as. A nuclide imported again in the same library gets the new
 * location.
 */
public class NUBASEFilterOutput extends AbstractLocalFilterOutput {

    /** "file|zip entry" -> Integer file_key */

    public NUBASEFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        // Tables are created before any put, doing nothing for tables already present.
        super(connection, logDirectory);
        new NUBASESchema(connection).createSchema();
    }

    /**
     * The data argument is not used; only the references and location are stored.
     */
    public void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
        if (!(formatRefs instanceof NUBASE_Refs)) {
            throw new FormatFilterOutputException("Can't handle " + formatRefs.getClass());
        }
        NUBASE_Refs nubaseRefs = (NUBASE_Refs) formatRefs;
        // Z, A and state form the row's identity in the delete and in NUBASEBase's query, so none
        // may be missing.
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
            // Finds or adds the nubase_files row for the file and zip entry of the location,
            // giving the key the read query joins on.
            int fileKey = getFileKey("nubase_files", location);
            // Removing the previous row of the nuclide makes a second import into the same library
            // replace its location instead of adding a second row.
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
            // Draws the key from the sequence started by NUBASESchema when the table was created.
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

    /**
     * No state of its own to reset, unlike the GENDF output, so rollback is left to the parent
     * class.
     */
    public void rollback() throws BaseException {
        super.rollback();
    }

    public ArcDicProvider getDicProvider() {
        return ArcDicResourceProvider.INSTANCE;
    }
}
