/*
 * Writes X4C records into the local database. putImpl accepts only X4C_Refs and hands each record
 * to put, which checks the required references and then inserts the work, subwork, reaction, file
 * and location rows in that order. Work and subwork rows are inserted only when absent, file rows
 * are looked up or created through a cache, and all inserts share prepared statements held in
 * fields. The constructor creates the schema before any record is written. commit closes the
 * statements and rebuilds the lookup tables before committing, and close closes the statements and
 * adds the schema constraints before closing.
 */
package janus.database.local.x4c;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.local.AbstractLocalFilterOutput;
import janus.database.local.LocalConnection;
import janus.database.x4c.X4CWorkId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.x4c.X4C_Refs;
import janus.format.x4c.data.X4C_ReactionString;
import janus.tools.FileToolbox;
import janus.tools.SoftHashMap;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class X4CFilterOutput extends AbstractLocalFilterOutput {
    private static final Logger logger = Logger.getLogger(X4CFilterOutput.class);


    /**
     * The schema must exist before the first put, so it is created here; constraints are added
     * later, in doCloseOperations.
     */
    public X4CFilterOutput(LocalConnection connection, File logDirectory) throws BaseException {
        super(connection, logDirectory);
        schemaCreator = new X4CSchema(connection);
        schemaCreator.createSchema();
    }

    private int addFile(String file_name, /*nullable*/ String zip_entry) throws SQLException {
        // The key is taken from the connection policy's sequence for x4c_files.file_key before the
        // insert, and it is returned so getFileKey can cache it.
        int file_key = connection.getPolicy().nextvalForTable(connection, "x4c_files", "file_key");

        if (addFileStatement == null) {
            String sql = "INSERT INTO x4c_files (file_key, file_name, zip_entry) VALUES (?,?,?)";
            addFileStatement = connection.prepareStatement(sql);
        }
        addFileStatement.clearParameters();
        addFileStatement.setInt(1, file_key);
        // Backslashes become forward slashes so that stored names match the normalized names
        // getFileKey queries with.
        addFileStatement.setString(2, file_name.replace('\\', '/'));
        if (zip_entry != null) {
            addFileStatement.setString(3, zip_entry.replace('\\', '/'));
        } else {
            // A missing zip entry is stored as SQL NULL, which matches the IS NULL branch of
            // getFileKey's query.
            addFileStatement.setNull(3, Types.VARCHAR);
        }
        addFileStatement.executeUpdate();
        return file_key;
    }

    private void addLocation(String work, int subwork, char reactionPointer, int file_key, long offset, long length) throws SQLException {

        if (addLocationStatement == null) {
            String sql = "INSERT INTO x4c_locations (work_no, subwork_no, reaction_pointer, file_key, loc_offset, loc_length) VALUES (?,?,?,?,?,?)";
            addLocationStatement = connection.prepareStatement(sql);
        }

        addLocationStatement.clearParameters();
        addLocationStatement.setString(1, work);
        addLocationStatement.setInt(2, subwork);
        addLocationStatement.setString(3, String.valueOf(reactionPointer));
        addLocationStatement.setInt(4, file_key);
        addLocationStatement.setLong(5, offset);
        addLocationStatement.setLong(6, length);
        addLocationStatement.executeUpdate();
    }

    private void addReaction(String work, int subwork, char reactionPointer, X4C_ReactionString reaction) throws SQLException {

        if (addReactionStatement == null) {
            String sql = "INSERT INTO x4c_reactions (work_no, subwork_no, reaction_pointer, reaction, sf2, sf3, sf4, sf5, sf6, sf7, sf8, sf9) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            addReactionStatement = connection.prepareStatement(sql);
        }

        addReactionStatement.clearParameters();
        addReactionStatement.setString(1, work);
        addReactionStatement.setInt(2, subwork);
        addReactionStatement.setString(3, String.valueOf(reactionPointer));
        addReactionStatement.setString(4, reaction.toString());
        // Parameters 5 to 12 take SF fields 2 to 9 in column order: i=2 fills parameter 5 (sf2)
        // and i=9 fills parameter 12 (sf9).
        for (int i = 2; i <= 9; i++) {
            addReactionStatement.setString(5 + (i - 2), reaction.getSF(i));
        }
        addReactionStatement.executeUpdate();
    }

    /**
     * Stores one subwork with its material (z, a), energy range and point count; put calls it only
     * after isSubworkPresent has returned false.
     */
    private void addSubwork(String work, int subwork, int z, String a, double eMin, double eMax, int nbPoints) throws SQLException {

        if (addSubworkStatement == null) {
            String sql = "INSERT INTO x4c_subworks (work_no, subwork_no, z_no, a_no, emin, emax, nbpoints) VALUES (?,?,?,?,?,?,?)";
            addSubworkStatement = connection.prepareStatement(sql);
        }

        addSubworkStatement.clearParameters();
        addSubworkStatement.setString(1, work);
        addSubworkStatement.setInt(2, subwork);
        addSubworkStatement.setInt(3, z);
        addSubworkStatement.setString(4, a);
        addSubworkStatement.setDouble(5, eMin);
        addSubworkStatement.setDouble(6, eMax);
        addSubworkStatement.setInt(7, nbPoints);
        addSubworkStatement.executeUpdate();
    }

    /**
     * Stores one work row; put calls it only for a work that differs from lastAddedWork and is not
     * already in x4c_works.
     */
    private void addWork(String work, String lab, int year) throws SQLException {

        if (addWorkStatement == null) {
            String sql = "INSERT INTO x4c_works (work_no, lab, work_year) VALUES (?,?,?)";
            addWorkStatement = connection.prepareStatement(sql);
        }

        addWorkStatement.clearParameters();
        addWorkStatement.setString(1, work);
        addWorkStatement.setString(2, lab);
        addWorkStatement.setInt(3, year);
        addWorkStatement.executeUpdate();
    }

    public void close() throws BaseException {
        doCloseOperations();
        super.close();
    }

    /**
     * Each statement is closed and set to null, so the next add or presence call prepares it
     * again. Null fields are skipped, so calling this twice in a row does nothing the second time.
     */
    private void closePreparedStatement() throws SQLException {
        if (addFileStatement != null) {
            addFileStatement.close();
            addFileStatement = null;
        }
        if (addLocationStatement != null) {
            addLocationStatement.close();
            addLocationStatement = null;
        }
        if (addReactionStatement != null) {
            addReactionStatement.close();
            addReactionStatement = null;
        }
        if (addSubworkStatement != null) {
            addSubworkStatement.close();
            addSubworkStatement = null;
        }
        if (addWorkStatement != null) {
            addWorkStatement.close();
            addWorkStatement = null;
        }
        if (isWorkPresentStatement != null) {
            isWorkPresentStatement.close();
            isWorkPresentStatement = null;
        }
        if (isSubworkPresentStatement != null) {
            isSubworkPresentStatement.close();
            isSubworkPresentStatement = null;
        }
    }

    public void commit() throws BaseException {
        // Statements are closed and lookup tables rebuilt before the inherited commit runs.
        doCommitOperations();
        super.commit();
    }


    /**
     * Statements are closed before the schema constraints are added. An SQLException while closing
     * is rethrown as X4CBaseException, and addConstraints is then not reached.
     */
    public void doCloseOperations() throws BaseException {
        try {
            closePreparedStatement();
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        }

        schemaCreator.addConstraints();

    }

    public void doCommitOperations() throws BaseException {
        try {
            closePreparedStatement();
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        }
        // Runs after the statements are closed and rebuilds the lookup tables from every row
        // inserted so far.
        rebuildLookupTables();
    }

    /*
     * Obtient le code d'un fichier cree s'il n'existe pas,
     * et le met en cache
     * @param file_name		nom complet du fichier
     * @param zip_entry     nom de l'entree ZIP NULL si pas dans un ZIP
     */
    protected int getFileKey(String file_name, String zip_entry) throws SQLException {

        // The cache is checked first, and a hit with a non-null value skips the database. A key
        // present with a null value falls through to the query, the same as a miss.
        FileKeyCacheEntry cacheKey = new FileKeyCacheEntry(file_name, zip_entry);
        if (fileKeyCache.containsKey(cacheKey)) {
            Integer i = (Integer) fileKeyCache.get(cacheKey);
            if (i != null) {
                return i.intValue();
            }
        }

        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT file_key FROM x4c_files \n");
        sbSql.append("WHERE file_name = ?\n");
        // SQL equality never matches NULL, so an absent zip entry needs IS NULL and only one
        // parameter, while a present zip entry binds as the second parameter.
        if (zip_entry == null)
            sbSql.append(" AND zip_entry IS NULL \n");
        else {
            sbSql.append(" AND zip_entry = ?");
        }

        boolean exist;
        int file_key;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            pst.setString(1, file_name.replace('\\', '/'));
            if (zip_entry != null) {
                pst.setString(2, zip_entry.replace('\\', '/'));
            }
            rs = pst.executeQuery();
            exist = rs.next();
            if (exist) {
                file_key = rs.getInt(1);
                rs.close();
                rs = null;
            } else {
                rs.close();
                rs = null;
                // No row means the file is new, so addFile inserts it and its new key is used.
                // Either way, the key is cached under the names as passed in.
                file_key = addFile(file_name, zip_entry);
            }
            fileKeyCache.put(cacheKey, new Integer(file_key));
            return file_key;
        } finally {
            // Closes whatever the try left open. The result set is set to null after its explicit
            // close so it is not closed twice, and the statement, prepared on each call, is always
            // closed here.
            if (rs != null) {
                rs.close();
            }
            if (pst != null) {
                pst.close();
            }

        }
    }

    /////////// Préparés


    private boolean isSubworkPresent(String work, int subwork) throws SQLException {
        // Prepared once and reused until closePreparedStatement; the query only tests whether any
        // row matches the (work, subwork) pair.
        if (isSubworkPresentStatement == null) {
            String sql = "SELECT subwork_no FROM x4c_subworks WHERE work_no = ? AND subwork_no = ?";
            isSubworkPresentStatement = connection.prepareStatement(sql);
        }

        isSubworkPresentStatement.clearParameters();
        isSubworkPresentStatement.setString(1, work);
        isSubworkPresentStatement.setInt(2, subwork);

        ResultSet rs = null;
        try {
            rs = isSubworkPresentStatement.executeQuery();
            // Any row means present. On success the result set is closed and set to null, so
            // finally closes it only after an exception.
            boolean exists = rs.next();
            rs.close();
            rs = null;
            return exists;
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Follows the same pattern as isSubworkPresent, keyed on the work number alone.
     */
    private boolean isWorkPresent(String work) throws SQLException {
        if (isWorkPresentStatement == null) {
            String sql = "SELECT work_no FROM x4c_works WHERE work_no = ?";
            isWorkPresentStatement = connection.prepareStatement(sql);
        }

        isWorkPresentStatement.clearParameters();
        isWorkPresentStatement.setString(1, work);

        ResultSet jdbcResultSet = null;
        try {
            jdbcResultSet = isWorkPresentStatement.executeQuery();
            boolean exists = jdbcResultSet.next();
            jdbcResultSet.close();
            jdbcResultSet = null;
            return exists;
        } finally {
            if (jdbcResultSet != null) {
                jdbcResultSet.close();
            }
        }
    }


    private void put(AbsoluteRefs refs, Data data, X4C_Refs x4cRefs, Location location) throws FormatFilterOutputException {

        // The checks run in a fixed order and the first missing reference decides the message:
        // with both work and year null, the exception says Work unknown.
        if (x4cRefs.getWork() == null) {
            throw new FormatFilterOutputException("Work unknown");
        } else if (x4cRefs.getSubwork() == null) {
            throw new FormatFilterOutputException("Subwork unknown");
        } else if (x4cRefs.getReactionPointer() == null) {
            throw new FormatFilterOutputException("ReactionPtr unknown");
        } else if (x4cRefs.getZ() == null) {
            throw new FormatFilterOutputException("Z unknown");
        } else if (x4cRefs.getA() == null) {
            throw new FormatFilterOutputException("A unknown");
        } else if (x4cRefs.getLab() == null) {
            throw new FormatFilterOutputException("Lab unknown");
        } else if (x4cRefs.getYear() == null) {
            throw new FormatFilterOutputException("Year unknown");
        }
        String work = x4cRefs.getWork();
        int subwork = x4cRefs.getSubwork().intValue();
        char reactionPointer = x4cRefs.getReactionPointer().charValue();
        int z = x4cRefs.getZ().intValue();
        String a = x4cRefs.getA();
        String lab = x4cRefs.getLab();
        int year = x4cRefs.getYear().intValue();
        // The file is stored by its path relative to the connection's root path, as computed by
        // FileToolbox.
        String file_name = FileToolbox.getRelativePath(connection.getRootPath(), location.getFile());
        String zip_entry;
        if (location.getZipEntry() != null) {
            zip_entry = location.getZipEntry().getName();
        } else {
            zip_entry = null;
        }
        long offset = location.getOffset();
        long length = location.getLength();
        // The datablock id must be an X4CWorkId, or the cast throws ClassCastException. It
        // supplies the subwork's energy range and point count, and the reaction.
        X4CWorkId workId = (X4CWorkId) refs.getDatablockId();

        try {
            // When work equals lastAddedWork, short-circuiting skips the existence query.
            // lastAddedWork changes only when a work is inserted here, so later records of a newly
            // added work cost no query, while a work that was already present is queried again on
            // each record. Its initial empty string matches no non-empty work.
            if (!work.equals(lastAddedWork) && !isWorkPresent(work)) {
                addWork(work, lab, year);
                lastAddedWork = work;
            }
            if (!isSubworkPresent(work, subwork)) {
                addSubwork(work, subwork, z, a, workId.getERange().getMin(), workId.getERange().getMax(), workId.getNbPoints());
            }

            // The reaction row is inserted on every call with no presence check, before the file
            // key and the location that point at the same work, subwork and pointer.
            addReaction(work, subwork, reactionPointer, workId.getReaction());
            int file_key = getFileKey(file_name, zip_entry);
            addLocation(work, subwork, reactionPointer, file_key, offset, length);
        } catch (SQLException e) {
            throw new FormatFilterOutputException(e);
        }

    }

    /**
     * Ajout d'une donnée/Data	<br/><br/>
     *
     * @param refs     <br/><br/>
     * @param location <br/><br/>
     * @exception janus.format.FormatFilterOutputException <br/><br/>
     */
    public void putImpl(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) throws FormatFilterOutputException {

        logger.debug("format=[" + formatRefs + "]" + " location=[" + location + "]");
        // Only X4C_Refs are handled; any other FormatRefs type is rejected with its class name in
        // the message.
        if (formatRefs instanceof X4C_Refs) {
            put(refs, data, (X4C_Refs) formatRefs, location);
        } else {
            throw new FormatFilterOutputException("Can't handle " + formatRefs.getClass());
        }
    }


    // **************************************************
    // Gestion des dictionnaires
    // **************************************************

    public ArcDicProvider getDicProvider() {
        // Dictionaries come from the shared ArcDicResourceProvider instance.
        return ArcDicResourceProvider.INSTANCE;
    }


    /////////////////////////Divers


    private void rebuildLookupTables() throws BaseException {
        try {
            // The lookup tables x4c_sf2s to x4c_sf9s, x4c_labs and x4c_materials are each passed
            // to the policy's deleteTable before any of them is refilled.
            for (int i = 2; i <= 9; i++) {
                connection.getPolicy().deleteTable(connection, "x4c_sf" + i + "s");
            }
            connection.getPolicy().deleteTable(connection, "x4c_labs");
            connection.getPolicy().deleteTable(connection, "x4c_materials");

            for (int i = 2; i <= 9; i++) {
                // Each lookup table is refilled with the distinct values of its column; for
                // example, i=4 runs INSERT INTO x4c_sf4s (sf4) SELECT DISTINCT sf4 FROM
                // x4c_reactions. Materials take distinct (z_no, a_no) pairs from x4c_subworks, and
                // labs take distinct labs from x4c_works.
                connection.safeExecuteUpdate("INSERT INTO x4c_sf" + i + "s (sf" + i + ") SELECT DISTINCT sf" + i + " FROM x4c_reactions");
            }
            connection.safeExecuteUpdate("INSERT INTO x4c_materials (z_no, a_no) SELECT DISTINCT z_no, a_no FROM x4c_subworks");
            connection.safeExecuteUpdate("INSERT INTO x4c_labs (lab) SELECT DISTINCT lab FROM x4c_works");
        } catch (SQLException e) {
            throw new X4CBaseException("Can't rebuild lookup values tables : ", e);
        }

    }

    /**
     * Created in the constructor, which builds the schema with it; doCloseOperations later calls
     * its addConstraints.
     */
    private X4CSchema schemaCreator;

    /**
     * Each instance holds its own statements. Each is prepared on first use
     * and set back to null by closePreparedStatement, which lets it be prepared again after a
     * commit.
     */
    private transient PreparedStatement addFileStatement = null;
    private transient PreparedStatement addWorkStatement = null;
    private transient PreparedStatement addSubworkStatement = null;
    private transient PreparedStatement addReactionStatement = null;
    private transient PreparedStatement addLocationStatement = null;
    private transient PreparedStatement isWorkPresentStatement = null;
    private transient PreparedStatement isSubworkPresentStatement = null;
    //Fait un cache : nom_file --> file_key
    private transient SoftHashMap fileKeyCache = new SoftHashMap();
    //dernier work ajoute
    private transient String lastAddedWork = "";


    /**
     * Cache key that pairs a file name with an optional zip entry. Two keys are equal when their
     * names match and their zip entries are both null or equal. file_name must be non-null,
     * because equals and hashCode call methods on it.
     */
    private static class FileKeyCacheEntry {
        // file name
        private String file_name;
        // éventuellement le zip_entry
        private String zip_entry;

        public FileKeyCacheEntry(String file_name, String zip_entry) {
            this.file_name = file_name;
            this.zip_entry = zip_entry;
        }

        public boolean equals(Object o) {
            if (!(o instanceof FileKeyCacheEntry))
                return false;
            FileKeyCacheEntry other = (FileKeyCacheEntry) o;
            return file_name.equals(other.file_name) &&
                    (zip_entry == null ? other.zip_entry == null : zip_entry.equals(other.zip_entry));
        }

        public int hashCode() {
            // Equal keys give equal hashes: 27 times the name's hash, plus the zip entry's hash
            // only when a zip entry exists, so a null zip entry adds 0.
            int result = 27 * file_name.hashCode();
            if (zip_entry != null)
                result += zip_entry.hashCode();
            return result;
        }
    }
}
