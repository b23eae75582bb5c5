/*
 * Stores parsed EXFOR records in a set of EXFOR_* relational tables over a local JDBC connection.
 * putImpl routes each record. A subentry writes its accession number, its source file and byte
 * location, every BIB keyword under each of its pointers (codes, reactions, references, authors
 * and selected free texts), and the column headings of its common and data tables. A data record
 * then updates the reaction rows of its pointer with the point count and energy range. Repeated
 * values such as pointers, files, code values, headings, units and SF values become integer keys
 * through get-or-create methods that try a per-instance cache, then the database, then an insert.
 * Statements live in static fields, are prepared on first use and are closed by commit and close;
 * commit also rebuilds the lookup tables from the stored rows.
 */
package janus.database.local.exfor;

import janus.data.Data;
import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicProvider;
import janus.database.BaseException;
import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;
import janus.database.local.AbstractLocalFilterOutput;
import janus.database.local.LocalConnection;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.exfor.EXFOR_Refs;
import janus.format.exfor.data.EXFOR_BIBAbstractCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBCodedInformation;
import janus.format.exfor.data.EXFOR_BIBInformationLine;
import janus.format.exfor.data.EXFOR_BIBKeyword;
import janus.format.exfor.data.EXFOR_BIBPointer;
import janus.format.exfor.data.EXFOR_Data;
import janus.format.exfor.data.EXFOR_DataId;
import janus.format.exfor.data.EXFOR_NumericalTable;
import janus.format.exfor.data.EXFOR_Subentry;
import janus.format.exfor.data.history.EXFOR_History;
import janus.format.exfor.data.history.EXFOR_Status;
import janus.format.exfor.data.institutes.EXFOR_FacilityInstitute;
import janus.format.exfor.data.reaction.EXFOR_Reaction;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;
import janus.format.exfor.data.reference.EXFOR_AbstractReference;
import janus.format.exfor.data.reference.EXFOR_Reference;
import janus.format.exfor.data.reference.EXFOR_ReferenceABC;
import janus.format.exfor.data.reference.EXFOR_ReferenceDate;
import janus.format.exfor.data.reference.EXFOR_ReferenceJK;
import janus.format.exfor.data.reference.EXFOR_ReferencePRS;
import janus.format.exfor.data.reference.EXFOR_ReferenceTWX;
import janus.format.exfor.data.reference.EXFOR_RelatedReference;
import janus.math.units.NuclearUnit;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.tools.FileToolbox;
import janus.tools.SoftHashMap;

import java.io.File;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The prepared statements below are static, so all instances share them: closing them through one
 * instance's commit or close nulls them for every instance. The SoftHashMap caches belong to each
 * instance, and commit does not clear them. Of the public flags, storeHistory, storeStatuses and
 * storeRelatedReferences gate the HISTORY, STATUS and REL-REF inserts in addKeyword; with all
 * three false, those tables get no rows from this class.
 */
public class EXFORFilterOutput extends AbstractLocalFilterOutput
{
	private static final Logger logger = Logger.getLogger(EXFORFilterOutput.class);
	
    /**
     * <code>storeReactionsSFInLookupTables</code> : true if the reactions SF need to be stored in lookup tables.
     */
    public static final boolean storeReactionsSFInLookupTables = false;

    /**
     * <code>storeColumnsDataHeadingAndUnitInLookupTables</code> : true if individual columns data heading and unit code need to be stored.
     */
    public static final boolean storeColumnsDataHeadingAndUnitInLookupTables = false;
    
    /**
     * <code>storeHistory</code> : true if history needs to be stored or not.
     */
    public static final boolean storeHistory = false;

    /**
     * <code>storeStatuses</code> : true if statuses need to be stored or not.
     */
    public static final boolean storeStatuses = false;

    /**
     * <code>storeRelatedReferences</code> : true if related reference need to be stored or not.
     */
    public static final boolean storeRelatedReferences = false;
    

    /**
     * Stores the booleans to indicate if the freetexts of the keywords need to be stored.
     */
    public static final Map storeKeywordFreetexts = new HashMap();
    
    /**
     * Maps each keyword in addKeyword's free-text list to whether its free-text lines are written
     * to EXFOR_FREETEXTS. Only TITLE is true, so the text of a TITLE line is stored line by line
     * while, for example, a COMMENT line's text is dropped. A keyword in that list but missing
     * here logs an error and stores nothing, so any keyword added to the list also needs a key in
     * this map.
     */
    static
    {
        // Boolean objects are stored because addKeyword reads them back by casting to Boolean and
        // calling booleanValue.
        storeKeywordFreetexts.put("TITLE", Boolean.TRUE);
        storeKeywordFreetexts.put("AUTHOR", Boolean.FALSE);
        storeKeywordFreetexts.put("INSTITUTE", Boolean.FALSE);
        storeKeywordFreetexts.put("EXP-YEAR", Boolean.FALSE);
        storeKeywordFreetexts.put("REFERENCE", Boolean.FALSE);
        storeKeywordFreetexts.put("METHOD", Boolean.FALSE);
        storeKeywordFreetexts.put("FACILITY", Boolean.FALSE);
        storeKeywordFreetexts.put("DETECTOR", Boolean.FALSE);
        storeKeywordFreetexts.put("ANALYSIS", Boolean.FALSE);
        storeKeywordFreetexts.put("INC-SOURCE", Boolean.FALSE);
        storeKeywordFreetexts.put("INC-SPECT", Boolean.FALSE);
        storeKeywordFreetexts.put("SAMPLE", Boolean.FALSE);
        storeKeywordFreetexts.put("CORRECTION", Boolean.FALSE);
        storeKeywordFreetexts.put("COVARIANCE", Boolean.FALSE);
        storeKeywordFreetexts.put("STATUS", Boolean.FALSE);
        storeKeywordFreetexts.put("HISTORY", Boolean.FALSE);
        storeKeywordFreetexts.put("PART-DET", Boolean.FALSE);
        storeKeywordFreetexts.put("REACTION", Boolean.FALSE);
        storeKeywordFreetexts.put("MONITOR", Boolean.FALSE);
        storeKeywordFreetexts.put("ASSUMED", Boolean.FALSE);
        storeKeywordFreetexts.put("DECAY-DATA", Boolean.FALSE);
        storeKeywordFreetexts.put("DECAY-MON", Boolean.FALSE);
        storeKeywordFreetexts.put("RAD-DET", Boolean.FALSE);
        storeKeywordFreetexts.put("ADD-RES", Boolean.FALSE);
        storeKeywordFreetexts.put("MONIT-REF", Boolean.FALSE);
        storeKeywordFreetexts.put("REL-REF", Boolean.FALSE);
        storeKeywordFreetexts.put("RESULT", Boolean.FALSE);
        storeKeywordFreetexts.put("COMMENT", Boolean.FALSE);
        storeKeywordFreetexts.put("CRITIQUE", Boolean.FALSE);                
    }

    
    /**
     * <code>addPtrStatement</code> : static prepared statement for PTR table.
     */
    private static transient PreparedStatement addPtrStatement = null;
    
    /**
     * <code>addCodeValueStatement</code> : static prepared statement for CODE_VALUE table.
     */
    private static transient PreparedStatement addCodeValueStatement = null;
    
    /**
     * <code>addCodeStatement</code> : static prepared statement for CODE table.
     */
    private static transient PreparedStatement addCodeStatement = null;

    /**
     * <code>addFreeTextStatement</code> : static prepared statement for FREETEXT table.
     */
    private static transient PreparedStatement addFreeTextStatement = null;

    /**
     * <code>addAuthorStatement</code> : static prepared statement for AUTHOR table.
     */
    private static transient PreparedStatement addAuthorStatement = null;

    /**
     * <code>addReferenceStatement</code> : static prepared statement for REFERENCE table.
     */
    private static transient PreparedStatement addReferenceStatement = null;

    /**
     * <code>addRelatedReferenceStatement</code> : static prepared statement for REL_REFERENCE table.
     */
    private static transient PreparedStatement addRelatedReferenceStatement = null;

    /**
     * <code>addHistoryStatement</code> : static prepared statement for HISTORY table.
     */
    private static transient PreparedStatement addHistoryStatement = null;

    /**
     * <code>addStatusStatement</code> : static prepared statement for STATUS table.
     */
    private static transient PreparedStatement addStatusStatement = null;

    /**
     * <code>addSFStatement</code> : static prepared statements for SF1...SF9 tables.
     */
    private static transient PreparedStatement[] addSFStatement = new PreparedStatement[9];
    
    /**
     * <code>addHeadingStatement</code> : static prepared statements for HEADING table.
     */
    private static transient PreparedStatement addHeadingStatement = null;
    
    /**
     * <code>addUnitStatement</code> : static prepared statements for UNIT table.
     */
    private static transient PreparedStatement addUnitStatement = null;
    
    /**
     * <code>addReactionStatement</code> : static prepared statement for REACTION table.
     */
    private static transient PreparedStatement addReactionStatement = null;

    /**
     * <code>updateReactionNbPointsStatement</code> : static prepared statement for REACTION.NB_PTS column update.
     */
    private static transient PreparedStatement updateReactionNbPointsStatement = null;
    
    /**
     * <code>addFileStatement</code> : static prepared statement for FILE table.
     */
    private static transient PreparedStatement addFileStatement = null;
    
    /**
     * <code>addLocationStatement</code> : static prepared statement for LOCATION table.
     */
    private static transient PreparedStatement addLocationStatement = null;
    
    /**
     * <code>addEntryStatement</code> : static prepared statement for ENTRY table.
     */
    private static transient PreparedStatement addEntryStatement = null;
    
    /**
     * <code>isFilePresentStatement</code> : static prepared statement to check if a file without zip entry is present in the database.
     */
    private static transient PreparedStatement isFilePresentStatement = null;

    /**
     * <code>isFileZipPresentStatement</code> : static prepared statement to check if a zip entry is present in the database.
     */
    private static transient PreparedStatement isFileZipPresentStatement = null;

    /**
     * <code>isEntryPresentStatement</code> : static prepared statement to check if an entry is present in the database.
     */
    private static transient PreparedStatement isEntryPresentStatement = null;
    
    /**
     * <code>getKeywordKeyStatement</code> : static prepared statement to get the keyword key for a specified keyword.
     */
    private static transient PreparedStatement getKeywordKeyStatement = null;
    
    /**
     * <code>isCodeValueKeyPresentStatement</code> : static prepared statement to get the codeValueKey key for a specified code.
     */
    private static transient PreparedStatement isCodeValueKeyPresentStatement = null;
    
    /**
     * <code>isPtrKeyPresentStatement</code> : static prepared statement to get the ptrKey key for a specified ptr key.
     */
    private static transient PreparedStatement isPtrKeyPresentStatement = null;
    
    /**
     * <code>isSFKeyPresentStatement</code> : static prepared statement to get the SF key for a specified SF number / SF code.
     */
    private static transient PreparedStatement isSFKeyPresentStatement = null;
    
    /**
     * <code>isHeadingKeyPresentStatement</code> : static prepared statement to get the HEADING key for a specified heading.
     */
    private static transient PreparedStatement isHeadingKeyPresentStatement = null;
    
    /**
     * <code>isUnitKeyPresentStatement</code> : static prepared statement to get the UNIT key for a specified unit.
     */
    private static transient PreparedStatement isUnitKeyPresentStatement = null;
    
    /**
     * <code>addColumnStatement</code> : static prepared statement for COLUMNS table.
     */
    private static transient PreparedStatement addColumnStatement = null;
    

    /**
     * <code>dicProvider</code> : dictionary and codes provider.
     */
    private EXFORDicProvider dicProvider;
    
    /**
     * <code>schemaCreator</code> : object to create the database schema.
     */
    private EXFORSchema schemaCreator;
    
    
    /**
     * <code>fileKeyCache</code> : cache for file keys.
     */
    private SoftHashMap fileKeyCache = new SoftHashMap();

    /**
     * <code>accCache</code> : cache for acc numbers.
     */
    private SoftHashMap accCache = new SoftHashMap();

