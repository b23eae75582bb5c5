/*
 * Stores ENDF sections and INTER integral lines in the ENDF tables of a local base. putImpl sends
 * each datum by its reference type. For ENDF data, putENDF resolves a material key through
 * getMaterialKey, which goes through getLibraryKey. It records each new section and its file
 * location once, and on MF2/MT151 reads the section again from disk to fill the resonance search
 * table. Decay and fission data add rows to the mini matrix and search tables. At commit,
 * doCommitOperations rebuilds the search lookup tables from those rows, and at close the schema
 * constraints are added.
 */
package janus.database.local.endf;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.local.AbstractLocalFilterOutput;
import janus.database.local.LocalConnection;
import janus.database.local.LocalStreamProvider;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.ENDF_Refs;
import janus.format.endf.data.decay.DecayDiscreteSpectrum;
import janus.format.endf.data.decay.DecayGeneralInfo;
import janus.format.endf.data.decay.DecayLine;
import janus.format.endf.data.decay.DecayMode;
import janus.format.endf.data.fission.ParentFissionYields;
import janus.format.endf.filters.ENDF_InputStream;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_CONT;
import janus.format.inter.INTER_Refs;
import janus.format.inter.data.INTER_Line;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Writes ENDF sections (and INTER integral data) into the ENDF tables of a local base: one
 * library per dataset name, one material per library, NSUB, Z, A and state, one section with its
 * location per MF/MT read. The data are not stored: the datablocks parse the sections again.
 * Decay information, decay lines and fission yields also fill the mini matrix and search tables;
 * the resolved resonances of MF2/MT151, read again from the section's location, fill the
 * resonances search table.
 */
public class ENDFFilterOutput extends AbstractLocalFilterOutput {
    private static final Logger logger = Logger.getLogger(ENDFFilterOutput.class);

    /**
     * Creates the schema when the output is built and adds its constraints at close, so rows are
     * written before the constraints exist.
     */
    private ENDFSchema schemaCreator;

    /** section last written, so that the several data of one section give one row */
    private String lastSection;

