/*
 * Adapts an open JDBC ResultSet of CINDA rows to the SearchResults cursor and the table metadata
 * the program uses. The constructor moves to the first row and caches whether one exists. Each
 * next call builds a CindaSearchResult from the current row's 18 columns in a fixed order, then
 * advances. The shared CindaLookupValues turns raw codes into material, quantity, country, lab,
 * work type, reference type and documentation-source objects. getDocumentation links the
 * documentation to a journal, report or book, choosing the lookup key by reference type.
 */
package janus.database.cinda;

import janus.data.cinda.Book;
import janus.data.cinda.Documentation;
import janus.data.cinda.Journal;
import janus.data.cinda.Report;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CindaSearchResults implements SearchResults {
	/**
	 * The Class used for the logger name is resolved by name once and cached in
	 * cindaSearchResultsClass.
	 */
	private static final Logger logger = Logger.getLogger(CindaSearchResults.cindaSearchResultsClass == null ? (cindaSearchResultsClass = classForName("janus.database.cinda.CindaSearchResults")) : CindaSearchResults.cindaSearchResultsClass);
	private ResultSet resultSet;
	/**
	 * Look-ahead flag. It is true when the ResultSet cursor sits on a row that next has not yet
	 * returned.
	 */
	private boolean hasNext;
	private CindaLookupValues lookups;


	/**
	 * These indices address both columnsHeaders and columnsClasses, and they must match the case
	 * numbers in CindaSearchResult.getValueAt.
	 */
	public final static int COLUMN_MATERIAL = 0;
	public final static int COLUMN_QUANTITY = 1;
	public final static int COLUMN_EMIN = 2;
	public final static int COLUMN_EMAX = 3;
	public final static int COLUMN_COUNTRY = 4;
	public final static int COLUMN_LAB = 5;
	public final static int COLUMN_BLOCK_NUMBER = 6;
	public final static int COLUMN_WORK_TYPE = 7;
	public final static int COLUMN_REFERENCE_TYPE = 8;
	public final static int COLUMN_DOCUMENTATION = 9;
	public final static int COLUMN_DATE = 10;
	public final static int COLUMN_AUTHOR_COMMENTS = 11;

	public static String[] columnsHeaders = {
		"Material",				// column 0: 0 = material id
		"Quantity",				// column 1: 1 = quantity
		"Energy\nMin (eV)",		// column 2: 2 = energy min
		"Energy\nMax (eV)",		// column 3: 3 = energy max
		"Country",				// column 4: 4 = country id
		"Lab",					// column 5: 5 = lab id
		"Block\nNumber",		// column 6: 6 = block number
		"Work\nType",			// column 7: 7 = work type
		"Ref.\nType",			// column 8: 8 = reference type
		"Documentation\nRef-Vol-Page",	// column 9: 9 = documentation reference
		"Date\n(YYYYMM)",		// column 10: 10 = reference date
		"Author\nComments"		// column 11: 11 = author comments
	};
	/**
	 * The entries must stay in column order and match the types getValueAt returns. Shared classes
	 * are resolved once through the static cache fields below.
	 */
	public static Class[] columnsClasses = {
		(CindaSearchResults.materialIdClass == null ? (materialIdClass = classForName("janus.database.MaterialId")) : CindaSearchResults.materialIdClass),	
			//columnsClasses[0] is of class MaterialId
		(CindaSearchResults.stringCodeClass == null ? (stringCodeClass = classForName("janus.data.StringCode")) : CindaSearchResults.stringCodeClass),	
			//columnsClasses[1] is of class StringCode
		(CindaSearchResults.stringClass == null ? (stringClass = classForName("java.lang.String")) : CindaSearchResults.stringClass),	
			//columnsClasses[2] is of class String
		(CindaSearchResults.stringClass == null ? (stringClass = classForName("java.lang.String")) : CindaSearchResults.stringClass),	
			//columnsClasses[3] is of class String
		(CindaSearchResults.stringCodeClass == null ? (stringCodeClass = classForName("janus.data.StringCode")) : CindaSearchResults.stringCodeClass),	
			//columnsClasses[4] is of class StringCode
		(CindaSearchResults.stringCodeClass == null ? (stringCodeClass = classForName("janus.data.StringCode")) : CindaSearchResults.stringCodeClass),	
			//columnsClasses[5] is of class StringCode
		(CindaSearchResults.integerClass == null ? (integerClass = classForName("java.lang.Integer")) : CindaSearchResults.integerClass),	
			//columnsClasses[6] is of class Integer
		(CindaSearchResults.stringCodeClass == null ? (stringCodeClass = classForName("janus.data.StringCode")) : CindaSearchResults.stringCodeClass),	
			//columnsClasses[7] is of class StringCode
		(CindaSearchResults.stringCodeClass == null ? (stringCodeClass = classForName("janus.data.StringCode")) : CindaSearchResults.stringCodeClass),	
			//columnsClasses[8] is of class StringCode
		(CindaSearchResults.documentationClass == null ? (documentationClass = classForName("janus.data.cinda.Documentation")) : CindaSearchResults.documentationClass),	
			//columnsClasses[9] is of class Documentation
		(CindaSearchResults.integerClass == null ? (integerClass = classForName("java.lang.Integer")) : CindaSearchResults.integerClass),	
			//columnsClasses[10] is of class Integer
		(CindaSearchResults.stringClass == null ? (stringClass = classForName("java.lang.String")) : CindaSearchResults.stringClass),	
			//columnsClasses[11] is of class String
	};
/**
 * The cursor is advanced here, so an empty result set gives hasNext false before any call to next.
 */
public CindaSearchResults(ResultSet resultSet, CindaLookupValues lookups) throws SearchException {
	this.resultSet = resultSet;
	this.lookups = lookups;
	try {
		this.hasNext = this.resultSet.next();
	}
	catch (SQLException e) {
		throw new SearchException(e);
	}
}
/**
 * The result set is nulled after closing, so a second close does nothing.
 */
public void close() throws SearchException {
	try {
		if (resultSet != null) {
			resultSet.close();
			resultSet = null;
		}
	}
	catch (SQLException e) {
		throw new SearchException(e);
	}
}
/**
 * An index outside 0 to 11 throws ArrayIndexOutOfBoundsException, as does getColumnName.
 */
public Class getColumnClass(int columnIndex) {
	return columnsClasses[columnIndex];
}
public int getColumnCount() {
	return columnsClasses.length;
}
public String getColumnName(int columnIndex) {
	return columnsHeaders[columnIndex];
}
/**
 * Always returns a Documentation built from the three reference parts. A source is attached only
 * for reference types with a lookup, and it stays null when the lookup finds nothing, which is
 * logged at info level.
 */
private Documentation getDocumentation(String refTypeCode, String refRoot, String refVolume, String refEnd) throws SQLException {
	Documentation documentation = new Documentation(refRoot, refVolume, refEnd);
	if (refTypeCode == null) return documentation;
	String docStr = documentation.toString().trim();
	// link the documentation source object according to the reference type
	if (refTypeCode.equals("J") || refTypeCode.equals("*")) {
		// need to look up the journal
		String s = docStr.substring(0, Math.min(docStr.length(), 4)).trim();
		Journal journal = lookups.getJournalFromCindaCode(s);
		documentation.setSource(journal);
		if (journal == null) logger.info("Journal not found for ref=[" + docStr + "]");
	}
	if (refTypeCode.equals("P") || refTypeCode.equals("R") || refTypeCode.equals("S")) {
		// need to look up the report, trying ever shorter hyphen-terminated prefixes
		Report report = null;
		// For example, "XYZ-R-12" tries "XYZ-R-" and then "XYZ-". The search stops at the first
		// hit. A hyphen at index 0 is never tried.
		for (int iHyphen = docStr.lastIndexOf('-'); iHyphen > 0 && report == null; iHyphen = (iHyphen > 1 ? docStr.lastIndexOf('-', iHyphen - 1) : -1)) {
			String s = docStr.substring(0, iHyphen) + "-";
			report = lookups.getReportFromCode(s);
		}
		documentation.setSource(report);
		if (report == null) logger.info("Report not found for ref=[" + docStr + "]");
	}
	if (refTypeCode.equals("B")) {
		// need to look up the book
		String s = docStr.substring(0, Math.min(docStr.length(), 10)).trim();
		Book book = lookups.getBookFromCode(s);
		documentation.setSource(book);
		if (book == null) logger.info("Book not found for ref=[" + docStr + "]");
	}
	if (refTypeCode.equals("C")) {
		// need to look up the conference; conferences are cataloged as Book
		String s = docStr.substring(0, Math.min(8, docStr.length())).trim();
		Book book = lookups.getBookFromCode(s);
		documentation.setSource(book);
		if (book == null) logger.info("Conference not found for ref=[" + docStr + "]");
	}
	// Here the journal key comes from the untrimmed root part and not from the combined string.
	if (refTypeCode.equals("W") && refVolume.equals("TO B") && refEnd.equals("E PUBL")) {
		// exceptional case, the reference is in fact a journal
		String s = refRoot.trim();
		Journal journal = lookups.getJournalFromCindaCode(s);
		documentation.setSource(journal);
		if (journal == null) logger.info("Journal for TO BE PUBL not found for ref=[" + docStr + "]");
	}
	return documentation;
}
public boolean hasNext() throws SearchException {
	return hasNext;
}
/**
 * Reads the current row into a new result and only then advances. Advancing earlier would make the
 * remaining getX calls read the next row.
 */
public SearchResult next() throws SearchException {
	try {
		ResultSet rs = resultSet;
		CindaSearchResult result = new CindaSearchResult();
		int i = 1;
		// The atomic number and the raw mass string are read together because the converter needs
		// both to tell an isotope from a natural element, a compound or a special material.
		int z = rs.getInt(i++);  // column 1 in SQL statement
		String aStr = rs.getString(i++);  // column 2 in SQL statement
		result.setMaterialId(Cinda_DatabaseIdConverter.ZAtoMaterialId(z, aStr));
		result.setQuantity(lookups.getQuantityFromCode(rs.getString(i++))); //3
		String countryCode = rs.getString(i++); //4
		String labCode = rs.getString(i++); //5
		result.setCountry(lookups.getCountryFromCode(countryCode));
		// The lab lookup takes the country code as well as the lab code.
		result.setLab(lookups.getLabFromCode(countryCode, labCode));
		// getInt returns 0 for SQL NULL, so a missing block number becomes 0 and not null. The
		// same holds for the reference date, and getDouble gives 0.0 for missing energies.
		result.setBlockNumber(new Integer(rs.getInt(i++)));
		result.setWorkType(lookups.getWorkTypeFromCode(rs.getString(i++))); //7
		result.setEMinStr(rs.getString(i++)); //8
		result.setEMaxStr(rs.getString(i++)); //9
		result.setHierarchy(rs.getString(i++)); //10
		String refTypeCode = rs.getString(i++); //11
		result.setReferenceType(lookups.getReferenceTypeFromCode(refTypeCode));
		String refRoot = rs.getString(i++); //12
		String refVol = rs.getString(i++); //13
		String refEnd = rs.getString(i++); //14
		result.setDocumentation(getDocumentation(refTypeCode, refRoot, refVol, refEnd));
		result.setReferenceDate(new Integer(rs.getInt(i++))); //15
		result.setComments(rs.getString(i++)); //16
		result.setEMin(new Double(rs.getDouble(i++))); //17
		result.setEMax(new Double(rs.getDouble(i++))); //18
		hasNext = rs.next();
		return result;
	}
	catch (SQLException e) {
		throw new SearchException(e);
	}
}

    /**
     * Lazily filled caches for the Class objects used by the static initialisers above.
     */
    static Class cindaSearchResultsClass;
    static Class materialIdClass;
    static Class stringCodeClass;
    static Class stringClass;
    static Class integerClass;
    static Class documentationClass;


    /**
     * @return java.lang.Class
     * @param className java.lang.String
     */
    static Class classForName(String className) {
	    try {
		    return Class.forName(className);
	    } catch(ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