    /**
     * <code>ptrCache</code> : cache for ptr keys.
     */
    private SoftHashMap ptrCache = new SoftHashMap();

    /**
     * <code>sfCache</code> : cache for sf keys.
     */
    private SoftHashMap sfCache = new SoftHashMap();
    
    /**
     * <code>keywordKeyCache</code> : cache for keyword keys.
     */
    private SoftHashMap keywordKeyCache = new SoftHashMap();

    /**
     * <code>codeValueKeyCache</code> : cache for code keys.
     */
    private SoftHashMap codeValueKeyCache = new SoftHashMap();

    /**
     * <code>headingKeyCache</code> : cache for heading keys.
     */
    private SoftHashMap headingKeyCache = new SoftHashMap();
    
    /**
     * <code>unitKeyCache</code> : cache for unit keys.
     */
    private SoftHashMap unitKeyCache = new SoftHashMap();
    
    
    /**
     * Builds the writer on an open local connection. createSchema runs here, once per instance,
     * before any insert method can prepare a statement against the EXFOR_* tables. The dictionary
     * provider is built afterwards on the same connection.
     */
    public EXFORFilterOutput(LocalConnection connection, File logDirectory) throws BaseException
    {
        // Initialize the base connection.
        super(connection, logDirectory);
        
        this.schemaCreator = new EXFORSchema(connection);
        this.schemaCreator.createSchema();
        this.dicProvider = new EXFORDicProvider(connection);
    }
    