    public ENDFFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        super(connection, logDirectory);
        schemaCreator = new ENDFSchema(connection);
        schemaCreator.createSchema();
    }

    /**
     * SQL failures from either branch reach the caller as a FormatFilterOutputException. Any
     * reference type other than ENDF or INTER is refused.
     */
    public void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {
        try {
            if (formatRefs instanceof ENDF_Refs) {
                putENDF(refs, data, (ENDF_Refs) formatRefs, location);
            } else if (formatRefs instanceof INTER_Refs) {
                putINTER(refs, data, (INTER_Refs) formatRefs, location);
            } else {
                throw new FormatFilterOutputException("Can't handle " + formatRefs.getClass());
            }
        } catch (SQLException e) {
            throw new FormatFilterOutputException(e);
        }
    }

    /**
     * The material must be fully known, with dataset, datatype and material, and MF/MT must be
     * set, before anything is written. The decay and fission rows below are written even when the
     * section itself has no location.
     */
    private void putENDF(AbsoluteRefs refs, Data data, ENDF_Refs endfRefs, Location location) throws SQLException, FormatFilterOutputException {
        if (refs == null || refs.getDatasetId() == null || refs.getDatatypeId() == null || refs.getMaterialId() == null) {
            throw new FormatFilterOutputException("Material unknown for " + endfRefs);
        }
        if (endfRefs.getMF() == null || endfRefs.getMT() == null) {
            throw new FormatFilterOutputException("MF/MT unknown for " + endfRefs);
        }
        int matKey = getMaterialKey(refs.getDatasetId(), refs.getDatatypeId(), refs.getMaterialId());
        int mf = endfRefs.getMF().intValue();
        int mt = endfRefs.getMT().intValue();
        if (location == null || location.getFile() == null) {
            logger.warn("No file location for " + endfRefs + " : section not stored");
        } else {
            // The key joins material, MF, MT, file and offset, for example "12 3 1 f.endf 4096".
            // Successive data from that one section give the same string, so only the first of
            // them inserts a section row. Only the key of the section just written is kept, so a
            // section met again after another one is inserted again.
            String section = matKey + " " + mf + " " + mt + " " + location.getFile() + " " + location.getOffset();
            if (!section.equals(lastSection)) {
                addSection(matKey, mf, mt, location);
                lastSection = section;
                // The resonances are read when the section is first stored, not for every datum it
                // gives, so each MF2/MT151 section fills the search table once.
                if (mf == 2 && mt == 151) {
                    addResonances(matKey, location);
                }
            }
        }
        if (data instanceof DecayGeneralInfo) {
            addMatrixDecay(matKey, (DecayGeneralInfo) data);
        } else if (data instanceof DecayDiscreteSpectrum) {
            addDecayLines(matKey, (DecayDiscreteSpectrum) data);
        } else if (data instanceof ParentFissionYields) {
            addMatrixFission(matKey);
        }
    }

    /**
     * Data other than INTER lines are ignored. Missing references fall back in turn: the dataset
     * to the INTER library name, the datatype to INTER_NEUTRON, and the material to one built from
     * the line's Z, A and LISO. Only a missing library is an error.
     */
    private void putINTER(AbsoluteRefs refs, Data data, INTER_Refs interRefs, Location location) throws SQLException, FormatFilterOutputException {
        if (!(data instanceof INTER_Line)) {
            return;
        }
        INTER_Line line = (INTER_Line) data;
        DataSetId datasetId = refs != null ? refs.getDatasetId() : null;
        if (datasetId == null && interRefs.getLibrary() != null) {
            datasetId = new DataSetId(interRefs.getLibrary());
        }
        if (datasetId == null) {
            throw new FormatFilterOutputException("Library unknown for " + interRefs);
        }
        DataTypeId datatypeId = refs != null && refs.getDatatypeId() != null ? refs.getDatatypeId() : DataTypeId.INTER_NEUTRON;
        MaterialId materialId = refs != null && refs.getMaterialId() != null ? refs.getMaterialId()
            : ENDF_DatabaseIdConverter.ZA2MaterialId(line.getZ(), line.getA(), line.getLISO());
        int matKey = getMaterialKey(datasetId, datatypeId, materialId);

        // Deleting the old row for this material and MT first means importing the same line again
        // replaces it instead of adding a duplicate.
        PreparedStatement pst = connection.prepareStatement("DELETE FROM endf_inter WHERE mat_key=? AND mt=?");
        try {
            pst.setInt(1, matKey);
            pst.setInt(2, line.getMT());
            pst.executeUpdate();
        } finally {
            pst.close();
        }
        pst = connection.prepareStatement("INSERT INTO endf_inter (mat_key, mt, sig2200, sige0, avgsig, gfact, resinteg, sigfiss, sige14, file_key, line) "
            + "VALUES (?,?,?,?,?,?,?,?,?,?,?)");
        try {
            pst.setInt(1, matKey);
            pst.setInt(2, line.getMT());
            setDouble(pst, 3, line.getSig2200());
            setDouble(pst, 4, line.getSigE0());
            setDouble(pst, 5, line.getAvgSigma());
            setDouble(pst, 6, line.getGFact());
            setDouble(pst, 7, line.getResInteg());
            setDouble(pst, 8, line.getSigFiss());
            setDouble(pst, 9, line.getSigE14());
            // Without a file location, the file key and line number are stored as NULL.
            if (location != null && location.getFile() != null) {
                pst.setInt(10, getFileKey("endf_files", location));
                pst.setInt(11, location.getLineNumber());
            } else {
                pst.setNull(10, Types.INTEGER);
                pst.setNull(11, Types.INTEGER);
            }
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }

    /**
     * NaN stands for an absent value and is written as SQL NULL, so no NaN ever reaches a DOUBLE
     * column.
     */
    private static void setDouble(PreparedStatement pst, int i, double d) throws SQLException {
        if (Double.isNaN(d)) {
            pst.setNull(i, Types.DOUBLE);
        } else {
            pst.setDouble(i, d);
        }
    }

    private int getLibraryKey(String libName) throws SQLException {
        return getKey("endf_libraries", "lib_key", new String[] { "lib_name" }, new Object[] { libName });
    }

    /**
     * Only the first NSUB of the datatype is used, and a datatype with none is refused. A natural
     * material is stored with A=0 and state=0, so it never shares a key with an isotope of the
     * same Z. Any other material kind is refused.
     */
    private int getMaterialKey(DataSetId datasetId, DataTypeId datatypeId, MaterialId materialId) throws SQLException, FormatFilterOutputException {
        int[] nsubs = ENDF_DatabaseIdConverter.DatatypeId2NSUB(datatypeId);
        if (nsubs.length == 0) {
            throw new FormatFilterOutputException("No NSUB for " + datatypeId);
        }
        int z;
        int a;
        int state;
        if (materialId instanceof IsotopeMaterialId) {
            IsotopeMaterialId iso = (IsotopeMaterialId) materialId;
            z = iso.getZ();
            a = iso.getA();
            state = iso.getState();
        } else if (materialId instanceof NaturalMaterialId) {
            z = ((NaturalMaterialId) materialId).getZ();
            a = 0;
            state = 0;
        } else {
            throw new FormatFilterOutputException("Unexpected material " + materialId);
        }
        int libKey = getLibraryKey(datasetId.getName());
        return getKey("endf_materials", "mat_key", new String[] { "lib_key", "nsub", "z", "a", "state" },
            new Object[] { new Integer(libKey), new Integer(nsubs[0]), new Integer(z), new Integer(a), new Integer(state) });
    }

    /**
     * A new section key comes from the connection policy's sequence. Two rows are written under
     * it: the section, then its offset and length in the file.
     */
    private void addSection(int matKey, int mf, int mt, Location location) throws SQLException {
        int secKey = connection.getPolicy().nextvalForTable(connection, "ENDF_SECTIONS", "SEC_KEY");
        int fileKey = getFileKey("endf_files", location);
        PreparedStatement pst = connection.prepareStatement("INSERT INTO endf_sections (sec_key, mat_key, mf, mt) VALUES (?,?,?,?)");
        try {
            pst.setInt(1, secKey);
            pst.setInt(2, matKey);
            pst.setInt(3, mf);
            pst.setInt(4, mt);
            pst.executeUpdate();
        } finally {
            pst.close();
        }
        pst = connection.prepareStatement("INSERT INTO endf_locations (sec_key, file_key, loc_offset, loc_length) VALUES (?,?,?,?)");
        try {
            pst.setInt(1, secKey);
            pst.setInt(2, fileKey);
            pst.setLong(3, location.getOffset());
            pst.setLong(4, location.getLength());
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }

    /** One row per material: the first decay information read wins. */
    private void addMatrixDecay(int matKey, DecayGeneralInfo info) throws SQLException {
        if (connection.safeExecuteExistsQuery("endf_matrix_decay", "mat_key=" + matKey)) {
            return;
        }
        PreparedStatement pst = connection.prepareStatement("INSERT INTO endf_matrix_decay (mat_key, eex, decaymode1, branching1, "
            + "decaymode2, branching2, decaymode3, branching3, spin, parity, halflife, stable) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
        try {
            pst.setInt(1, matKey);
            pst.setNull(2, Types.DOUBLE);
            DecayMode[] modes = info.getDecayModes();
            // Three mode slots are filled at columns 3+2i and 4+2i: mode 0 goes to columns 3 and
            // 4, mode 2 to 7 and 8. Modes past the third are dropped, and missing ones become
            // NULL.
            for (int i = 0; i < 3; i++) {
                if (modes != null && i < modes.length) {
                    pst.setInt(3 + 2 * i, modes[i].getPrimaryDecayType());
                    setDouble(pst, 4 + 2 * i, modes[i].getBR());
                } else {
                    pst.setNull(3 + 2 * i, Types.SMALLINT);
                    pst.setNull(4 + 2 * i, Types.DOUBLE);
                }
            }
            setDouble(pst, 9, info.getSpin());
            pst.setInt(10, info.getParity());
            // An infinite half-life is stored as NULL, like NaN, so the column holds finite values
            // only.
            if (Double.isInfinite(info.getHalfLife())) {
                pst.setNull(11, Types.DOUBLE);
            } else {
                setDouble(pst, 11, info.getHalfLife());
            }
            pst.setBoolean(12, info.isStable());
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }

    /**
     * One row per resonance energy ER of the resolved ranges (LRU=1, LRF 1, 2 or 3: LISTs of 6
     * values per resonance, ER first) of an MF2/MT151 section, with the A of its isotope (ZAI).
     * The reading stops at the first range of another format.
     */
    private void addResonances(int matKey, Location location) throws SQLException {
        PreparedStatement pst = connection.prepareStatement("INSERT INTO endf_search_resonances (mat_key, isotope_a, energy) VALUES (?,?,?)");
        try {
            ENDF_InputStream in = new ENDF_InputStream(new LocalStreamProvider().openStream(location.getFile(),
                location.getZipEntry() == null ? null : location.getZipEntry().getName(), location.getOffset(), location.getLength()));
            try {
                // The record order below follows the MF2/MT151 layout: HEAD with the NIS isotopes,
                // then for each isotope a CONT with its NER ranges, then for each range a CONT
                // with LRU and LRF.
                int NIS = in.parseHEAD().getN1(); // ZA, AWR, 0, 0, NIS, 0
                for (int i = 0; i < NIS; i++) {
                    ENDF_CONT isotope = in.parseCONT(); // ZAI, ABN, 0, LFW, NER, 0
                    for (int r = 0; r < isotope.getN1(); r++) {
                        ENDF_CONT range = in.parseCONT(); // EL, EH, LRU, LRF, NRO, NAPS
                        if (range.getL1() != 1 || range.getL2() < 1 || range.getL2() > 3) {
                            logger.info("MF2/MT151 range LRU=" + range.getL1() + " LRF=" + range.getL2() + " not read, nor the ones after it");
                            return;
                        }
                        // A nonzero NRO means an energy-dependent scattering radius table comes
                        // first. It is read only to skip it.
                        if (range.getN1() != 0) {
                            in.parseTAB1(); // AP(E)
                        }
                        int NLS = in.parseCONT().getN1(); // SPI, AP, (LAD), 0, NLS, (NLSC)
                        for (int l = 0; l < NLS; l++) {
                            double[] d = in.parseLIST().getData(); // AWRI, QX or APL, L, LRX, 6*NRS, NRS
                            // The test k + 5 < d.length takes whole groups of six only. A LIST of
                            // 14 values gives two resonances, at k=0 and k=6, and its last two
                            // values are ignored.
                            for (int k = 0; k + 5 < d.length; k += 6) {
                                pst.setInt(1, matKey);
                                pst.setInt(2, (int) isotope.getC1() % 1000);
                                pst.setDouble(3, d[k]);
                                pst.executeUpdate();
                            }
                        }
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            logger.warn("MF2/MT151 not read again at " + location + " : " + e);
        } catch (ENDF_Exception e) {
            logger.warn("MF2/MT151 not read again at " + location + " : " + e);
        } finally {
            pst.close();
        }
    }

    /** Absolute intensity of a line: its relative intensity times the spectrum's normalization. */
    private void addDecayLines(int matKey, DecayDiscreteSpectrum spectrum) throws SQLException {
        DecayLine[] lines = spectrum.getDecayLines();
        double fd = spectrum.getNormalizationFactor();
        PreparedStatement pst = connection.prepareStatement("INSERT INTO endf_search_decaylines (mat_key, styp, energy, intensity, energy_error, intensity_error) "
            + "VALUES (?,?,?,?,?,?)");
        try {
            for (int i = 0; i < lines.length; i++) {
                pst.setInt(1, matKey);
                pst.setInt(2, spectrum.getDecayRadiationType());
                setDouble(pst, 3, lines[i].getER());
                setDouble(pst, 4, lines[i].getRI() * fd);
                setDouble(pst, 5, lines[i].getDeltaER());
                setDouble(pst, 6, lines[i].getDeltaRI() * fd);
                pst.executeUpdate();
            }
        } finally {
            pst.close();
        }
    }

    /** A material with fission yields is a fission target. */
    private void addMatrixFission(int matKey) throws SQLException {
        if (connection.safeExecuteExistsQuery("endf_matrix_fission", "mat_key=" + matKey)) {
            return;
        }
        PreparedStatement pst = connection.prepareStatement("INSERT INTO endf_matrix_fission (mat_key, product) VALUES (?,?)");
        try {
            pst.setInt(1, matKey);
            pst.setBoolean(2, false);
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }

    public void doCloseOperations() throws BaseException {
        schemaCreator.addConstraints();
    }

    /** The search lookup tables are rebuilt from the rows written so far. */
    public void doCommitOperations() throws BaseException {
        try {
            connection.getPolicy().deleteTable(connection, "ENDF_DECAYLINES_MATERIALS");
            connection.getPolicy().deleteTable(connection, "ENDF_DECAYLINES_LIBRARIES");
            connection.getPolicy().deleteTable(connection, "ENDF_RESONANCES_MATERIALS");
            connection.getPolicy().deleteTable(connection, "ENDF_RESONANCES_LIBRARIES");
            connection.getPolicy().deleteTable(connection, "ENDF_RESONANCES_NSUB");
            connection.safeExecuteUpdate("INSERT INTO endf_decaylines_materials (z, a, state) SELECT DISTINCT z, a, state "
                + "FROM endf_materials, endf_search_decaylines WHERE " + ENDFSchema.getJoinMaterialsSearchDecayLines());
            connection.safeExecuteUpdate("INSERT INTO endf_decaylines_libraries (lib_key) SELECT DISTINCT lib_key "
                + "FROM endf_materials, endf_search_decaylines WHERE " + ENDFSchema.getJoinMaterialsSearchDecayLines());
            connection.safeExecuteUpdate("INSERT INTO endf_resonances_materials (z, a, state, isotope_a) SELECT DISTINCT z, a, state, isotope_a "
                + "FROM endf_materials, endf_search_resonances WHERE " + ENDFSchema.getJoinMaterialsSearchResonances());
            connection.safeExecuteUpdate("INSERT INTO endf_resonances_libraries (lib_key) SELECT DISTINCT lib_key "
                + "FROM endf_materials, endf_search_resonances WHERE " + ENDFSchema.getJoinMaterialsSearchResonances());
            connection.safeExecuteUpdate("INSERT INTO endf_resonances_nsub (nsub) SELECT DISTINCT nsub "
                + "FROM endf_materials, endf_search_resonances WHERE " + ENDFSchema.getJoinMaterialsSearchResonances());
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }

    /**
     * Clearing the last section key means a section sent again after a rollback is inserted again
     * instead of being taken as already written.
     */
    public void rollback() throws BaseException {
        lastSection = null;
        super.rollback();
    }

    public ArcDicProvider getDicProvider() {
        return ArcDicResourceProvider.INSTANCE;
    }
}
