/*
 * Wraps a JDBC ResultSet of CINDA rows as SearchResults, turning each row into a
 * Cinda200xSearchResult. The constructor moves to the first row, and hasNext reports the cached
 * outcome of the latest row move. next reads the current row's columns in a fixed order, resolves
 * codes through the shared Cinda200xLookupValues tables, and then moves to the following row.
 * Static arrays give the display column names and classes, and close releases the result set.
 */
package janus.database.cinda200x;

import janus.data.cinda.Book;
import janus.data.cinda.Journal;
import janus.data.cinda.Report;
import janus.data.cinda200x.Cinda200xDocumentation;
import janus.data.labs.AreaId;
import janus.data.labs.CountryId;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;
import janus.tools.StringToolbox;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class Cinda200xSearchResults implements SearchResults {
	/**
	 * Class objects cached by the static initializers below, each resolved by name through
	 * classForName the first time it is needed.
	 */
	static Class cinda200xSearchResultsClass;
	static Class materialIdClass;
	static Class stringCodeClass;
	static Class stringClass;
	static Class cinda200xDocumentationClass;
	static Class integerClass;

	private static final Logger logger = Logger.getLogger( 
			(cinda200xSearchResultsClass == null) ? 
			(cinda200xSearchResultsClass = classForName("janus.database.cinda200x.Cinda200xSearchResults")) : 
				cinda200xSearchResultsClass);

	private ResultSet resultSet;

	/**
	 * Holds the result of the latest ResultSet.next call, so it tells whether a row is positioned
	 * and ready to read.
	 */
	private boolean hasNext;
	
	private Cinda200xLookupValues lookups;
	
	// Zero based column indices, as used by getColumnClass and getColumnName
	public static final int COLUMN_MATERIAL			= 0;
	public static final int COLUMN_QUANTITY			= 1;
	public static final int COLUMN_REACTION			= 2;
	public static final int COLUMN_EMIN 		 	= 3;
	public static final int COLUMN_EMAX				= 4;
	public static final int COLUMN_COUNTRY			= 5;
	public static final int COLUMN_LAB				= 6;
	public static final int COLUMN_BLOCK			= 7;
	public static final int COLUMN_WORK_TYPE		= 8;
	public static final int COLUMN_REFERENCE_TYPE	= 9;
	public static final int COLUMN_DOCUMENTATION	= 10;
	public static final int COLUMN_DATE				= 11;
	public static final int COLUMN_AUTHOR_COMMENTS	= 12;

	/**
	 * Parallel to columnsClasses and the COLUMN_ constants; getColumnCount uses only the classes
	 * array length, so both arrays must keep 13 entries.
	 */
	public static String[] columnsHeaders = {
		"Material", 
		"Quantity", 
		"Reaction\nProcess",
		"Energy\nMin (eV)",
		"Energy\nMax (eV)",
		"Country",
		"Lab",
		"Block",
		"Work\nType",
		"Ref.\nType",
		"Documentation",
		"Date\n(YYYYMM)",
		"Author\nComments"
	};
	/**
	 * Entries follow the display order of the COLUMN_ constants, not the SQL column order that
	 * next reads.
	 */
	public static Class[] columnsClasses = {
		(materialIdClass == null) ? (materialIdClass = classForName("janus.database.MaterialId")) : materialIdClass,
		(stringCodeClass == null) ? (stringCodeClass = classForName("janus.data.StringCode")) : stringCodeClass,
		(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,	// Reaction List
		(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,  // EMin
		(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,  // EMax
		(stringCodeClass == null) ? (stringCodeClass = classForName("janus.data.StringCode")) : stringCodeClass,   // Country
		(stringCodeClass == null) ? (stringCodeClass = classForName("janus.data.StringCode")) : stringCodeClass,   // Lab
		(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,  // Block
		(stringCodeClass == null) ? (stringCodeClass = classForName("janus.data.StringCode")) : stringCodeClass,   // Work Type
		(stringCodeClass == null) ? (stringCodeClass = classForName("janus.data.StringCode")) : stringCodeClass,   // Reference Type
		(cinda200xDocumentationClass == null) ? (cinda200xDocumentationClass = 
			classForName("janus.data.cinda200x.Cinda200xDocumentation")) : cinda200xDocumentationClass,	// Documentation
		(integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass,		// Dates
		(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass		// Author comments
	};
	
	/**
	 * Creates a new instance of Cinda200xSearchResults
	 */
	public Cinda200xSearchResults(ResultSet resultSet, Cinda200xLookupValues lookups) throws SearchException {
		this.resultSet = resultSet;
		this.lookups = lookups;
		try {
			// Moving to the first row here makes hasNext correct before any next call; an empty
			// result set gives false.
			hasNext = this.resultSet.next();
		}
		catch (SQLException e) {
			throw new SearchException(e);
		}
	}

	public void close() throws SearchException {
		try {
			if (resultSet != null) {
				resultSet.close();
				// Nulling the field makes a second close do nothing.
				resultSet = null;
			}
		} catch (SQLException e) {
			throw new SearchException(e);
		}
	}
     
	/**
	 * Indices outside 0 to 12 throw ArrayIndexOutOfBoundsException.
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

	private Cinda200xDocumentation getDocumentation(
		String refTypeCode, 
		String refReference) 
		throws SQLException
	{
		Cinda200xDocumentation documentation = new Cinda200xDocumentation(refReference);
		// With no reference type, the documentation is returned with no source set.
		if (refTypeCode == null) return documentation;
		
		// The lookups below use the trimmed string form of the documentation; only the
		// unpublished-work case uses refReference directly.
		String docStr = documentation.toString().trim();
		// Journal
		if ("J".equals(refTypeCode) ||
			"*".equals(refTypeCode)) {
				
			// The first token of the comma split is the journal code, and a missing journal still
			// sets a null source.
			String[] tokens = StringToolbox.split(docStr, ',', true);
			Journal journal = lookups.getJournalFromCode(tokens[0]);
			documentation.setSource(journal);
			if (journal == null) {
				logger.info("Journal not found for ref=[" + docStr + "]");
			}
		}
			
		// Report
		if ("P".equals(refTypeCode) ||
			"R".equals(refTypeCode) ||
			"S".equals(refTypeCode)) {
				Report report = null;
				String reportCode = null;
				// Walks back through the hyphens, looking up each prefix up to a hyphen past index
				// 0, hyphen included, until one is found. For "ABC-12-3", "ABC-12-" is tried first,
				// then "ABC-". With no such hyphen, reportCode stays null and that null is what gets
				// looked up.
				int iHyphen = docStr.lastIndexOf('-');
				while (iHyphen > 0 && report == null) {
					reportCode = docStr.substring(0, iHyphen) + "-"; 
					report = lookups.getReportFromCode(reportCode);
					// A hyphen at index 1 leaves only index 0 before it, which the loop condition
					// rejects anyway, so the walk stops at once.
					if (iHyphen > 1) {
						iHyphen = docStr.lastIndexOf('-', iHyphen - 1);
					} else {
						iHyphen = -1;	
					}
				}
				// After a match this repeats the same lookup; after no match it looks up the last
				// prefix tried once more, for example "ABC-".
				report = lookups.getReportFromCode(reportCode);
				documentation.setSource(report);
				if (report == null)
					logger.info("Report not found for ref=["+docStr+"]");
		}
			
		// Book
		if ("B".equals(refTypeCode)) {
			String[] tokens = StringToolbox.split(docStr, ',', true);
			Book book = lookups.getBookFromCode(tokens[0]);
			documentation.setSource(book);
			if (book == null) {
				logger.info("Book not found for ref=[" + docStr + "]");
			}
		}
			
		// Conference publication
		if ("C".equals(refTypeCode)) {
			String[] tokens = StringToolbox.split(docStr, ',', true);
			// Conference codes are resolved through the same book table as type "B".
			Book book = lookups.getBookFromCode(tokens[0]);
			documentation.setSource(book);
			if (book == null) {
				logger.info("Conference not found for ref=[" + docStr + "]");
			}
		}
			
		// Unpublished work
		if ("W".equals(refTypeCode) && refReference.equals("TO BE PUBL")) {
			Journal journal = lookups.getJournalFromCode(refReference);
			documentation.setSource(journal);
			if (journal == null) {
				logger.info("Journal for " +
					"TO BE PUBL not found for ref=[" + docStr + "]");
			}
		}
		
		return documentation;
	}
	
	public boolean hasNext() throws SearchException {
		return hasNext;
	}

	/**
	 * Callers must check hasNext first. The query must return 19 columns in this order: Z, A,
	 * state, quantity, two reaction columns, area, country, lab, block, work type, EMin text, EMax
	 * text, reference type, reference, date, comments, EMin number, and EMax number.
	 */
	public SearchResult next() throws SearchException {
		try {
			ResultSet rs = resultSet;
			Cinda200xSearchResult result = new Cinda200xSearchResult();

			// get all the data from the result row
			int i = 1;
			int z;
			String aStr, stateStr;
			
			// Z, A and state -> MaterialId
			z 			= rs.getInt(i++);
			aStr 		= rs.getString(i++);
			stateStr 	= rs.getString(i++);
			// The A text decides the kind of material: for example "MNY" and "LPF" give special
			// ids, non-numeric text gives a compound, and 0 gives the natural element.
			result.setMaterialId(Cinda200x_DatabaseIdConverter.ZAtoMaterialId(z, aStr, stateStr));
	
			// quantity code -> StringCode
			result.setQuantity(
				lookups.getQuantityFromCode(rs.getString(i++)));
				
			// Join the two reaction columns into a comma separated list
			result.setReaction(
				rs.getString(i++) + "," + rs.getString(i++));
			
			// area, country and lab codes -> CountryId and lab
			int areaCode = rs.getInt(i++);
			String countryCode = rs.getString(i++);
			String labCode = rs.getString(i++);
			CountryId countryId = lookups.getCountryFromCode(countryCode);
			// The country code "ZZZ" is replaced by the international country of the row's area;
			// the lab is still looked up with "ZZZ".
			if ("ZZZ".equals(countryCode)) {
				countryId = CountryId.getInternationalCountry(
					AreaId.getFromCode(areaCode));
			}

			result.setCountry(countryId);
			result.setLab(lookups.getLabFromCode(countryCode, labCode));
			
			// block -> String
			result.setBlock(rs.getString(i++));
			
			// work type code -> StringCode
			result.setWorkType(lookups.getWorkTypeFromCode(rs.getString(i++)));
			
			// The text forms are kept for display, and the numeric forms are read later from their
			// own columns.
			result.setEMinStr(rs.getString(i++));
			result.setEMaxStr(rs.getString(i++));
			
			// reference type code -> StringCode
			String refTypeCode = rs.getString(i++);
			result.setReferenceType(
				lookups.getReferenceTypeFromCode(refTypeCode));
			
			// reference -> Cinda200xDocumentation
			String refReference = rs.getString(i++);
			result.setDocumentation(
				getDocumentation(refTypeCode, refReference));
			
			// reference date -> Integer
			result.setReferenceDate(
				new Integer(rs.getInt(i++)));
			
			// comments -> String
			result.setComments(rs.getString(i++));

			// Copy the EMin numerics
			double eMin = rs.getDouble(i++);
			// getDouble returns 0 for SQL NULL, so wasNull is what separates a missing energy from
			// a real 0.0.
			if (!rs.wasNull())
				result.setEMin(new Double(eMin));
			else
				result.setEMin(null);
				
			double eMax = rs.getDouble(i++);
			if (!rs.wasNull())
				result.setEMax(new Double(eMax));
			else
				result.setEMax(null);
	
			// The cursor moves only after every column is read, so the cached flag then describes
			// the row that the next call will read.
			hasNext = rs.next();
	
			return result;
		}
		catch (SQLException e) {
			throw new SearchException(e);
		}
	}

 	/**
 	 * Turns the checked ClassNotFoundException into an Error, so it can be used inside static
 	 * field initializers.
 	 */
 	static Class classForName(String className)
 	{
 		try
 		{
 			return Class.forName(className);
 		}
 		catch(ClassNotFoundException e)
 		{
 			throw new NoClassDefFoundError(e.getMessage());
 		}
 	}
}