    /**
     * Resolves a keyword name to its INTERN value from DIC_2, which is stored as KW_KEY in code
     * and free-text rows. Hits are cached. An unknown keyword logs an error and returns -1 without
     * being cached, so every later lookup of it queries again, and addKeyword passes that -1 on as
     * the keyword key.
     */
    private int getKeywordKey(String keyword) throws SQLException
    {
        if (this.keywordKeyCache.containsKey(keyword))
        {
            Integer i = (Integer)this.keywordKeyCache.get(keyword);
            // A key that is present but reads back null counts as a miss and falls through to the
            // database query.
            if (i != null)
            {
                return i.intValue();
            }
        }
        
        // Prepared lazily and left open after the query, unlike the pointer and SF lookups;
        // closePreparedStatement releases it.
        if (EXFORFilterOutput.getKeywordKeyStatement == null)
        {
            String sql = "SELECT INTERN FROM DIC_2 WHERE KEYWORD = ?";
            EXFORFilterOutput.getKeywordKeyStatement = this.connection.prepareStatement(sql);
        }
                
        ResultSet rs = null;
        try
        {
            EXFORFilterOutput.getKeywordKeyStatement.setString(1, keyword);
            rs = EXFORFilterOutput.getKeywordKeyStatement.executeQuery();
            // Only the first returned row is read; further rows with the same keyword are ignored.
            boolean exist = rs.next();
            if (exist)
            {
                int keywordKey = rs.getInt(1);
                // The result set is closed and nulled on the success path so the finally block
                // does not close it a second time; the same pattern recurs in each lookup below.
                rs.close();
                rs = null;
                this.keywordKeyCache.put(keyword, new Integer(keywordKey));
                return keywordKey;
            }
            else
            {
                logger.error("Bad keyword [" + keyword + "]");
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        }
        
        // Reached only after the "Bad keyword" log, because a found key returns inside the try
        // block.
        return -1;
    }
    
    /**
     * Returns the PTR_KEY for one (accession, subaccession, pointer) triple, inserting an
     * EXFOR_PTRS row on a miss. The subentry path and the data path both call this, so a data
     * record with pointer 'A' in subaccession 2 gets the same key that its subentry's keywords
     * used for 'A' in subaccession 2.
     */
    private int getOrCreatePtrKey(String acc, int subacc, Character pointer) throws SQLException
    {
        // The lookup key is built from the raw triple, so a null pointer is a key of its own,
        // distinct from every pointer letter.
        PtrCacheEntry key = new PtrCacheEntry(acc, subacc, pointer);
        if (this.ptrCache.containsKey(key))
        {
            Integer i = (Integer)this.ptrCache.get(key);
            if (i != null)
            {
                return i.intValue();
            }
            else
            {
                // Only logged: execution continues to the database lookup, and the key found or
                // created there is cached again.
                logger.error("null in ptrCache 1");
            }
        }
        
        StringBuffer sbSql = new StringBuffer("SELECT PTR_KEY FROM EXFOR_PTRS WHERE ACC = ? AND SUBACC = ?");
        // SQL NULL never equals anything, so a null pointer must be matched with IS NULL instead
        // of = ?. Because of this the SQL text varies between calls.
        if (pointer == null)
        {
            sbSql.append(" AND PTR IS NULL");
        }
        else
        {
            sbSql.append(" AND PTR = ?");
        }
        // Since the text varies, the statement is prepared afresh on every cache miss and closed
        // in the finally block below, so this field does not stay open between calls the way the
        // other lookup statements do.
        EXFORFilterOutput.isPtrKeyPresentStatement = this.connection.prepareStatement(sbSql.toString());
        
        ResultSet rs = null;
        try
        {
            EXFORFilterOutput.isPtrKeyPresentStatement.setString(1, acc);
            EXFORFilterOutput.isPtrKeyPresentStatement.setInt(2, subacc);
            if (pointer != null)
            {
                EXFORFilterOutput.isPtrKeyPresentStatement.setString(3, pointer.toString());
            }
            rs = EXFORFilterOutput.isPtrKeyPresentStatement.executeQuery();
            boolean exist = rs.next();
            int ptrKey;
            if (exist)
            {
                ptrKey = rs.getInt(1);
                rs.close();
                rs = null;
            }
            else
            {
                rs.close();
                rs = null;
                // On a miss the row is inserted at once through addPtr, and the new key is cached
                // just like a found one.
                ptrKey = this.addPtr(acc, subacc, pointer);
            }
            // Found and created keys both go into the cache, so later keywords and the data record
            // for the same pointer skip the query.
            this.ptrCache.put(key, new Integer(ptrKey));
            return ptrKey;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (EXFORFilterOutput.isPtrKeyPresentStatement != null)
            {
                EXFORFilterOutput.isPtrKeyPresentStatement.close();
            }
        }
    }
    
    /**
     * Inserts one EXFOR_PTRS row and returns its key. getOrCreatePtrKey calls it only after both
     * the cache and the query miss, and a null pointer becomes SQL NULL in the PTR column.
     */
    private int addPtr(String acc, int subacc, Character pointer) throws SQLException
    {
        if (EXFORFilterOutput.addPtrStatement == null)
        {
            String sql = "INSERT INTO EXFOR_PTRS (PTR_KEY, ACC, SUBACC, PTR) VALUES (?, ?, ?, ?)";
            EXFORFilterOutput.addPtrStatement = this.connection.prepareStatement(sql);
        }
        
        // The key is allocated by the connection policy before the insert instead of being
        // generated by the database, so the caller knows it without a second query.
        int ptrKey = this.connection.getPolicy().nextvalForTable(this.connection, "EXFOR_PTRS", "PTR_KEY");
        
        EXFORFilterOutput.addPtrStatement.clearParameters();
        int i = 1;
        EXFORFilterOutput.addPtrStatement.setInt(i++, ptrKey);
        EXFORFilterOutput.addPtrStatement.setString(i++, acc);
        EXFORFilterOutput.addPtrStatement.setInt(i++, subacc);
        if (pointer == null)
        {
            EXFORFilterOutput.addPtrStatement.setNull(i++, Types.VARCHAR);
        }
        else
        {
            EXFORFilterOutput.addPtrStatement.setString(i++, pointer.toString());
        }
        EXFORFilterOutput.addPtrStatement.executeUpdate();
        
        return ptrKey;
    }

    /**
     * Writes the EXFOR_ENTRIES row the first time this instance sees an accession number.
     */
    private void addAcc(String acc) throws SQLException
    {
        // Only the presence of the key matters; the value stored for it is null and is never read.
        if (this.accCache.containsKey(acc))
        {
            return;
        }
        
        this.addEntry(acc);

        // Recorded after the insert, so if addEntry throws, the accession is not marked as done.
        this.accCache.put(acc, null);
    }
    
    /**
     * Stores one subentry in this order: the entry row, the file and location of its text, every
     * BIB keyword for each of its pointers, then the headings of both numerical tables. Any
     * SQLException is wrapped in FormatFilterOutputException so callers see one exception type;
     * rows inserted before the failure are not removed here.
     */
    private void put
        (
            AbsoluteRefs refs,
            EXFOR_Subentry subEntry,
            EXFOR_Refs exforRefs,
            Location location
        )
        throws FormatFilterOutputException
    {
        // Both numbers are required because every row below is keyed by them; a missing one fails
        // before anything is inserted.
        if (exforRefs.getAccessionNumber() == null)
        {
            throw new FormatFilterOutputException("Accession Number unknown");
        }
        else if (exforRefs.getSubaccessionNumber() == null)
        {
            throw new FormatFilterOutputException("Subaccession Number unknown");
        }
        
        
        String accessionNumber = exforRefs.getAccessionNumber();
        int subAccessionNumber = exforRefs.getSubaccessionNumber();
        
        // The stored path is computed by FileToolbox from the connection root path and the
        // location's file. The zip entry name is kept separately, or null for a plain file, and
        // the offset and length then locate the subentry inside it.
        String filename = FileToolbox.getRelativePath(this.connection.getRootPath(), location.getFile());
        String zipEntry = (location.getZipEntry() != null) ? location.getZipEntry().getName() : null;
        long offset = location.getOffset();
        long length = location.getLength();
        
        try
        {
            // The entry row is written before the location and keyword rows that carry the same
            // accession number.
            this.addAcc(accessionNumber);
            
            // The file row is inserted only on the first use of a file and zip entry pair; later
            // subentries from the same file reuse its key.
            int fileKey = this.getOrCreateFileKey(filename, zipEntry);
            
            // Exactly one location row is written per put, with no duplicate check, so putting the
            // same subentry twice records two locations.
            this.addLocation(accessionNumber, subAccessionNumber, fileKey, offset, length);
            
            // Keywords are walked in list order and then pointer by pointer, so a keyword that
            // applies to pointers A and B gets two PTR keys and two sets of rows.
            List keywords = subEntry.getBibSection().getKeywordsList();
            for (Iterator it = keywords.iterator(); it.hasNext() ; )
            {
                // Loop on the keywords.
                EXFOR_BIBKeyword keyword = (EXFOR_BIBKeyword)it.next();

                for (Iterator itPointers = keyword.getPointers().iterator() ; itPointers.hasNext() ; )
                {
                    EXFOR_BIBPointer pointer = (EXFOR_BIBPointer)itPointers.next();
                    Character pointerChar = pointer.getPointer();
                    
                    // Each pointer letter of this subentry resolves to its own key, and a null
                    // letter resolves to the key of the pointer-less row.
                    int ptrKey = this.getOrCreatePtrKey(accessionNumber, subAccessionNumber, pointerChar);
                    
                    this.addKeyword(ptrKey, accessionNumber, pointer, keyword);
                }
            }
            
            // Common-section columns are written with SECTION 'C' and data-section columns with
            // 'D', each with COL_INDEX counting from 0, so the two tables of one subentry stay
            // apart.
            this.addColumns(accessionNumber, subAccessionNumber, subEntry.getCommonSection().getNumericalTable(), true);
            this.addColumns(accessionNumber, subAccessionNumber, subEntry.getDataSection().getNumericalTable(), false);
        }
        catch (SQLException e)
        {
            throw new FormatFilterOutputException(e);
        }
    }
    
    /**
     * Stores one data record by updating the reaction rows already written for its pointer; no
     * reaction row is inserted here. The subentry that carries the REACTION keyword therefore has
     * to be put first, otherwise the update matches no row and updateReaction logs an error. The
     * null checks test exforRefs, while the accession, subaccession and pointer that are used come
     * from the record's own data id.
     */
    private void put
        (
            AbsoluteRefs refs,
            EXFOR_Data data,
            EXFOR_Refs exforRefs
        )
        throws FormatFilterOutputException
    {
        if (exforRefs.getAccessionNumber() == null)
        {
            throw new FormatFilterOutputException("Accession Number unknown");
        }
        else if (exforRefs.getSubaccessionNumber() == null)
        {
            throw new FormatFilterOutputException("Subaccession Number unknown");
        }
        
        EXFOR_DataId dataId = (EXFOR_DataId)data.getDataId();
        String accessionNumber = dataId.getAccessionNumber();
        int subAccessionNumber = dataId.getSubaccessionNumber();
        Character pointer = dataId.getPointer();
        
        try
        {
            // Get (or create) the ptr key.
            int ptrKey = this.getOrCreatePtrKey(accessionNumber, subAccessionNumber, pointer);
            
            // The point count and energy range come from the data record and overwrite whatever
            // the reaction rows held for these columns.
            int nbPoints = data.getNbPoints();
            ValueRange energyRange = data.getEnergyRange();
            
            // Update the reaction's number of points and energy range.
            this.updateReaction(ptrKey, nbPoints, energyRange);
        }
        catch (SQLException e)
        {
            throw new FormatFilterOutputException(e);
        }
    }
    
    /**
     * Entry point of the filter. Only EXFOR_Refs are handled, and any other FormatRefs is ignored
     * without a message. Within EXFOR, a subentry goes to the subentry put together with its
     * location, a data record goes to the data put, null data only logs a warning, and any other
     * data type throws FormatFilterOutputException.
     */
    public void putImpl
    	(
			AbsoluteRefs refs,
			Data data,
			FormatRefs formatRefs,
			Location location
		)
        throws FormatFilterOutputException
    {
    	logger.debug("format=[" + formatRefs + "] location=[" + location + "]");
    	if (formatRefs instanceof EXFOR_Refs)
    	{
        	if (data instanceof EXFOR_Subentry)
        	{
        	    this.put(refs, (EXFOR_Subentry)data, (EXFOR_Refs)formatRefs, location);
        	}
        	else if (data instanceof EXFOR_Data)
        	{
        	    this.put(refs, (EXFOR_Data)data, (EXFOR_Refs)formatRefs);
        	}
        	else if (data != null)
        	{
        		throw new FormatFilterOutputException("Can't handle " + formatRefs.getClass());
        	}
        	else
        	{
        		logger.warn("format=[" + formatRefs + "] -> data is null");
        	}
    	}
    }
    
    /**
     * Returns the provider built in the constructor on this writer's connection.
     */
    public ArcDicProvider getDicProvider()
    {
        return this.dicProvider;
    }
    

    /**
     * Statements are closed before the base close, since JDBC statements depend on the connection
     * that super.close() ends.
     */
    public void close() throws BaseException
    {
        this.doCloseOperations();
        super.close();
    }
    
    /**
     * Statement closing and the lookup-table rebuild both run before super.commit(), so the
     * rebuilt tables are in place when the base class commits.
     */
    public void commit() throws BaseException
    {
        this.doCommitOperations();
        super.commit();
    }
    
    /**
     * Closes and nulls all the static statements and wraps a failing close in EXFORBaseException.
     * Statements later in the close order are not reached once one close throws.
     */
    public void doCloseOperations() throws BaseException
    {
        //
        // Close the prepared statements.
        //
        try
        {
        	this.closePreparedStatement();
        }
        catch (SQLException e)
        {
        	throw new EXFORBaseException(e);
        }
    }
    
    /**
     * Closes the statements first, then refills the lookup tables from the rows stored so far. Any
     * put after this prepares its statements again on first use, because their fields are now
     * null.
     */
    public void doCommitOperations() throws BaseException
    {
        try
        {
	        //
	        // Close the prepared statements.
	        //
            this.closePreparedStatement();
        }
        catch (SQLException e)
        {
        	throw new EXFORBaseException(e);
        }

        //
        // Rebuild the lookup values tables.
        //
        this.rebuildLookupTables();
    }
    
    /**
     * Inserts an EXFOR_FILES row under a key allocated by the policy and returns that key.
     * Backslashes in both the file name and the zip entry become forward slashes, matching the
     * form getOrCreateFileKey queries with. A missing zip entry is stored as SQL NULL.
     */
    private int addFile(String filename, String zipEntry) throws SQLException
    {
        int fileKey = this.connection.getPolicy().nextvalForTable(this.connection, "EXFOR_FILES", "FILE_KEY");
        
        if (EXFORFilterOutput.addFileStatement == null)
        {
            String sql = "INSERT INTO EXFOR_FILES (FILE_KEY, FILE_NAME, ZIP_ENTRY) VALUES (?, ?, ?)";
            EXFORFilterOutput.addFileStatement = this.connection.prepareStatement(sql);
        }
        
        int i = 1;

        EXFORFilterOutput.addFileStatement.clearParameters();
        EXFORFilterOutput.addFileStatement.setInt(i++, fileKey);
        // Normalised so that a file written with Windows separators is stored as, for example,
        // dir/file rather than dir\file.
        EXFORFilterOutput.addFileStatement.setString(i++, filename.replace('\\', '/'));
        if (zipEntry != null)
        {
            EXFORFilterOutput.addFileStatement.setString(i++, zipEntry.replace('\\', '/'));
        }
        else
        {
            EXFORFilterOutput.addFileStatement.setNull(i++, Types.VARCHAR);
        }
        EXFORFilterOutput.addFileStatement.executeUpdate();

        return fileKey;
    }

    /**
     * Inserts one EXFOR_LOCATIONS row that ties an accession and subaccession to a file key and to
     * the byte offset and length taken from the Location.
     */
    private void addLocation(String acc, int subacc, int fileKey, long offset, long length) throws SQLException
    {
        if (EXFORFilterOutput.addLocationStatement == null)
        {
            String sql = "INSERT INTO EXFOR_LOCATIONS (ACC, SUBACC, FILE_KEY, LOC_OFFSET, LOC_LENGTH) VALUES (?, ?, ?, ?, ?)";
            EXFORFilterOutput.addLocationStatement = this.connection.prepareStatement(sql);
        }
        
        int i = 1;

        EXFORFilterOutput.addLocationStatement.clearParameters();
        EXFORFilterOutput.addLocationStatement.setString(i++, acc);
        EXFORFilterOutput.addLocationStatement.setInt(i++, subacc);
        EXFORFilterOutput.addLocationStatement.setInt(i++, fileKey);
        EXFORFilterOutput.addLocationStatement.setLong(i++, offset);
        EXFORFilterOutput.addLocationStatement.setLong(i++, length);
        EXFORFilterOutput.addLocationStatement.executeUpdate();
    }
    
    /**
     * Inserts the bare accession number into EXFOR_ENTRIES. addAcc is its only caller and provides
     * the per-instance deduplication.
     */
    private void addEntry(String acc) throws SQLException
    {
        if (EXFORFilterOutput.addEntryStatement == null)
        {
            String sql = "INSERT INTO EXFOR_ENTRIES (ACC) VALUES (?)";
            EXFORFilterOutput.addEntryStatement = this.connection.prepareStatement(sql);
        }
        
        int i = 1;

        EXFORFilterOutput.addEntryStatement.clearParameters();
        EXFORFilterOutput.addEntryStatement.setString(i++, acc);
        EXFORFilterOutput.addEntryStatement.executeUpdate();
    }
    
    /**
     * Inserts a new code string and returns its CODE_VALUE_KEY, allocated by the policy. The code
     * is validated first: null or longer than 55 characters fails, and so does a trailing space.
     * For example, a 56-character code or "ABC " throws SQLException, which the subentry put turns
     * into FormatFilterOutputException.
     */
    private int addCodeValue
    	(
			String code
		)
		throws SQLException
	{
	    if (EXFORFilterOutput.addCodeValueStatement == null)
	    {
	        String sql = "INSERT INTO EXFOR_CODE_VALUES (CODE_VALUE_KEY, CODE) VALUES (?, ?)";
	        EXFORFilterOutput.addCodeValueStatement = this.connection.prepareStatement(sql);
	    }
	    
	    // Validation runs after the lazy preparation, so a rejected code still leaves the insert
	    // statement prepared for later calls.
	    if ((code == null) || (code.length() > 55))
	    {
	        throw new SQLException("Bad length for Code");
	    }
        else if (code.endsWith(" "))
        {
            throw new SQLException("Code not trimmed");
        }

	    // The key is allocated only after validation passes, so a rejected code uses up no key.
	    int codeValueKey = this.connection.getPolicy().nextvalForTable(this.connection, "EXFOR_CODE_VALUES", "CODE_VALUE_KEY");

	    int i = 1;
	    
	    EXFORFilterOutput.addCodeValueStatement.clearParameters();
	    EXFORFilterOutput.addCodeValueStatement.setInt(i++, codeValueKey);
	    EXFORFilterOutput.addCodeValueStatement.setString(i++, code);
	    EXFORFilterOutput.addCodeValueStatement.executeUpdate();
	    
	    return codeValueKey;
	}
    
    /**
     * Maps a code string to its key through the cache, then an exact-match query, then
     * addCodeValue. Because the query runs first, the length and trimming checks in addCodeValue
     * apply only to codes not yet in EXFOR_CODE_VALUES.
     */
    private int getOrCreateCodeValueKey(String code) throws SQLException
    {
        if (this.codeValueKeyCache.containsKey(code))
        {
            Integer i = (Integer)this.codeValueKeyCache.get(code);
            if (i != null)
            {
                return i.intValue();
            }
        }
        
        if (EXFORFilterOutput.isCodeValueKeyPresentStatement == null)
        {
            String sql = "SELECT CODE_VALUE_KEY FROM EXFOR_CODE_VALUES WHERE CODE = ?";
            EXFORFilterOutput.isCodeValueKeyPresentStatement = this.connection.prepareStatement(sql);
        }
        
        ResultSet rs = null;
        try
        {
            EXFORFilterOutput.isCodeValueKeyPresentStatement.setString(1, code);
            rs = EXFORFilterOutput.isCodeValueKeyPresentStatement.executeQuery();
            boolean exist = rs.next();
            int codeValueKey;
            if (exist)
            {
                codeValueKey = rs.getInt(1);
                rs.close();
                rs = null;
            }
            else
            {
                rs.close();
                rs = null;
                // A code absent from both cache and table is inserted here, and an invalid one
                // throws out of this method with nothing cached.
                codeValueKey = this.addCodeValue(code);
            }
            // Found and new keys alike are cached, so each distinct code costs at most one query
            // while its entry stays in the cache.
            this.codeValueKeyCache.put(code, new Integer(codeValueKey));
            return codeValueKey;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        }
    }
    
    /**
     * Writes everything for one keyword under one pointer, one information line at a time.
     * infoLineIndex counts every line, including lines with empty coded information, so stored
     * indices keep each line's position: three lines whose second has no codes give code rows with
     * INFO_LINE_INDEX 0 and 2. Free texts are handled after the coded part, whether or not any
     * codes were stored.
     */
    private void addKeyword
    	(
			int ptrKey,
			String acc,
			EXFOR_BIBPointer pointer,
			EXFOR_BIBKeyword keyword
		)
        throws FormatFilterOutputException, SQLException
    {
        String keywordStr = keyword.getKeyword();
    	int keywordKey = this.getKeywordKey(keywordStr);

        // Warn about keywords marked as obsolete in the dictionary.
        if (this.dicProvider.getKeywordCodes().containsKey(keywordStr))
        {
        	// The entry is fetched only after containsKey succeeds, so keywords missing from the
        	// dictionary skip this check silently.
        	ArcDicEntry keywordCode = this.dicProvider.getKeywordCodes().getEntry(keywordStr);
        	// EXT and OBS status codes only cause a warning; the keyword is still stored in full.
        	if ("EXT".equals(keywordCode.getStatusCode()) || "OBS".equals(keywordCode.getStatusCode()))
        	{
        		logger.warn("Obsolete keyword [" + String.valueOf(keywordStr) + "]");
        	}
        }
	        
        // Reset for each pointer, since addKeyword is called once per pointer of the keyword.
        int infoLineIndex = 0;
        
        for (Iterator itLines = pointer.getInformationLines().iterator() ; itLines.hasNext() ; )
        {
            EXFOR_BIBInformationLine line = (EXFOR_BIBInformationLine)itLines.next();
            
            EXFOR_BIBAbstractCodedInformation codedInformation = line.getCodedInformation();
            // Empty coded information skips the code, reaction, reference and author handling for
            // this line, but not its free text below.
            if (!codedInformation.isEmpty())
            {
	            // REACTION is handled alone and requires the coded information to be an
	            // EXFOR_Reaction; a second REACTION line makes addKeywordReaction throw.
	            if ("REACTION".equals(keywordStr))
	            {
	                this.addKeywordReaction(acc, ptrKey, infoLineIndex, (EXFOR_Reaction)codedInformation);
	            }
	            else
	            {
	                // HISTORY is a plain if, not part of an else chain: after its optional insert,
	                // the line still goes through the REFERENCE test and the else chain below.
	                if ("HISTORY".equals(keywordStr))
	                {
                        if (EXFORFilterOutput.storeHistory)
                        {
                            this.addKeywordHistory(ptrKey, infoLineIndex, (EXFOR_History)codedInformation);
                        }
	                }
	                // REFERENCE lines are always stored; no flag gates them, unlike HISTORY,
	                // REL-REF and STATUS.
	                if ("REFERENCE".equals(keywordStr))
	                {
	                    this.addKeywordReference(ptrKey, infoLineIndex, (EXFOR_AbstractReference)codedInformation);
	                }
	                else
	                {
	                    // REL-REF and STATUS are also plain ifs, so their lines still reach the
	                    // AUTHOR, facility-institute and coded-information tests that follow.
	                    if ("REL-REF".equals(keywordStr))
	                    {
	                        if (EXFORFilterOutput.storeRelatedReferences)
	                        {
	                            this.addKeywordRelReference(ptrKey, infoLineIndex, (EXFOR_RelatedReference)codedInformation);
	                        }
	                    }
	                    if ("STATUS".equals(keywordStr))
	                    {
	                        if (EXFORFilterOutput.storeStatuses)
	                        {
	                            this.addKeywordStatus(ptrKey, infoLineIndex, (EXFOR_Status)codedInformation);
	                        }
	                    }
	                    // Only the first AUTHOR line is stored and later ones are logged and
	                    // skipped, since EXFOR_AUTHORS rows carry no line index to tell lines
	                    // apart.
	                    if ("AUTHOR".equals(keywordStr))
	                    {
	                        if (infoLineIndex == 0)
	                        {
	                            this.addKeywordAuthor(ptrKey, (EXFOR_BIBCodedInformation)codedInformation);
	                        }
	                        else
	                        {
	                            logger.warn("AUTHOR keyword with more than one information line");
	                        }
	                    }
	                    else if (codedInformation instanceof EXFOR_FacilityInstitute)
	                    {
	                        // A facility-institute pair becomes two code rows under this keyword's
	                        // key, the facility at CODE_INDEX 0 and the institute at 1.
	                        EXFOR_FacilityInstitute facilityInstitute = (EXFOR_FacilityInstitute)codedInformation;
	                        List codes = new ArrayList();
	                        codes.add(facilityInstitute.getFacility());
	                        codes.add(facilityInstitute.getInstitute());
	                        this.addKeywordCodes(ptrKey, keywordKey, infoLineIndex, codes);
	                    }
	                    else if (codedInformation instanceof EXFOR_BIBCodedInformation)
	                    {
	                        // Codes are written only for these keywords; BIB coded information
	                        // under any other keyword passes here without a row or a warning.
	                        if ("INSTITUTE".equals(keywordStr) ||
	                        	"EXP-YEAR".equals(keywordStr) ||
	                            "RESULT".equals(keywordStr) ||
	                        	"PART-DET".equals(keywordStr) ||
	                        	"INC-SOURCE".equals(keywordStr) ||
	                        	"METHOD".equals(keywordStr) ||
	                        	"FACILITY".equals(keywordStr) ||
	                        	"ANALYSIS".equals(keywordStr) ||
	                        	"DETECTOR".equals(keywordStr) ||
	                        	"COVARIANCE".equals(keywordStr) ||
	                            "ADD-RES".equals(keywordStr))
	                        {
	                            this.addKeywordCodes(ptrKey, keywordKey, infoLineIndex, ((EXFOR_BIBCodedInformation)codedInformation).getCodes());
	                        }
	                    }
	                    else
	                    {
	                        // Reached when the coded information is neither a facility-institute
	                        // pair nor BIB coded information.
	                        logger.warn("Codes not stored for Keyword [" + String.valueOf(keywordStr) + "]");
	                    }
	                }
	            }
            }
            
            //
            // Add Free-Text Information
            //
            if ("REACTION".equals(keywordStr) ||
            	"HISTORY".equals(keywordStr) ||
                "REFERENCE".equals(keywordStr) ||
                "AUTHOR".equals(keywordStr) ||
                "REL-REF".equals(keywordStr) ||
                "STATUS".equals(keywordStr) ||
                "INSTITUTE".equals(keywordStr) ||
                "EXP-YEAR".equals(keywordStr) ||
                "RESULT".equals(keywordStr) ||
                "PART-DET".equals(keywordStr) ||
                "INC-SOURCE".equals(keywordStr) ||
                "METHOD".equals(keywordStr) ||
                "FACILITY".equals(keywordStr) ||
                "ANALYSIS".equals(keywordStr) ||
                "DETECTOR".equals(keywordStr) ||
                "ADD-RES".equals(keywordStr) ||
                "TITLE".equals(keywordStr) ||
                "INC-SPECT".equals(keywordStr) ||
                "CORRECTION".equals(keywordStr) ||
                "COMMENT".equals(keywordStr) ||
                "CRITIQUE".equals(keywordStr))
            {
                // Whether the text is written depends on storeKeywordFreetexts, so with the
                // current map only TITLE lines reach addKeywordFreeTexts. Keywords missing from
                // the list above, such as MONITOR, never store free text, whatever the map says.
                boolean store = false;
                if (EXFORFilterOutput.storeKeywordFreetexts.containsKey(keywordStr))
                {
                    store = ((Boolean)EXFORFilterOutput.storeKeywordFreetexts.get(keywordStr)).booleanValue();
                }
                else
                {
                    // Logged as an error, with store left false, so the line's text is skipped and
                    // processing continues.
                    logger.error("Unknown storeKeywordFreetexts for [" + keywordStr + "]");
                }
                
                if (store)
                {
	                this.addKeywordFreeTexts(ptrKey, keywordKey, infoLineIndex, line.getFreeText());
                }
	        }
            
            // Incremented for every line, whichever branch ran, so indices match positions in the
            // pointer's information-line list.
            infoLineIndex++;
        }
    }
    
    /**
     * Writes one EXFOR_REACTIONS row per reaction component, numbered from 0 and all under the
     * same pointer key, so a reaction with two components gives two rows that share a PTR_KEY.
     */
    private void addKeywordReaction
	    (
	        String acc,
	        int ptrKey,
	        int infoLineIndex,
	        EXFOR_Reaction reaction
	    )
	    throws FormatFilterOutputException, SQLException
	{
	    // A second information line is an error here, not a warning as it is for AUTHOR, and it
	    // aborts the whole subentry put.
	    if (infoLineIndex != 0)
	    {
	        throw new FormatFilterOutputException("REACTION keyword with more than one information line");
	    }
	    
	    int componentIndex = 0;
	    for (Iterator itComponents = reaction.getComponents().iterator() ; itComponents.hasNext() ; )
	    {
	        EXFOR_ReactionImpl component = (EXFOR_ReactionImpl)itComponents.next();
	        
	        this.addReaction(acc, ptrKey, componentIndex, component);
	        
	        componentIndex++;
	    }
	}
    
    /**
     * Inserts one EXFOR_HISTORY row for an information line and is reached only when storeHistory
     * is true. A missing history code is written as SQL NULL.
     */
    private void addKeywordHistory
	    (
	        int ptrKey,
	        int infoLineIndex,
	        EXFOR_History history
	    )
		throws SQLException
	{
		if (EXFORFilterOutput.addHistoryStatement == null)
		{
			String sql = "INSERT INTO EXFOR_HISTORY (PTR_KEY, INFO_LINE_INDEX, HISTORY_CODE, HISTORY_DATE)                         VALUES (?,       ?,               ?,            ?           )";
			EXFORFilterOutput.addHistoryStatement = this.connection.prepareStatement(sql);
		}

		int i = 1;
		EXFORFilterOutput.addHistoryStatement.setInt(i++, ptrKey);
		EXFORFilterOutput.addHistoryStatement.setInt(i++, infoLineIndex);
		if (history.getHistoryCode() != null)
		{
			EXFORFilterOutput.addHistoryStatement.setString(i++, history.getHistoryCode().getKey());
		}
		else
		{
			EXFORFilterOutput.addHistoryStatement.setNull(i++, Types.VARCHAR);
		}
		// Converted through the date's millisecond time into java.sql.Date, so the history must
		// carry a date or this line throws NullPointerException.
		EXFORFilterOutput.addHistoryStatement.setDate(i++, new Date(history.getDate().getTime()));
		EXFORFilterOutput.addHistoryStatement.executeUpdate();
	}

    /**
     * Writes one EXFOR_REFERENCES row per reference component, switching on the type letter to
     * reach the subtype's code and date. Only the T, W and X types pass an author; the others
     * store NULL there.
     */
    private void addKeywordReference(int ptrKey, int infoLineIndex, EXFOR_AbstractReference reference) throws SQLException
    {
        int componentIndex = 0;
        for (Iterator itComponents = reference.getComponents().iterator() ; itComponents.hasNext() ; )
        {
            EXFOR_Reference component = (EXFOR_Reference)itComponents.next();
            
            String referenceString = component.getReferenceString();
            
            // Each case casts to the subtype that matches its letters, so a component whose letter
            // and class disagree throws ClassCastException.
            switch (component.getReferenceType().getReferenceTypeCode())
            {
            case 'A':
            case 'B':
            case 'C':
                EXFOR_ReferenceABC conference = (EXFOR_ReferenceABC)component;
                this.addReference
                	(
						ptrKey,
						infoLineIndex,
						componentIndex,
			            referenceString,
			            conference.getReferenceType().getKey(),
			            conference.getReferenceCodeString(),
			            conference.getReferenceDate(),
			            null
			        );
                break;
            
            case 'J':
            case 'K':
                EXFOR_ReferenceJK journal = (EXFOR_ReferenceJK)component;
                this.addReference
                	(
						ptrKey,
						infoLineIndex,
						componentIndex,
			            referenceString,
			            journal.getReferenceType().getKey(),
			            journal.getReferenceCodeString(),
			            journal.getReferenceDate(),
			            null
			        );
                break;
            
            case 'P':
            case 'R':
            case 'S':
                EXFOR_ReferencePRS report = (EXFOR_ReferencePRS)component;
                this.addReference
                	(
						ptrKey,
						infoLineIndex,
						componentIndex,
			            referenceString,
			            report.getReferenceType().getKey(),
			            report.getReferenceCodeString(),
			            report.getReferenceDate(),
			            null
			        );
                break;
            
            case 'T':
            case 'W':
            case 'X':
                EXFOR_ReferenceTWX thesis = (EXFOR_ReferenceTWX)component;
                this.addReference
                	(
						ptrKey,
						infoLineIndex,
						componentIndex,
			            referenceString,
			            thesis.getReferenceType().getKey(),
			            thesis.getReferenceCodeString(),
			            thesis.getReferenceDate(),
			            thesis.getAuthor()
			        );
                break;
            
            // Letters not listed are logged and skipped, but componentIndex still advances, so the
            // other rows keep their positions: for components of types J, Z and R the stored
            // COMPONENT values are 0 and 2.
            default:
                logger.warn("Reference type " + component.getReferenceType().getReferenceTypeCode() + " not handled");
            }
            
            componentIndex++;
        }
    }

    /**
     * Reached only when storeRelatedReferences is true. It calls addRelReference once for each
     * component of the wrapped reference, passing 0 for the related pointer key, line index and
     * component.
     */
    private void addKeywordRelReference(int ptrKey, int infoLineIndex, EXFOR_RelatedReference reference) throws SQLException
    {
        EXFOR_AbstractReference relReference = reference.getReference();
        int componentIndex = 0;
        for (Iterator itComponents = relReference.getComponents().iterator() ; itComponents.hasNext() ; )
        {
            itComponents.next();
            this.addRelReference(ptrKey, infoLineIndex, componentIndex, reference, 0, 0, 0);
            componentIndex++;
        }
    }
    
    /**
     * Inserts one EXFOR_REFERENCES row. A missing month, day or author is written as SQL NULL,
     * each separately.
     */
    private void addReference
        (
			int ptrKey,
			int infoLineIndex,
			int componentIndex,
            String referenceString,
            String referenceType,
            String referenceCode,
            EXFOR_ReferenceDate referenceDate,
            String author
        )
        throws SQLException
    {
        if (EXFORFilterOutput.addReferenceStatement == null)
        {
            String sql = "INSERT INTO EXFOR_REFERENCES (PTR_KEY, INFO_LINE_INDEX, COMPONENT, REFERENCE, REFERENCE_TYPE, REFERENCE_CODE, REFERENCE_DATE_YEAR, REFERENCE_DATE_MONTH, REFERENCE_DATE_DAY, REFERENCE_AUTHOR)                            VALUES (?,       ?,               ?,         ?,         ?,              ?,              ?,                   ?,                    ?,                  ?)";
            EXFORFilterOutput.addReferenceStatement = this.connection.prepareStatement(sql);
        }

        int i = 1;
        
        EXFORFilterOutput.addReferenceStatement.setInt(i++, ptrKey);
        EXFORFilterOutput.addReferenceStatement.setInt(i++, infoLineIndex);
        EXFORFilterOutput.addReferenceStatement.setInt(i++, componentIndex);
        EXFORFilterOutput.addReferenceStatement.setString(i++, referenceString);
        EXFORFilterOutput.addReferenceStatement.setString(i++, referenceType);
        EXFORFilterOutput.addReferenceStatement.setString(i++, referenceCode);
        // The year is written without a null check on the date object, so the caller must supply a
        // non-null reference date.
        EXFORFilterOutput.addReferenceStatement.setInt(i++, referenceDate.getYear());
        if (referenceDate.getMonth() != null)
        {
            EXFORFilterOutput.addReferenceStatement.setInt(i++, referenceDate.getMonth().intValue());
        }
        else
        {
            EXFORFilterOutput.addReferenceStatement.setNull(i++, Types.NUMERIC);
        }
        if (referenceDate.getDay() != null)
        {
            EXFORFilterOutput.addReferenceStatement.setInt(i++, referenceDate.getDay().intValue());
        }
        else
        {
            EXFORFilterOutput.addReferenceStatement.setNull(i++, Types.NUMERIC);
        }
        if (author != null)
        {
            EXFORFilterOutput.addReferenceStatement.setString(i++, author);
        }
        else
        {
            EXFORFilterOutput.addReferenceStatement.setNull(i++, Types.VARCHAR);
        }
        EXFORFilterOutput.addReferenceStatement.executeUpdate();
    }
    
    /**
     * Inserts one EXFOR_REL_REFERENCES row from the related reference's code, author, accession
     * and subaccession, together with the related pointer, line and component values given by the
     * caller.
     */
    private void addRelReference
		(
            int ptrKey,
            int infoLineIndex,
            int componentIndex,
            EXFOR_RelatedReference relatedReference,
            int relatedPtrKey,
            int relatedInfoLineIndex,
            int relatedComponentIndex
		)
		throws SQLException
	{
	    if (EXFORFilterOutput.addRelatedReferenceStatement == null)
	    {
	        String sql = "INSERT INTO EXFOR_REL_REFERENCES (PTR_KEY, INFO_LINE_INDEX, CODE, AUTHOR, ACC, SUBACC, REL_PTR_KEY, REL_INFO_LINE_INDEX, REL_COMPONENT)                                VALUES (?,       ?,               ?,    ?,      ?,   ?,      ?,           ?,                   ?            )";
	        EXFORFilterOutput.addRelatedReferenceStatement = this.connection.prepareStatement(sql);
	    }
	        
	    int i = 1;
	    EXFORFilterOutput.addRelatedReferenceStatement.setInt(i++, ptrKey);
	    EXFORFilterOutput.addRelatedReferenceStatement.setInt(i++, infoLineIndex);
	    // The code is dereferenced without a null check, so it is required; author, accession and
	    // subaccession below each become NULL when missing.
	    EXFORFilterOutput.addRelatedReferenceStatement.setString(i++, relatedReference.getCode().getRelatedReferenceCode());
	    if (relatedReference.getAuthor() != null)
	    {
		    EXFORFilterOutput.addRelatedReferenceStatement.setString(i++, relatedReference.getAuthor());
	    }
	    else
	    {
	    	EXFORFilterOutput.addRelatedReferenceStatement.setNull(i++, Types.VARCHAR);
	    }
	    if (relatedReference.getAccessionNumber() != null)
	    {
		    EXFORFilterOutput.addRelatedReferenceStatement.setString(i++, relatedReference.getAccessionNumber());
	    }
	    else
	    {
	    	EXFORFilterOutput.addRelatedReferenceStatement.setNull(i++, Types.NUMERIC);
	    }
	    if (relatedReference.getSubaccessionNumber() != null)
	    {
		    EXFORFilterOutput.addRelatedReferenceStatement.setInt(i++, relatedReference.getSubaccessionNumber().intValue());
	    }
	    else
	    {
	    	EXFORFilterOutput.addRelatedReferenceStatement.setNull(i++, Types.NUMERIC);
	    }
	    EXFORFilterOutput.addRelatedReferenceStatement.setInt(i++, relatedPtrKey);
	    EXFORFilterOutput.addRelatedReferenceStatement.setInt(i++, relatedInfoLineIndex);
	    EXFORFilterOutput.addRelatedReferenceStatement.setInt(i++, relatedComponentIndex);
        
	    EXFORFilterOutput.addRelatedReferenceStatement.executeUpdate();
	}
    
    /**
     * Inserts one EXFOR_AUTHORS row per author code, in list order, with AUTHOR_INDEX counting
     * from 0, so three authors get 0, 1 and 2. An AUTHOR line with no codes aborts the put with
     * FormatFilterOutputException.
     */
    private void addKeywordAuthor
	    (
	        int ptrKey,
	        EXFOR_BIBCodedInformation authorsCodes
	    )
	    throws FormatFilterOutputException, SQLException
	{
        if (EXFORFilterOutput.addAuthorStatement == null)
        {
            String sql = "INSERT INTO EXFOR_AUTHORS (PTR_KEY, AUTHOR, AUTHOR_INDEX)                         VALUES (?,       ?,      ?)";
            EXFORFilterOutput.addAuthorStatement = this.connection.prepareStatement(sql);
        }
        
        if (authorsCodes.getCodes().size() <= 0)
        {
            throw new FormatFilterOutputException("Empty AUTHOR keyword");
        }
        
        int authorIndex = 0;
        
        for (Iterator it = authorsCodes.getCodes().iterator() ; it.hasNext() ; )
        {
            EXFOR_BIBAbstractCode author = (EXFOR_BIBAbstractCode)it.next();
            
	        // All three parameters are set again on each pass, so the statement is reused without
	        // clearParameters.
	        int i = 1;
	        
            EXFORFilterOutput.addAuthorStatement.setInt(i++, ptrKey);
            EXFORFilterOutput.addAuthorStatement.setString(i++, author.getCode());
            EXFORFilterOutput.addAuthorStatement.setInt(i++, authorIndex);
            EXFORFilterOutput.addAuthorStatement.executeUpdate();
	        
	        authorIndex++;
        }
	}

    /**
     * Inserts one EXFOR_STATUSES row for a status line, with STATUS_CODE_INDEX written as 0, and
     * is reached only when storeStatuses is true.
     */
    private void addKeywordStatus
	    (
		    int ptrKey,
		    int infoLineIndex,
		    EXFOR_Status status
	    )
	    throws FormatFilterOutputException, SQLException
	{
		if (EXFORFilterOutput.addStatusStatement == null)
		{
			String sql = "INSERT INTO EXFOR_STATUSES (PTR_KEY, INFO_LINE_INDEX, STATUS_CODE_INDEX, STATUS_CODE, ACC, SUBACC)                          VALUES (?,       ?,               ?,                 ?,           ?,   ?     )";
			EXFORFilterOutput.addStatusStatement = this.connection.prepareStatement(sql);
		}

	    int statusIndex = 0;

		int i = 1;
		EXFORFilterOutput.addStatusStatement.setInt(i++, ptrKey);
		EXFORFilterOutput.addStatusStatement.setInt(i++, infoLineIndex);
		EXFORFilterOutput.addStatusStatement.setInt(i++, statusIndex);
		// The status code is required; the accession and subaccession that the status refers to
		// are optional and stored as NULL when absent.
		EXFORFilterOutput.addStatusStatement.setString(i++, status.getStatusCode().getStatusCode());
        String accessionNumber = status.getAccessionNumber();
		if (accessionNumber == null)
		{
			EXFORFilterOutput.addStatusStatement.setNull(i++, Types.VARCHAR);
		}
		else
		{
			EXFORFilterOutput.addStatusStatement.setString(i++, accessionNumber);
		}
        Integer subaccessionNumber = status.getSubaccessionNumber();
        if (subaccessionNumber == null)
        {
            EXFORFilterOutput.addStatusStatement.setNull(i++, Types.NUMERIC);
        }
        else
        {
            EXFORFilterOutput.addStatusStatement.setInt(i++, subaccessionNumber.intValue());
        }
		EXFORFilterOutput.addStatusStatement.executeUpdate();
        
        statusIndex++;
	}
    
    /**
     * Returns the key of an SF value in table EXFOR_SF<n>, inserting it on a miss. Found and new
     * keys are cached under the number and value together, so the same text in two different SF
     * tables has two separate entries.
     */
    private int getOrCreateSFKey(int sfNumber, String sf) throws SQLException
    {
        // Checked before any SQL is built, so a cached SF costs no statement preparation.
        SFCacheEntry key = new SFCacheEntry(sfNumber, sf);
        if (this.sfCache.containsKey(key))
        {
            Integer i = (Integer)this.sfCache.get(key);
            if (i != null)
            {
                return i.intValue();
            }
            else
            {
                logger.error("null in sfCache");
            }
        }
        
        // Table and column names come from the number: for sfNumber 4 and value "X" the query
        // reads SELECT SF4_KEY FROM EXFOR_SF4 WHERE SF4 = ?.
        String sfColumnName = "SF" + sfNumber;
        String sfTableName = "EXFOR_" + sfColumnName;
        
        String sql;
        if (sf != null)
        {
        	// A null value must be matched with IS NULL, because = ? never matches SQL NULL.
        	sql = "SELECT " + sfColumnName + "_KEY FROM " + sfTableName + " WHERE " + sfColumnName + " = ?";
        }
        else
        {
        	sql = "SELECT " + sfColumnName + "_KEY FROM " + sfTableName + " WHERE " + sfColumnName + " IS NULL";
        }
        // Prepared on each miss, like the pointer lookup, because the text varies, and closed
        // again in the finally block.
        EXFORFilterOutput.isSFKeyPresentStatement = this.connection.prepareStatement(sql);
        
        ResultSet rs = null;
        try
        {
            if (sf != null)
            {
	        	EXFORFilterOutput.isSFKeyPresentStatement.setString(1, sf);
            }
            rs = EXFORFilterOutput.isSFKeyPresentStatement.executeQuery();
            boolean exist = rs.next();
            int sfKey;
            if (exist)
            {
                sfKey = rs.getInt(1);
                rs.close();
                rs = null;
            }
            else
            {
                rs.close();
                rs = null;
                // On a miss the value is inserted into the same numbered table through addSF.
                sfKey = this.addSF(sfNumber, sf);
            }
            this.sfCache.put(key, new Integer(sfKey));
            return sfKey;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (EXFORFilterOutput.isSFKeyPresentStatement != null)
            {
                EXFORFilterOutput.isSFKeyPresentStatement.close();
            }
        }
    }
    
    /**
     * Inserts an SF value into EXFOR_SF<n> with a key allocated by the policy, writing a null
     * value as SQL NULL, and returns the key.
     */
    private int addSF(int sfNumber, String sf) throws SQLException
    {
    	String sfColumnName = "SF" + sfNumber;
    	String sfTableName = "EXFOR_" + sfColumnName;
    	
        // sfNumber selects slot sfNumber - 1 of the nine-element array, so only 1 to 9 are valid:
        // 0 or 10 throws ArrayIndexOutOfBoundsException. Each table has its own slot because the
        // table name is part of the SQL.
        if (EXFORFilterOutput.addSFStatement[sfNumber - 1] == null)
        {
            String sql = "INSERT INTO " + sfTableName + " (" + sfColumnName + "_KEY, " + sfColumnName + ") VALUES (?, ?)";
            EXFORFilterOutput.addSFStatement[sfNumber - 1] = this.connection.prepareStatement(sql);
        }
        
        // The key sequence is per table and column, so SF3 and SF4 keys are allocated
        // independently.
        int sfKey = this.connection.getPolicy().nextvalForTable(this.connection, sfTableName, sfColumnName + "_KEY");
        
        int i = 1;

        EXFORFilterOutput.addSFStatement[sfNumber - 1].setInt(i++, sfKey);
        if (sf != null)
        {
        	EXFORFilterOutput.addSFStatement[sfNumber - 1].setString(i++, sf);
        }
        else
        {
        	EXFORFilterOutput.addSFStatement[sfNumber - 1].setNull(i++, Types.VARCHAR);
        }
        EXFORFilterOutput.addSFStatement[sfNumber - 1].executeUpdate();

        return sfKey;
    }
    
    /**
     * Inserts one EXFOR_REACTIONS row with 19 parameters: pointer key and component, three target
     * columns, three product columns, SF1 to SF9, the quantity without general modifiers, and the
     * general modifiers. NB_PTS, E_MIN and E_MAX are not set here; updateReaction fills them when
     * the matching data record arrives.
     */
    private void addReaction
    	(
		    String acc,
			int ptrKey,
			int iComponent,
			EXFOR_ReactionImpl reaction
		)
        throws FormatFilterOutputException, SQLException
    {
        if (EXFORFilterOutput.addReactionStatement == null)
        {
            String sql = "INSERT INTO EXFOR_REACTIONS (PTR_KEY, COMPONENT, TARGET_Z, TARGET_A, TARGET_STATE, PRODUCT_Z, PRODUCT_A, PRODUCT_STATE, SF1, SF2, SF3, SF4, SF5, SF6, SF7, SF8, SF9, QUANTITY, GENERAL_MODIFIERS) VALUES (?,       ?,         ?,        ?,        ?,            ?,         ?,         ?,             ?,   ?,   ?,   ?,   ?,   ?,   ?,   ?,   ?,   ?,        ?)";
            EXFORFilterOutput.addReactionStatement = this.connection.prepareStatement(sql);
        }
        
        EXFORFilterOutput.addReactionStatement.clearParameters();
        
        int i = 1;
        
        EXFORFilterOutput.addReactionStatement.setInt(i++, ptrKey);
        EXFORFilterOutput.addReactionStatement.setInt(i++, iComponent);
        
        // Target and product each fill Z, A and state in that order. The A column is a string so
        // that it can hold a mass number, "0" or a compound code.
        MaterialId materialId = reaction.getTargetMaterialId();
        if (materialId instanceof NaturalMaterialId) 
        {
            NaturalMaterialId natMatId = (NaturalMaterialId)materialId;
            EXFORFilterOutput.addReactionStatement.setInt(i++, natMatId.getZ());
            // A natural element is written with A "0" and a NULL state.
            EXFORFilterOutput.addReactionStatement.setString(i++, "0");            
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else if (materialId instanceof IsotopeMaterialId)
        {
            IsotopeMaterialId isoMatId = (IsotopeMaterialId)materialId;
            EXFORFilterOutput.addReactionStatement.setInt(i++, isoMatId.getZ());
            // An isotope writes its mass number as text, so A = 56 is stored as "56", and writes
            // its state as an integer.
            EXFORFilterOutput.addReactionStatement.setString(i++, Integer.toString(isoMatId.getA()));
            EXFORFilterOutput.addReactionStatement.setInt(i++, isoMatId.getState());
        }
        else if (materialId instanceof CompoundMaterialId) 
        {
            CompoundMaterialId compoundMatId = (CompoundMaterialId)materialId;
            EXFORFilterOutput.addReactionStatement.setInt(i++, compoundMatId.getZ());
            // A compound puts its compound code in the A column, with a NULL state.
            EXFORFilterOutput.addReactionStatement.setString(i++, compoundMatId.getCompoundCode());
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else if (materialId instanceof SpecialMaterialId)
        {
            // A special material leaves all three target columns NULL.
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.VARCHAR);
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else
        {
            // Any other material class aborts the subentry put with this message.
            throw new FormatFilterOutputException("Unexpected material : [" + materialId + "], " + materialId.getClass());
        }
        
        materialId = reaction.getProductMaterialId();
        // Unlike the target, the product may be missing, and it is then stored as three NULLs.
        if (materialId == null)
        {
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.VARCHAR);
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else if (materialId instanceof NaturalMaterialId) 
        {
            NaturalMaterialId natMatId = (NaturalMaterialId)materialId;
            EXFORFilterOutput.addReactionStatement.setInt(i++, natMatId.getZ());
            EXFORFilterOutput.addReactionStatement.setString(i++, "0");
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else if (materialId instanceof IsotopeMaterialId)
        {
            IsotopeMaterialId isoMatId = (IsotopeMaterialId)materialId;
            EXFORFilterOutput.addReactionStatement.setInt(i++, isoMatId.getZ());
            EXFORFilterOutput.addReactionStatement.setString(i++, Integer.toString(isoMatId.getA()));
            EXFORFilterOutput.addReactionStatement.setInt(i++, isoMatId.getState());
        }
        else if (materialId instanceof CompoundMaterialId) 
        {
            CompoundMaterialId compoundMatId = (CompoundMaterialId)materialId;
            EXFORFilterOutput.addReactionStatement.setInt(i++, compoundMatId.getZ());
            EXFORFilterOutput.addReactionStatement.setString(i++, compoundMatId.getCompoundCode());
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else if (materialId instanceof SpecialMaterialId)
        {
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.VARCHAR);
            EXFORFilterOutput.addReactionStatement.setNull(i++, Types.SMALLINT);
        }
        else
        {
            throw new FormatFilterOutputException("Unexpected material : [" + materialId + "], " + materialId.getClass());
        }
        
        // SF1 to SF9 are copied as strings straight onto the row, for j = 1 to 9 in column order;
        // the SF key tables are not consulted here.
        for (int j = 1 ; j <= 9 ; j++)
        {
            EXFORFilterOutput.addReactionStatement.setString(i++, reaction.getSF(j));
        }
        
        // The quantity is stored without its general modifiers, which go into their own column
        // next.
        EXFORFilterOutput.addReactionStatement.setString(i++, reaction.getQuantityWithoutGlModifiersString());
        EXFORFilterOutput.addReactionStatement.setString(i++, reaction.getGeneralModifiers());
        
        EXFORFilterOutput.addReactionStatement.executeUpdate();
    }
    
    /**
     * Sets NB_PTS, E_MIN and E_MAX on the reaction rows of one pointer key. Energies are written
     * in eV only when the units at both ends of the range are homogeneous with ELECTRONVOLT; in
     * every other case both columns are NULL together, never just one of them.
     */
    private void updateReaction
    	(
    	    int ptrKey,
            int nbPoints,
            ValueRange energyRange
    	)
	    throws FormatFilterOutputException, SQLException
	{
	    if (EXFORFilterOutput.updateReactionNbPointsStatement == null)
	    {
	        String sql = "UPDATE EXFOR_REACTIONS SET NB_PTS = ?, E_MIN = ?, E_MAX = ? WHERE PTR_KEY = ?";
	        EXFORFilterOutput.updateReactionNbPointsStatement = this.connection.prepareStatement(sql);
	    }
	    
	    EXFORFilterOutput.updateReactionNbPointsStatement.clearParameters();
	    
	    int i = 1;
	    EXFORFilterOutput.updateReactionNbPointsStatement.setInt(i++, nbPoints);
	    // A null range and an empty range are treated alike, with both energy columns set to NULL.
	    if ((energyRange == null) || energyRange.isEmpty())
	    {
		    EXFORFilterOutput.updateReactionNbPointsStatement.setNull(i++, Types.DOUBLE);
		    EXFORFilterOutput.updateReactionNbPointsStatement.setNull(i++, Types.DOUBLE);
	    }
	    else
	    {
            Value min = energyRange.getMin();
            Value max = energyRange.getMax();
            // Both units are checked, so a range with one unit not homogeneous with ELECTRONVOLT
            // loses both energies.
            if (min.getUnit().isHomogeneous(NuclearUnit.ELECTRONVOLT) && max.getUnit().isHomogeneous(NuclearUnit.ELECTRONVOLT))
            {
		        EXFORFilterOutput.updateReactionNbPointsStatement.setDouble(i++, energyRange.getMin().doubleValue(NuclearUnit.ELECTRONVOLT));
		        EXFORFilterOutput.updateReactionNbPointsStatement.setDouble(i++, energyRange.getMax().doubleValue(NuclearUnit.ELECTRONVOLT));
            }
            else
            {
                EXFORFilterOutput.updateReactionNbPointsStatement.setNull(i++, Types.DOUBLE);
                EXFORFilterOutput.updateReactionNbPointsStatement.setNull(i++, Types.DOUBLE);
            }
	    }
	    // PTR_KEY is the last placeholder, after the three SET values.
	    EXFORFilterOutput.updateReactionNbPointsStatement.setInt(i++, ptrKey);
	    
	    EXFORFilterOutput.updateReactionNbPointsStatement.executeUpdate();
	    int nbRows = EXFORFilterOutput.updateReactionNbPointsStatement.executeUpdate();
	    // The returned row count is compared with one. It is 0 when no REACTION row exists for the
	    // pointer and greater than one when the reaction was stored as several components; both
	    // cases are only logged.
	    if (nbRows != 1)
	    {
	        logger.error("NB_PTS column of EXFOR_REACTIONS table update failed [" + String.valueOf(nbRows) + " rows updated] (1 expected)");
	    }
	}

    /**
     * Empties and refills the lookup tables from the full detail tables, so after a commit they
     * reflect every stored row, not only the rows from this run. Any SQLException is wrapped with
     * a message and stops the rebuild at the failing table.
     */
    private void rebuildLookupTables() throws BaseException
    {
    	try
    	{
            //
            // Refill the lookup values tables from the stored data.
            //
    		for (int i = 1 ; i <= 9 ; i++)
    		{
    			// Each of the nine EXFOR_SF<i>S tables is emptied and refilled with the distinct
    			// non-null values of column SF<i>; for example, i = 3 fills EXFOR_SF3S from SF3 of
    			// EXFOR_REACTIONS.
    			this.connection.getPolicy().deleteTable(this.connection, "EXFOR_SF" + i + "S");
    			// Execute the insert for the current SF table.
                this.connection.safeExecuteUpdate("INSERT INTO EXFOR_SF" + i + "S (SF" + i + ") SELECT DISTINCT SF" + i + " FROM EXFOR_REACTIONS WHERE SF" + i + " IS NOT NULL");
    		}

            // Distinct QUANTITY values are copied with no NULL filter, unlike the SF columns.
            this.connection.getPolicy().deleteTable(this.connection, "EXFOR_QUANTITIES");
            this.connection.safeExecuteUpdate("INSERT INTO EXFOR_QUANTITIES SELECT DISTINCT QUANTITY FROM EXFOR_REACTIONS");

            // Keeps the distinct type and code pairs of the A, B, C, J, K, P, R and S reference
            // types; T, W and X references are not included.
            this.connection.getPolicy().deleteTable(this.connection, "EXFOR_LOOKUPS_REFERENCES");
           	this.connection.safeExecuteUpdate("INSERT INTO EXFOR_LOOKUPS_REFERENCES" +
            	" SELECT DISTINCT REFERENCE_TYPE, REFERENCE_CODE" +
            	" FROM EXFOR_REFERENCES WHERE REFERENCE_TYPE IN ('A','B','C','J','K','P','R','S')");

            // Lists each distinct code once, with the smallest keyword key that used it: a code
            // stored under KW_KEY 7 and 12 gets one row with 7.
            this.connection.getPolicy().deleteTable(this.connection, "EXFOR_LOOKUPS_CODEDS");
            this.connection.safeExecuteUpdate("INSERT INTO EXFOR_LOOKUPS_CODEDS" +
            	" SELECT MIN(KW_KEY), CODE" +
            	" FROM EXFOR_CODES" +
            	" INNER JOIN EXFOR_CODE_VALUES ON EXFOR_CODES.CODE_VALUE_KEY=EXFOR_CODE_VALUES.CODE_VALUE_KEY" +
            	" GROUP BY CODE");
    	}
    	catch (SQLException e)
    	{
    		throw new EXFORBaseException("Can't rebuild lookup values tables : ", e);
    	}
    }
    
    /**
     * Writes one EXFOR_CODES row per code, with CODE_INDEX counting from 0 in list order, linking
     * pointer, keyword key and line to the code's shared value key. Every list element must be an
     * EXFOR_BIBAbstractCode.
     */
    private void addKeywordCodes(int ptrKey, int keywordKey, int infoLineIndex, List codes) throws SQLException
    {
        if (EXFORFilterOutput.addCodeStatement == null)
        {
            String sql = "INSERT INTO EXFOR_CODES (PTR_KEY, KW_KEY, INFO_LINE_INDEX, CODE_INDEX, CODE_VALUE_KEY) VALUES                              (?,       ?,      ?,               ?,          ?)";
            EXFORFilterOutput.addCodeStatement = this.connection.prepareStatement(sql);
        }
        
        int codeIndex = 0;
        
        for(Iterator itCode = codes.iterator() ; itCode.hasNext() ; )
        {
            EXFOR_BIBAbstractCode code = (EXFOR_BIBAbstractCode)itCode.next();
            
            int i = 1;

            // Resolved before the insert, so a new code reaches EXFOR_CODE_VALUES before the row
            // that refers to it.
            int codeValueKey = this.getOrCreateCodeValueKey(code.getCode());
            
            EXFORFilterOutput.addCodeStatement.clearParameters();
            EXFORFilterOutput.addCodeStatement.setInt(i++, ptrKey);
            EXFORFilterOutput.addCodeStatement.setInt(i++, keywordKey);
            EXFORFilterOutput.addCodeStatement.setInt(i++, infoLineIndex);
            EXFORFilterOutput.addCodeStatement.setInt(i++, codeIndex);
            EXFORFilterOutput.addCodeStatement.setInt(i++, codeValueKey);
            EXFORFilterOutput.addCodeStatement.executeUpdate();
            
            codeIndex++;
        }
    }
    
	/**
	 * Writes the free-text lines of one information line, with FREETEXT_INDEX counting from 0 in
	 * list order.
	 */
	private void addKeywordFreeTexts(int ptrKey, int keywordKey, int infoLineIndex, List freeTexts)
		throws SQLException
	{
		// An empty list returns before the statement is even prepared.
		if (freeTexts.isEmpty())
		{
			return;
		}
        if (EXFORFilterOutput.addFreeTextStatement == null)
        {
            String sql = "INSERT INTO EXFOR_FREETEXTS (PTR_KEY, KW_KEY, INFO_LINE_INDEX, FREETEXT_INDEX, FREETEXT)                           VALUES (?,       ?,      ?,               ?,              ?)";
            EXFORFilterOutput.addFreeTextStatement = this.connection.prepareStatement(sql);
        }
        
        int freetextIndex = 0;
        
		for (Iterator itFreeText = freeTexts.iterator() ; itFreeText.hasNext() ; )
		{
			String freeTextLine = (String)itFreeText.next();
			
			int i = 1;
			EXFORFilterOutput.addFreeTextStatement.clearParameters();
			EXFORFilterOutput.addFreeTextStatement.setInt(i++, ptrKey);
			EXFORFilterOutput.addFreeTextStatement.setInt(i++, keywordKey);
			EXFORFilterOutput.addFreeTextStatement.setInt(i++, infoLineIndex);
			EXFORFilterOutput.addFreeTextStatement.setInt(i++, freetextIndex);
			EXFORFilterOutput.addFreeTextStatement.setString(i++, freeTextLine);
			EXFORFilterOutput.addFreeTextStatement.executeUpdate();
            
            freetextIndex++;
		}
	}
    
    /**
     * Returns the key of a file, with an optional zip entry, from the cache, the database or a new
     * insert. Slashes are normalised only in the SQL while the cache key keeps the raw names, so
     * a\b and a/b have separate cache entries but resolve to the same EXFOR_FILES row.
     */
    private int getOrCreateFileKey(String filename, String zipEntry) throws SQLException
    {
        FileKeyCacheEntry cacheKey = new FileKeyCacheEntry(filename, zipEntry);
        if (this.fileKeyCache.containsKey(cacheKey))
        {
            Integer i = (Integer)this.fileKeyCache.get(cacheKey);
            if (i != null)
            {
                return i.intValue();
            }
        }
        
        if (EXFORFilterOutput.isFilePresentStatement == null)
        {
            String sql = "SELECT FILE_KEY FROM EXFOR_FILES WHERE FILE_NAME=? AND ZIP_ENTRY IS NULL";
            EXFORFilterOutput.isFilePresentStatement = this.connection.prepareStatement(sql);
        }
        if (EXFORFilterOutput.isFileZipPresentStatement == null)
        {
            String sql = "SELECT FILE_KEY FROM EXFOR_FILES WHERE FILE_NAME=? AND ZIP_ENTRY=?";
            EXFORFilterOutput.isFileZipPresentStatement = this.connection.prepareStatement(sql);
        }
        
        // Two statements are kept because ZIP_ENTRY = NULL never matches; a plain file is looked
        // up with ZIP_ENTRY IS NULL instead.
        PreparedStatement pst = (zipEntry == null) ? EXFORFilterOutput.isFilePresentStatement : EXFORFilterOutput.isFileZipPresentStatement;
        
        ResultSet rs = null;
        try
        {
            pst.clearParameters();
            // Normalised in the same way as addFile, so a file stored with backslashes is found
            // again.
            pst.setString(1, filename.replace('\\', '/'));
            if (zipEntry != null)
            {
                pst.setString(2, zipEntry.replace('\\', '/'));
            }
            rs = pst.executeQuery();
            boolean exist = rs.next();
            int fileKey;
            if (exist)
            {
                fileKey = rs.getInt(1);
                rs.close();
                rs = null;
            }
            else
            {
                rs.close();
                rs = null;
                fileKey = this.addFile(filename, zipEntry);
            }
            // The key is cached under the raw file name and zip entry, not under the normalised
            // ones.
            this.fileKeyCache.put(cacheKey, new Integer(fileKey));
            return fileKey;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        }
    }

    /**
     * Inserts a heading with a HEADING_KEY allocated by the policy and returns the key;
     * getOrCreateHeadingKey calls it only after its lookup misses.
     */
    private int addHeading(String heading) throws SQLException
    {
        if (EXFORFilterOutput.addHeadingStatement == null)
        {
            String sql = "INSERT INTO EXFOR_HEADINGS (HEADING_KEY, HEADING) VALUES (?, ?)";
            EXFORFilterOutput.addHeadingStatement = this.connection.prepareStatement(sql);
        }
        
        int headingKey = this.connection.getPolicy().nextvalForTable(this.connection, "EXFOR_HEADINGS", "HEADING_KEY");

        int i = 1;
        
        EXFORFilterOutput.addHeadingStatement.clearParameters();
        EXFORFilterOutput.addHeadingStatement.setInt(i++, headingKey);
        EXFORFilterOutput.addHeadingStatement.setString(i++, heading);
        EXFORFilterOutput.addHeadingStatement.executeUpdate();

        return headingKey;
    }
    
    /**
     * Follows the same cache, query and insert sequence as the code-value lookup, for
     * EXFOR_HEADINGS, matching headings by exact string equality in the query.
     */
    private int getOrCreateHeadingKey(String heading) throws SQLException
    {
        if (this.headingKeyCache.containsKey(heading))
        {
            Integer i = (Integer)this.headingKeyCache.get(heading);
            if (i != null)
            {
                return i.intValue();
            }
        }
        
        if (EXFORFilterOutput.isHeadingKeyPresentStatement == null)
        {
            String sql = "SELECT HEADING_KEY FROM EXFOR_HEADINGS WHERE HEADING = ?";
            EXFORFilterOutput.isHeadingKeyPresentStatement = this.connection.prepareStatement(sql);
        }
        
        ResultSet rs = null;
        try
        {
            EXFORFilterOutput.isHeadingKeyPresentStatement.setString(1, heading);
            rs = EXFORFilterOutput.isHeadingKeyPresentStatement.executeQuery();
            boolean exist = rs.next();
            int headingKey;
            if (exist)
            {
                headingKey = rs.getInt(1);
                rs.close();
                rs = null;
            }
            else
            {
                rs.close();
                rs = null;
                headingKey = this.addHeading(heading);
            }
            // Found and new keys are both cached, so each distinct heading costs at most one query
            // while it stays cached.
            this.headingKeyCache.put(heading, new Integer(headingKey));
            return headingKey;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        }
    }
    
    /**
     * Inserts a unit with a UNIT_KEY allocated by the policy and returns the key;
     * getOrCreateUnitKey calls it only after its lookup misses.
     */
    private int addUnit(String unit) throws SQLException
    {
        if (EXFORFilterOutput.addUnitStatement == null)
        {
            String sql = "INSERT INTO EXFOR_UNITS (UNIT_KEY, UNIT) VALUES (?, ?)";
            EXFORFilterOutput.addUnitStatement = this.connection.prepareStatement(sql);
        }
        
        int unitKey = this.connection.getPolicy().nextvalForTable(this.connection, "EXFOR_UNITS", "UNIT_KEY");

        int i = 1;
        
        EXFORFilterOutput.addUnitStatement.clearParameters();
        EXFORFilterOutput.addUnitStatement.setInt(i++, unitKey);
        EXFORFilterOutput.addUnitStatement.setString(i++, unit);
        EXFORFilterOutput.addUnitStatement.executeUpdate();

        return unitKey;
    }
    
    /**
     * Follows the same cache, query and insert sequence as the heading lookup, for EXFOR_UNITS.
     */
    private int getOrCreateUnitKey(String unit) throws SQLException
    {
        if (this.unitKeyCache.containsKey(unit))
        {
            Integer i = (Integer)this.unitKeyCache.get(unit);
            if (i != null)
            {
                return i.intValue();
            }
        }
        
        if (EXFORFilterOutput.isUnitKeyPresentStatement == null)
        {
            String sql = "SELECT UNIT_KEY FROM EXFOR_UNITS WHERE UNIT = ?";
            EXFORFilterOutput.isUnitKeyPresentStatement = this.connection.prepareStatement(sql);
        }
        
        ResultSet rs = null;
        try
        {
            EXFORFilterOutput.isUnitKeyPresentStatement.setString(1, unit);
            rs = EXFORFilterOutput.isUnitKeyPresentStatement.executeQuery();
            boolean exist = rs.next();
            int unitKey;
            if (exist)
            {
                unitKey = rs.getInt(1);
                rs.close();
                rs = null;
            }
            else
            {
                rs.close();
                rs = null;
                unitKey = this.addUnit(unit);
            }
            // Found and new keys are both cached under the unit string itself.
            this.unitKeyCache.put(unit, new Integer(unitKey));
            return unitKey;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        }
    }
    
    /**
     * Writes one EXFOR_COLUMNS row per column of a numerical table, with its heading code, pointer
     * and unit code as plain strings rather than lookup keys. A table with zero columns writes
     * nothing.
     */
    private void addColumns
        (
            String acc,
            int subacc,
            EXFOR_NumericalTable table,
            boolean isCommonSection
        )
        throws SQLException
    {
		if (EXFORFilterOutput.addColumnStatement == null)
		{
		    String sql = "INSERT INTO EXFOR_COLUMNS (ACC, SUBACC, SECTION, COL_INDEX, HEADING, PTR, UNIT)                    VALUES (?,   ?,      ?,       ?,         ?,       ?,   ?)";
		    EXFORFilterOutput.addColumnStatement = this.connection.prepareStatement(sql);
		}
		
		for (int iColumn = 0 ; iColumn < table.getNbColumns() ; iColumn++)
		{
            int i = 1;

			EXFORFilterOutput.addColumnStatement.setString(i++, acc);
            EXFORFilterOutput.addColumnStatement.setInt(i++, subacc);
            // Section 'C' marks the common table and 'D' the data table, so the same COL_INDEX can
            // appear once in each.
            EXFORFilterOutput.addColumnStatement.setString(i++, isCommonSection ? "C" : "D");
            EXFORFilterOutput.addColumnStatement.setInt(i++, iColumn);
			EXFORFilterOutput.addColumnStatement.setString(i++, table.getDataHeading(iColumn).getDataHeadingCode());
            
            // A column without a pointer stores NULL in PTR. A present pointer goes through
            // String.valueOf, so 'B' is stored as "B".
            if (table.getPointer(iColumn) == null)
            {
    			EXFORFilterOutput.addColumnStatement.setNull(i++, Types.VARCHAR);
            }
            else
            {
    			EXFORFilterOutput.addColumnStatement.setString(i++, String.valueOf(table.getPointer(iColumn)));
            }

            EXFORFilterOutput.addColumnStatement.setString(i++, table.getDataUnit(iColumn).getDataUnitCode());
            
			EXFORFilterOutput.addColumnStatement.executeUpdate();
		}
    }

    /**
     * Closes each static statement and sets its field to null, which makes the next use of any
     * insert or query prepare it again. A close that throws ends the sequence, and the exception
     * propagates.
     */
    private void closePreparedStatement() throws SQLException
    {
        if (EXFORFilterOutput.addFileStatement != null)
        {
            EXFORFilterOutput.addFileStatement.close();
            EXFORFilterOutput.addFileStatement = null;
        }
        if (EXFORFilterOutput.addLocationStatement != null)
        {
            EXFORFilterOutput.addLocationStatement.close();
            EXFORFilterOutput.addLocationStatement = null;
        }
        if (EXFORFilterOutput.addEntryStatement != null)
        {
            EXFORFilterOutput.addEntryStatement.close();
            EXFORFilterOutput.addEntryStatement = null;
        }
        if (EXFORFilterOutput.addPtrStatement != null)
        {
            EXFORFilterOutput.addPtrStatement.close();
            EXFORFilterOutput.addPtrStatement = null;
        }
        if (EXFORFilterOutput.addReactionStatement != null)
        {
            EXFORFilterOutput.addReactionStatement.close();
            EXFORFilterOutput.addReactionStatement = null;
        }
        if (EXFORFilterOutput.updateReactionNbPointsStatement != null)
        {
            EXFORFilterOutput.updateReactionNbPointsStatement.close();
            EXFORFilterOutput.updateReactionNbPointsStatement = null;
        }
        if (EXFORFilterOutput.addCodeValueStatement != null)
        {
            EXFORFilterOutput.addCodeValueStatement.close();
            EXFORFilterOutput.addCodeValueStatement = null;
        }
        if (EXFORFilterOutput.addCodeStatement != null)
        {
            EXFORFilterOutput.addCodeStatement.close();
            EXFORFilterOutput.addCodeStatement = null;
        }
        if (EXFORFilterOutput.addFreeTextStatement != null)
        {
            EXFORFilterOutput.addFreeTextStatement.close();
            EXFORFilterOutput.addFreeTextStatement = null;
        }
        if (EXFORFilterOutput.addAuthorStatement != null)
        {
            EXFORFilterOutput.addAuthorStatement.close();
            EXFORFilterOutput.addAuthorStatement = null;
        }
        if (EXFORFilterOutput.addReferenceStatement != null)
        {
            EXFORFilterOutput.addReferenceStatement.close();
            EXFORFilterOutput.addReferenceStatement = null;
        }
        if (EXFORFilterOutput.addRelatedReferenceStatement != null)
        {
            EXFORFilterOutput.addRelatedReferenceStatement.close();
            EXFORFilterOutput.addRelatedReferenceStatement = null;
        }
        if (EXFORFilterOutput.addHistoryStatement != null)
        {
            EXFORFilterOutput.addHistoryStatement.close();
            EXFORFilterOutput.addHistoryStatement = null;
        }
        if (EXFORFilterOutput.addStatusStatement != null)
        {
            EXFORFilterOutput.addStatusStatement.close();
            EXFORFilterOutput.addStatusStatement = null;
        }
        // All nine SF insert slots are checked, since any subset of them may have been prepared.
        for (int i = 0 ; i < EXFORFilterOutput.addSFStatement.length ; i++)
        {
            if (EXFORFilterOutput.addSFStatement[i] != null)
            {
                EXFORFilterOutput.addSFStatement[i].close();
                EXFORFilterOutput.addSFStatement[i] = null;
            }
        }
        if (EXFORFilterOutput.getKeywordKeyStatement != null)
        {
            EXFORFilterOutput.getKeywordKeyStatement.close();
            EXFORFilterOutput.getKeywordKeyStatement = null;
        }
        if (EXFORFilterOutput.isCodeValueKeyPresentStatement != null)
        {
            EXFORFilterOutput.isCodeValueKeyPresentStatement.close();
            EXFORFilterOutput.isCodeValueKeyPresentStatement = null;
        }        
        if (EXFORFilterOutput.isPtrKeyPresentStatement != null)
        {
            EXFORFilterOutput.isPtrKeyPresentStatement.close();
            EXFORFilterOutput.isPtrKeyPresentStatement = null;
        }
        if (EXFORFilterOutput.isFilePresentStatement != null)
        {
            EXFORFilterOutput.isFilePresentStatement.close();
            EXFORFilterOutput.isFilePresentStatement = null;
        }
        if (EXFORFilterOutput.isFileZipPresentStatement != null)
        {
            EXFORFilterOutput.isFileZipPresentStatement.close();
            EXFORFilterOutput.isFileZipPresentStatement = null;
        }
        if (EXFORFilterOutput.isEntryPresentStatement != null)
        {
            EXFORFilterOutput.isEntryPresentStatement.close();
            EXFORFilterOutput.isEntryPresentStatement = null;
        }
        if (EXFORFilterOutput.isSFKeyPresentStatement != null)
        {
            EXFORFilterOutput.isSFKeyPresentStatement.close();
            EXFORFilterOutput.isSFKeyPresentStatement = null;
        }
        if (EXFORFilterOutput.addColumnStatement != null)
        {
            EXFORFilterOutput.addColumnStatement.close();
            EXFORFilterOutput.addColumnStatement = null;
        }
        if (EXFORFilterOutput.addHeadingStatement != null)
        {
            EXFORFilterOutput.addHeadingStatement.close();
            EXFORFilterOutput.addHeadingStatement = null;
        }
        if (EXFORFilterOutput.isHeadingKeyPresentStatement != null)
        {
            EXFORFilterOutput.isHeadingKeyPresentStatement.close();
            EXFORFilterOutput.isHeadingKeyPresentStatement = null;
        }
        if (EXFORFilterOutput.addUnitStatement != null)
        {
            EXFORFilterOutput.addUnitStatement.close();
            EXFORFilterOutput.addUnitStatement = null;
        }
        if (EXFORFilterOutput.isUnitKeyPresentStatement != null)
        {
            EXFORFilterOutput.isUnitKeyPresentStatement.close();
            EXFORFilterOutput.isUnitKeyPresentStatement = null;
        }
    }

    /**
     * Cache key for SF lookups. Two keys are equal when the SF number and the value match, and two
     * null values count as equal. The hash is 27 times the number plus the value's hash, so number
     * 2 with "N" gives 54 + 78 = 132, and a null value adds nothing.
     */
    private static class SFCacheEntry
    {
        private int sfNumber;
        private String sf;
        
        public SFCacheEntry(int sfNumber, String sf)
        {
            this.sfNumber = sfNumber;
            this.sf = sf;
        }
        
        public boolean equals(Object o)
        {
            if (!(o instanceof SFCacheEntry))
            {
                return false;
            }
            
            SFCacheEntry other = (SFCacheEntry)o;
            return (this.sfNumber == other.sfNumber) && ((this.sf == null) ? (other.sf == null) : (this.sf.equals(other.sf)));
        }
        
        public int hashCode()
        {
            int result = 27 * this.sfNumber;
            if (this.sf != null)
            {
                result += this.sf.hashCode();
            }
            return result;
        }
    }
    
    /**
     * Cache key for pointer lookups, built from accession, subaccession and pointer letter. acc
     * must be non-null because both equals and hashCode call methods on it. The hash adds the
     * three parts: "X", 1 and 'A' give 88 + 1 + 65 = 154, and a null pointer adds 0.
     */
    private static class PtrCacheEntry
    {
        private String acc;
        private int subacc;
        private Character ptr;
        
        public PtrCacheEntry(String acc, int subacc, Character ptr)
        {
            this.acc = acc;
            this.subacc = subacc;
            this.ptr = ptr;
        }
        
        public boolean equals(Object o)
        {
            if (!(o instanceof PtrCacheEntry))
            {
                return false;
            }
            
            PtrCacheEntry other = (PtrCacheEntry)o;
            return (this.acc.equals(other.acc)) && (this.subacc == other.subacc) &&
            	((this.ptr == null) ? (other.ptr == null) : (this.ptr == other.ptr));
        }
        
        public int hashCode()
        {
            int result = this.acc.hashCode();
            result += this.subacc;
            result += this.ptr == null ? 0 : this.ptr.hashCode();
            return result;
        }
    }
    
    /**
     * Cache key for file lookups. The filename must be non-null, and a null zip entry equals only
     * another null one. The hash is 27 times the filename hash plus the zip entry hash, so "a"
     * with no zip entry gives 27 * 97 = 2619.
     */
    private static class FileKeyCacheEntry
    {
        private String filename;
        private String zipEntry;
        
        public FileKeyCacheEntry(String filename, String zipEntry)
        {
            this.filename = filename;
            this.zipEntry = zipEntry;
        }
        
        public boolean equals(Object o)
        {
            if (!(o instanceof FileKeyCacheEntry))
            {
                return false;
            }
            
            FileKeyCacheEntry other = (FileKeyCacheEntry)o;
            return (this.filename.equals(other.filename)) &&
            	((this.zipEntry == null) ? (other.zipEntry == null) : (this.zipEntry.equals(other.zipEntry)));
        }
        
        public int hashCode()
        {
            int result = 27 * this.filename.hashCode();
            if (this.zipEntry != null)
            {
                result += this.zipEntry.hashCode();
            }
            return result;
        }
    }
}
