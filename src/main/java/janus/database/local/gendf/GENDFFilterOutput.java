/*
 * Receives the output of a GENDF import and records, for each MF3 section at a temperature, where
 * it lies in its file, under the library, Z, A and state of its material. The constructor builds
 * the tables first, then the parser calls putImpl once per piece of data; dilutions of one section
 * arrive in a row and are merged into one row by comparing with the last section written. Nothing
 * of the data itself is stored, so GENDFBase must parse the file again to rebuild a datablock.
 */
package janus.database.local.gendf;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.gendf.TemperatureId;
import janus.database.local.AbstractLocalFilterOutput;
import janus.database.local.LocalConnection;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.gendf.GENDF_Refs;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Writes GENDF sections into a local base: one row per MF3 section and temperature with its
 * location. The data are not stored: the datablocks read the file again. Sections that gave no
 * data (null) are not stored.
 */
public class GENDFFilterOutput extends AbstractLocalFilterOutput {
    private static final Logger logger = Logger.getLogger(GENDFFilterOutput.class);

    /** "file|zip entry" -> Integer file_key */

    /** section and temperature last written: the dilutions of one section give one row */
    private String lastSection;

    /**
     * The tables must exist before the first put, so the schema is created here, doing nothing for
     * tables already present.
     */
    public GENDFFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        super(connection, logDirectory);
        new GENDFSchema(connection).createSchema();
    }

    public void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
        if (!(formatRefs instanceof GENDF_Refs)) {
            throw new FormatFilterOutputException("Can't handle " + formatRefs.getClass());
        }
        GENDF_Refs gendfRefs = (GENDF_Refs) formatRefs;
        // Null data is logged and skipped, so a section whose reading gave nothing leaves no row
        // and cannot be listed by GENDFBase.
        if (data == null) {
            logger.warn("No data for " + gendfRefs + " : section not stored");
            return;
        }
        // The datablock id must be a TemperatureId: the temperature column and the datablock ids
        // of GENDFBase both come from it.
        if (refs == null || refs.getDatasetId() == null || refs.getMaterialId() == null || !(refs.getDatablockId() instanceof TemperatureId)) {
            throw new FormatFilterOutputException("Library, material or temperature unknown for " + gendfRefs);
        }
        if (location == null || location.getFile() == null) {
            throw new FormatFilterOutputException("No file location for " + gendfRefs);
        }
        MaterialId materialId = refs.getMaterialId();
        int z;
        int a;
        int state;
        // Natural elements are stored with a = 0 and state = 0, which is the a value GENDFBase
        // queries for a natural material.
        if (materialId instanceof IsotopeMaterialId) {
            z = ((IsotopeMaterialId) materialId).getZ();
            a = ((IsotopeMaterialId) materialId).getA();
            state = ((IsotopeMaterialId) materialId).getState();
        } else if (materialId instanceof NaturalMaterialId) {
            z = ((NaturalMaterialId) materialId).getZ();
            a = 0;
            state = 0;
        } else {
            throw new FormatFilterOutputException("Unexpected material " + materialId);
        }
        String libName = refs.getDatasetId().getName();
        double temperature = ((TemperatureId) refs.getDatablockId()).getTemperature();
        // For example, library "L1", a material, temperature 293.6, file f and offset 1200 give
        // the key "L1 <material> 293.6 f 1200"; a later put with the same five values is skipped.
        String section = libName + " " + materialId + " " + temperature + " " + location.getFile() + " " + location.getOffset();
        if (section.equals(lastSection)) {
            return;
        }
        try {
            // Finds or adds the gendf_files row for the file and zip entry of the location, giving
            // the key that the file query of GENDFBase joins on.
            int fileKey = getFileKey("gendf_files", location);
            int secKey = connection.getPolicy().nextvalForTable(connection, "GENDF_SECTIONS", "SEC_KEY");
            PreparedStatement pst = connection.prepareStatement("INSERT INTO gendf_sections (sec_key, lib_name, z, a, state, temperature, mf, mt, "
                + "file_key, loc_offset, loc_length) VALUES (?,?,?,?,?,?,?,?,?,?,?)");
            try {
                pst.setInt(1, secKey);
                pst.setString(2, libName);
                pst.setInt(3, z);
                pst.setInt(4, a);
                pst.setInt(5, state);
                pst.setDouble(6, temperature);
                // MF and MT may be missing from the references; they are then stored as SQL NULL,
                // which the schema allows for those columns.
                setInteger(pst, 7, gendfRefs.getMF());
                setInteger(pst, 8, gendfRefs.getMT());
                pst.setInt(9, fileKey);
                pst.setLong(10, location.getOffset());
                pst.setLong(11, location.getLength());
                pst.executeUpdate();
            } finally {
                pst.close();
            }
            // Remembered only after the insert succeeded, so a failed insert does not make the
            // next dilution of that section be skipped.
            lastSection = section;
        } catch (SQLException e) {
            throw new FormatFilterOutputException(e);
        }
    }

    private static void setInteger(PreparedStatement pst, int i, Integer value) throws SQLException {
        if (value == null) {
            pst.setNull(i, Types.INTEGER);
        } else {
            pst.setInt(i, value.intValue());
        }
    }

    /**
     * Clearing the last key makes a section whose row was rolled back be written again if it is
     * sent anew.
     */
    public void rollback() throws BaseException {
        lastSection = null;
        super.rollback();
    }

    public ArcDicProvider getDicProvider() {
        return ArcDicResourceProvider.INSTANCE;
    }
}
