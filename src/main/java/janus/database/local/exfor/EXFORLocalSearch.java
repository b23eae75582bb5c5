/*
 * Runs EXFOR searches and builds lookup value sets against a local relational database reached
 * through a LocalConnection. search builds one SQL query with ExforQueryBuilder: a fixed join of
 * pointer, institute, reference and reaction tables, then a filter for each criterion that is set,
 * and hands the open result set to EXFORLocalSearchResults. The protected get methods each run one
 * lookup query and turn stored codes into dictionary objects from the EXFORDicProvider, logging
 * and dropping codes that the dictionaries or converters reject. Institutes and coded keywords
 * come from a single query and are cached in fields, so getCountries, getInstitutes and
 * getCodedKeywords share that state.
 */
package janus.database.local.exfor;

import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;
import janus.data.dictionaries.codes.DicKeywordCodes;
import janus.data.dictionaries.codes.DicParticlesCodes;
import janus.data.dictionaries.codes.DicProcessCodes;
import janus.data.dictionaries.codes.KeywordCode;
import janus.data.dictionaries.codes.ParticleCode;
import janus.data.dictionaries.codes.ProcessCode;
import janus.data.dictionaries.institutes.DicInstituteCodes;
import janus.data.dictionaries.institutes.InstituteCode;
import janus.data.dictionaries.quantities.DicNewQuantityCodes;
import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.data.dictionaries.quantities.WebQuantityCode;
import janus.data.dictionaries.references.BookCode;
import janus.data.dictionaries.references.ConferenceCode;
import janus.data.dictionaries.references.DicBookCodes;
import janus.data.dictionaries.references.DicConferenceCodes;
import janus.data.dictionaries.references.DicJournalCodes;
import janus.data.dictionaries.references.DicReferenceTypes;
import janus.data.dictionaries.references.DicReportCodes;
import janus.data.dictionaries.references.JournalCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.data.dictionaries.references.ReportCode;
import janus.data.labs.AreaId;
import janus.data.labs.CountriesSet;
import janus.data.labs.CountryId;
import janus.database.BaseException;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.exfor.EXFOR_Search;
import janus.database.exfor.EXFOR_SearchLookupValues;
import janus.database.exfor.EXFOR_SearchParameters;
import janus.database.exfor.EXFOR_SearchResults;
import janus.database.exfor.IncidentProjectileCode;
import janus.database.exfor.KeywordsCriteria;
import janus.database.exfor.ProcessCombinationCode;
import janus.database.exfor.ProcessHeavyParticleCode;
import janus.database.exfor.ProcessParticleCode;
import janus.database.local.LocalConnection;
import janus.database.search.BooleanCriteria;
import janus.database.search.DoubleCriteria;
import janus.database.search.IntegerCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.QuantityCriteria;
import janus.database.search.ReferenceCriteria;
import janus.database.search.SearchException;
import janus.database.search.StringCriteria;
import janus.db.AbsoluteRefs;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Supplies the search entry point and the protected lookup getters of EXFOR_Search; apart from
 * getInstitutes and getCodedKeywords, each getter queries the database again on every call.
 */
public class EXFORLocalSearch extends EXFOR_Search {
	/** The logger class. */
	private static final Logger logger = Logger.getLogger(EXFORLocalSearch.class);
	/**
	 * Used for every prepared statement; statements opened here are closed here, except the one
	 * behind a successful search, whose result set is passed on.
	 */
	private LocalConnection connection;
	/**
	 * Source of every dictionary used to turn stored codes into objects; also passed to the
	 * converter and to the search results.
	 */
	private EXFORDicProvider dicProvider;
	/**
	 * Cache of InstituteCode objects; null until getInstitutes runs, then filled as a side effect
	 * of getKeywordCodes, which adds to it directly and so needs it to be non-null first.
	 */
	private Set institutes = null;
	/**
	 * Cache for getCodedKeywords: maps each KeywordCode to the set of values found for it; null
	 * until the first load.
	 */
	private Map codedKeywords = null;

	/**
	 * Only stores the connection and dictionary provider; no query runs until a method is called.
	 */
	public EXFORLocalSearch(LocalConnection connection, EXFORDicProvider dicProvider, AbsoluteRefs parentRefs) throws BaseException {
		super(parentRefs);
		this.connection = connection;
		this.dicProvider = dicProvider;
	}

	/**
	 * Adds a join and filter to builder for each criterion that is set. The author, quantity,
	 * keywords, point-count, incident-particle and process criteria are dereferenced without a
	 * null check, so the parameters object must return non-null objects for them; the other
	 * criteria are skipped when null.
	 */
	private void buildRequestWhereClauses(ExforQueryBuilder builder, EXFOR_SearchParameters searchParameters) throws SearchException {
		StringCriteria accessionNumberCriteria = searchParameters.getAccessionNumberCriteria();
		if (accessionNumberCriteria != null && !accessionNumberCriteria.isEmpty()) {
			if (accessionNumberCriteria.isSingleValue()) {
				// Spaces are trimmed before the length is counted, so " 12345 " counts as 5
				// characters and is matched exactly, "123" becomes a prefix match and "1234567" is
				// logged and still matched exactly.
				String criteria = searchParameters.getAccessionNumberCriteria().getSingleValue().trim();
				// Exactly 5 characters is matched exactly and fewer is matched as a prefix. A
				// longer value is logged and also matched exactly.
				if (criteria.length() == 5) {
					builder.addCriteria("EXFOR_PTRREAC.ACC", criteria);
				} else if (criteria.length() < 5) {
					// Receives the criteria object, not the trimmed string, so the builder works
					// from the value as supplied.
					builder.buildSQLStartsWith(searchParameters.getAccessionNumberCriteria(), "EXFOR_PTRREAC.ACC");
				} else {
					logger.error("Accession number too long [" + criteria + "]");
					builder.addCriteria("EXFOR_PTRREAC.ACC", criteria);
				}
			} else {
				// Criteria with several values skip the length checks and go straight to the
				// builder.
				builder.buildSQL(accessionNumberCriteria, "EXFOR_PTRREAC.ACC");
			}
		}
		IntegerCriteria subaccessionNumberCriteria = searchParameters.getSubaccessionNumberCriteria();
		if (subaccessionNumberCriteria != null && !subaccessionNumberCriteria.isEmpty()) {
			// Sub-accession filters use the reaction-side pointer alias, as the accession number
			// does.
			builder.buildSQL(subaccessionNumberCriteria, "EXFOR_PTRREAC.SUBACC");
		}

		StringCriteria authorCriteria = searchParameters.getAuthorCriteria();
		if (!authorCriteria.isEmpty()) {
			BooleanCriteria firstAuthorCriteria = searchParameters.getFirstAuthorCriteria();
			// The inner join is added only when authors are searched, so searches without an
			// author criterion do not drop pointers that lack author rows.
			builder.appendTables(new String[] { "INNER JOIN EXFOR_AUTHORS ON EXFOR_AUTHORS.PTR_KEY = EXFOR_PTRS.PTR_KEY " });
			if (!firstAuthorCriteria.isEmpty()) {
				// Only a true first-author flag filters, restricting matches to author index 0; a
				// false or empty flag allows any position.
				if (firstAuthorCriteria.isTrue()) {
					builder.addCriteria("EXFOR_AUTHORS.AUTHOR_INDEX", new Integer(0));
				}
			}

			builder.buildSQLContains(authorCriteria, "EXFOR_AUTHORS.AUTHOR");
		}

		// Search title
		StringCriteria titleCriteria = searchParameters.getTitleCriteria();
		if (titleCriteria != null && !titleCriteria.isEmpty()) {
			// The free-text join works the same way; the kw_key filter limits it to rows with key
			// 1 before the contains test on FREETEXT.
			builder.appendTable("INNER JOIN EXFOR_FREETEXTS ON EXFOR_PTRS.PTR_KEY = EXFOR_FREETEXTS.PTR_KEY");
			builder.addCriteria("EXFOR_FREETEXTS.kw_key", new Integer(1));
			builder.buildSQLContains(titleCriteria, "EXFOR_FREETEXTS.FREETEXT");
		}

		// Search target materials
		MaterialIdCriteria targetMaterialCriteria = searchParameters.getTargetMaterialCriteria();
		if (targetMaterialCriteria != null) {
			// The Z, A and state columns and the raw SF1 code column are passed together; the
			// product filter below does the same with SF4.
			builder.buildSQL(targetMaterialCriteria, "TARGET_Z", "TARGET_A", "TARGET_STATE", "SF1");
		}

		// Search product materials
		MaterialIdCriteria productMaterialCriteria = searchParameters.getProductMaterialCriteria();
		if (productMaterialCriteria != null) {
			builder.buildSQL(productMaterialCriteria, "PRODUCT_Z", "PRODUCT_A", "PRODUCT_STATE", "SF4");
		}

		// Quantity (REACTIONS.QUANTITY)
		QuantityCriteria quantityCriteria = searchParameters.getQuantityCriteria();
		if (!quantityCriteria.isEmpty()) {
			builder.buildSQL(quantityCriteria, "EXFOR_REACTIONS.QUANTITY");
		}

		// Institute
		LabCriteria instituteCriteria = searchParameters.getInstituteCriteria();
		if (instituteCriteria != null) {
			// EXFOR_INSTITUTES is the alias of the code-value table joined in search, so this
			// filters institute codes already tied to the pointer through kw_key 3.
			builder.buildSQL(instituteCriteria, "EXFOR_INSTITUTES.CODE");
		}

		// REFERENCE
		ReferenceCriteria referenceCriteria = searchParameters.getReferenceCriteria();
		if (referenceCriteria != null) {
			// The reference builder gets the type, the code and the date split into year, month
			// and day columns.
			builder.buildSQL(referenceCriteria, "REFERENCE_TYPE", "REFERENCE_CODE", "REFERENCE_DATE_YEAR", "REFERENCE_DATE_MONTH", "REFERENCE_DATE_DAY");
			// Search only main references
			if (!referenceCriteria.getMainReferenceCriteria().isEmpty()) {
				// A main reference requires both INFO_LINE_INDEX and COMPONENT to equal 0; a false
				// flag adds nothing.
				if (referenceCriteria.getMainReferenceCriteria().isTrue()) {
					builder.addCriteria("EXFOR_REFERENCES.INFO_LINE_INDEX", new Integer(0));
					builder.addCriteria("EXFOR_REFERENCES.COMPONENT", new Integer(0));
				}
			}
		}

		// search energy
		DoubleCriteria energyRangeCriteria = searchParameters.getEnergyRangeCriteria();
		if (energyRangeCriteria != null) {
			// Energy criteria compare against each reaction's stored E_MIN and E_MAX bounds.
			builder.buildSQL(energyRangeCriteria, "E_MIN", "E_MAX");
		}

		// keywords
		KeywordsCriteria keywordsCriteria = searchParameters.getKeywordsCriteria();
		if (!keywordsCriteria.isEmpty()) {
			// No column name is passed here, unlike the other criteria.
			builder.buildSQL(keywordsCriteria);
		}

		IntegerRangeCriteria nbPointsCriteria = searchParameters.getNbPointsCriteria();
		if (!nbPointsCriteria.isEmpty()) {
			builder.buildSQL(nbPointsCriteria, "EXFOR_REACTIONS.NB_PTS");
		}

		StringCriteria incidentParticleCriteria = searchParameters.getIncidentParticleCriteria();
		if (!incidentParticleCriteria.isEmpty()) {
			// Incident particle and process criteria match the raw SF2 and SF3 reaction code
			// columns directly.
			builder.buildSQL(incidentParticleCriteria, "SF2");
		}

		StringCriteria processCriteria = searchParameters.getProcessCriteria();
		if (!processCriteria.isEmpty()) {
			builder.buildSQL(processCriteria, "SF3");
		}

	}

	/**
	 * @param searchParameters
	 *            EXFOR_SearchParameters
	 * @return EXFOR_SearchResults
	 * @throws SearchException
	 */
	public EXFOR_SearchResults search(EXFOR_SearchParameters searchParameters) throws SearchException {
		// EXFOR_PTRS is joined twice. The unaliased copy carries the institute code, through
		// EXFOR_CODES and EXFOR_CODE_VALUES, and the references. The EXFOR_PTRREAC alias, matched
		// on the same ACC, carries the reactions. Each reaction pointer of an entry is therefore
		// paired with the institute and reference rows of every pointer that shares its accession
		// number.
		String sourceTable = "EXFOR_PTRS " + "INNER JOIN EXFOR_CODES EXFOR_CODES_INSTITUTES ON EXFOR_PTRS.PTR_KEY = EXFOR_CODES_INSTITUTES.PTR_KEY " + "INNER JOIN EXFOR_CODE_VALUES EXFOR_INSTITUTES ON EXFOR_CODES_INSTITUTES.CODE_VALUE_KEY = EXFOR_INSTITUTES.CODE_VALUE_KEY "
				+ "INNER JOIN EXFOR_REFERENCES ON EXFOR_PTRS.PTR_KEY = EXFOR_REFERENCES.PTR_KEY " + "INNER JOIN EXFOR_PTRS EXFOR_PTRREAC ON EXFOR_PTRREAC.ACC = EXFOR_PTRS.ACC " + "INNER JOIN EXFOR_REACTIONS ON EXFOR_REACTIONS.PTR_KEY = EXFOR_PTRREAC.PTR_KEY";
		// The builder starts from this FROM clause; columns, joins, criteria and parameters are
		// added to it before getSQL is called.
		ExforQueryBuilder builder = new ExforQueryBuilder(sourceTable);

		// SELECT
		builder.addColumns(new String[] { "EXFOR_PTRREAC.ACC,EXFOR_PTRREAC.SUBACC,EXFOR_PTRREAC.PTR,SF1,SF2,SF3,SF4,SF5,SF6,SF7,SF8,SF9,EXFOR_REACTIONS.QUANTITY,EXFOR_REACTIONS.GENERAL_MODIFIERS,"
				+ "EXFOR_REACTIONS.NB_PTS,EXFOR_REACTIONS.E_MIN,EXFOR_REACTIONS.E_MAX,EXFOR_INSTITUTES.CODE,EXFOR_REFERENCES.REFERENCE_TYPE,EXFOR_REFERENCES.REFERENCE" });

		// Equi Join
		builder.addJoin("EXFOR_PTRREAC.ACC = EXFOR_PTRS.ACC");

		// KW_Key=3
		builder.addCriteria("EXFOR_CODES_INSTITUTES.kw_key", new Integer(3));

		// Adds the caller's criteria after the fixed institute filter; after this the builder
		// holds every parameter that the loop below binds.
		buildRequestWhereClauses(builder, searchParameters);

		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// getSQL is read only after all criteria have been added.
			pst = connection.prepareStatement(builder.getSQL());
			// JDBC parameter indexes start at 1, so builder parameter i is bound at i + 1; each
			// bound value is also logged at info level.
			for (int i = 0; i < builder.getParametersCount(); i++) {
				pst.setObject(i + 1, builder.getParameterValue(i));
				logger.info("Parameter #" + String.valueOf(i + 1) + ", value=" + builder.getParameterValue(i));
			}
			rs = pst.executeQuery();
			// On success the statement and result set stay open, and the result set goes to
			// EXFORLocalSearchResults along with the dictionaries and connection; only the failure
			// path below closes them.
			return new EXFORLocalSearchResults(rs, dicProvider, connection);
		} catch (SQLException e) {
			// Close errors are only logged, so the caller receives the original SQLException,
			// wrapped in SearchException.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
					logger.error(e1);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e1) {
					logger.error(e1);
				}
			}
			throw new SearchException(e);
		}

	}

	/**
	 * Collects the distinct AREA codes of DIC_3 as AreaId values. On success the result set and
	 * statement are closed inside the try and set to null, so the finally block closes only what
	 * an exception left open. An exception thrown while closing there replaces the one already
	 * being thrown.
	 */
	protected Set getAreas() throws BaseException {
		Set areas = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "SELECT DISTINCT AREA FROM DIC_3";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			while (rs.next()) {
				// i is a column counter that restarts at 1 for each row; here only column 1 is
				// read.
				int i = 1;
				areas.add(AreaId.getFromCode(rs.getInt(i++)));
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return areas;
	}

	/**
	 * Builds the country set: INTERNATIONAL first, then each DIC_3 country row (CINDA_CODE equal
	 * to COUNTRY) that at least one loaded institute refers to by country code. Countries that no
	 * institute refers to are left out.
	 */
	protected CountriesSet getCountries() throws BaseException {
		CountriesSet countries = new CountriesSet();
		countries.add(CountryId.INTERNATIONAL);
		// Loads or reuses the institute cache; on the first call this runs the whole coded-keyword
		// query.
		institutes = getInstitutes();

		String query = "SELECT AREA, COUNTRY, EXPANSION, STATUS_CODE FROM DIC_3 WHERE CINDA_CODE=COUNTRY";
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			while (rs.next()) {
				int i = 1;
				AreaId areaId = AreaId.getFromCode(rs.getInt(i++));
				String countryCode = rs.getString(i++);
				String countryName = rs.getString(i++);
				String statusCode = rs.getString(i++);
				// Any other status, null included, is stored as null; a row with status "X" gives
				// a CountryId whose status is null.
				if (!"EXT".equals(statusCode) && !"OBS".equals(statusCode)) {
					statusCode = null;
				}
				CountryId countryId = new CountryId(countryCode, countryName, statusCode, areaId);
				// Country already exists
				if (countries.contains(countryId)) {
					continue;
				}

				// Search if the country has institutes
				for (Iterator it = institutes.iterator(); it.hasNext();) {
					InstituteCode institute = (InstituteCode) it.next();
					if (countryCode.equals(institute.getCountryCode())) {
						countries.add(countryId);
						break;
					}
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return countries;
	}

	/**
	 * Reads each QUANTITY code and pairs its dictionary entry with its web quantity. A code
	 * missing from the dictionary is still kept, with a null NewQuantityCode, as long as the
	 * web-quantity conversion succeeds; a failed conversion drops the row.
	 */
	protected Set getQuantities() throws BaseException {
		Set quantities = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "SELECT QUANTITY FROM EXFOR_QUANTITIES";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			// The dictionary is fetched once, before the row loop.
			DicNewQuantityCodes dicNewQuantityCodes = dicProvider.getNewQuantityCodes();

			while (rs.next()) {
				int i = 1;
				String quantityWithoutGlModifiers = rs.getString(i++);
				try {
					NewQuantityCode quantity = null;
					if (dicNewQuantityCodes.containsKey(quantityWithoutGlModifiers)) {
						quantity = dicNewQuantityCodes.getNewQuantityCode(quantityWithoutGlModifiers);
					} else {
						logger.debug("Unknown QUANTITY: " + quantityWithoutGlModifiers);
					}
					// The conversion runs whether or not the dictionary knew the code; its
					// EXFOR_Exception is caught per row, so one bad code does not end the lookup.
					WebQuantityCode webQuantity = EXFOR_DatabaseIdConverter.quantityToWebQuantity(dicProvider, quantityWithoutGlModifiers);
					if (quantity == null) {
						logger.debug("QUANTITY " + quantityWithoutGlModifiers + " not found in dictionary");
					}
					quantities.add(new EXFOR_SearchLookupValues.QuantityWebQuantity(quantity, webQuantity));
				} catch (EXFOR_Exception e) {
					logger.debug("QUANTITY " + quantityWithoutGlModifiers + " has no corresponding web quantity");
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return quantities;
	}

	/**
	 * Returns the cached institute set, creating it before the coded-keyword load because
	 * getKeywordCodes adds institutes into this field. Once the set exists it is returned as it
	 * is, with no further query.
	 */
	protected Set getInstitutes() throws BaseException {
		if (institutes == null) {
			// Initialize
			institutes = new HashSet();
			// The returned map is ignored here; the call is made to fill institutes and cache
			// codedKeywords.
			getCodedKeywords();
		}
		return institutes;
	}

	/**
	 * Maps each distinct REFERENCE_TYPE in EXFOR_LOOKUPS_REFERENCES to its ReferenceType; codes
	 * unknown to the dictionary are logged at debug and dropped.
	 */
	protected Set getReferenceTypes() throws BaseException {
		Set referenceTypes = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select distinct REFERENCE_TYPE from EXFOR_LOOKUPS_REFERENCES";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			DicReferenceTypes dicReferenceTypes = dicProvider.getReferenceTypes();
			while (rs.next()) {
				int i = 1;
				String code = rs.getString(i++);
				if (dicReferenceTypes.containsKey(code)) {
					ReferenceType referenceType = dicReferenceTypes.getReferenceType(code);
					referenceTypes.add(referenceType);
				} else {
					logger.debug("Unknown REFERENCE TYPE: " + code);
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return referenceTypes;
	}

	/**
	 * Book codes come only from reference rows of type B; unknown codes are logged and left out,
	 * and repeated codes collapse in the set.
	 */
	protected Set getBookCodes() throws BaseException {
		Set bookCodes = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select REFERENCE_CODE FROM EXFOR_LOOKUPS_REFERENCES where REFERENCE_TYPE = 'B'";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			DicBookCodes dicBookCodes = dicProvider.getBookCodes();
			while (rs.next()) {
				int i = 1;
				String code = rs.getString(i++);
				if (dicBookCodes.containsKey(code)) {
					BookCode bookCode = dicBookCodes.getBookCode(code);
					bookCodes.add(bookCode);
				} else {
					logger.debug("Unknown BOOK: " + code);
				}

			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return bookCodes;
	}

	/**
	 * Conference codes are drawn from types A and C together, so one set mixes both, and both are
	 * looked up in the conference dictionary.
	 */
	protected Set getConferenceCodes() throws BaseException {
		Set conferenceCodes = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select REFERENCE_CODE FROM EXFOR_LOOKUPS_REFERENCES where REFERENCE_TYPE in ('A','C') ";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			DicConferenceCodes dicConferenceCodes = dicProvider.getConferenceCodes();
			while (rs.next()) {
				int i = 1;
				String code = rs.getString(i++);
				if (dicConferenceCodes.containsKey(code)) {
					ConferenceCode conferenceCode = dicConferenceCodes.getConferenceCode(code);
					conferenceCodes.add(conferenceCode);
				} else {
					logger.debug("Unknown CONFERENCE: " + code);
				}

			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return conferenceCodes;
	}

	/**
	 * Journal codes cover types J and K, both looked up in the journal dictionary; unknown codes
	 * are logged and dropped.
	 */
	protected Set getJournalCodes() throws BaseException {
		Set journalCodes = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select REFERENCE_CODE FROM EXFOR_LOOKUPS_REFERENCES where REFERENCE_TYPE in ('J', 'K') ";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			DicJournalCodes dicJournalCodes = dicProvider.getJournalCodes();
			while (rs.next()) {
				int i = 1;
				String code = rs.getString(i++);
				if (dicJournalCodes.containsKey(code)) {
					JournalCode journalCode = dicJournalCodes.getJournalCode(code);
					journalCodes.add(journalCode);
				} else {
					logger.debug("Unknown JOURNAL: " + code);
				}

			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return journalCodes;
	}

	/**
	 * Report codes cover types P, R and S, all looked up in the report dictionary; unknown codes
	 * are logged and dropped.
	 */
	protected Set getReportCodes() throws BaseException {
		Set reportCodes = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select REFERENCE_CODE FROM EXFOR_LOOKUPS_REFERENCES where REFERENCE_TYPE in ('P', 'R', 'S') ";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			DicReportCodes dicReportCodes = dicProvider.getReportCodes();
			while (rs.next()) {
				int i = 1;
				String code = rs.getString(i++);
				if (dicReportCodes.containsKey(code)) {
					ReportCode reportCode = dicReportCodes.getReportCode(code);
					reportCodes.add(reportCode);
				} else {
					logger.debug("Unknown REPORT: " + code);
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return reportCodes;
	}

	/**
	 * Converts each stored SF4 code to a MaterialId through EXFOR_DatabaseIdConverter; codes it
	 * rejects are logged at debug and skipped, so they do not fail the lookup.
	 */
	protected Set getProductMaterials() throws BaseException {
		Set materials = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select SF4 FROM EXFOR_SF4S";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			while (rs.next()) {
				int i = 1;
				String sf4 = rs.getString(i++);
				try {
					MaterialId product = EXFOR_DatabaseIdConverter.SF4toMaterialId(dicProvider, sf4);
					materials.add(product);
				} catch (EXFOR_Exception e) {
					logger.debug("Cannot convert SF4 [" + sf4 + "] to material");
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return materials;

	}

	/**
	 * Converts each SF1 code in EXFOR_SF1S through SF1toMaterialId; rejected codes are logged and
	 * skipped, and equal materials collapse in the set.
	 */
	protected Set getTargetMaterials() throws BaseException {
		Set materials = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select SF1 from EXFOR_SF1S";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			while (rs.next()) {
				int i = 1;
				String sf1 = rs.getString(i++);
				try {
					MaterialId target = EXFOR_DatabaseIdConverter.SF1toMaterialId(dicProvider, sf1);
					materials.add(target);
				} catch (EXFOR_Exception e) {
					logger.debug("Cannot convert SF1 [" + sf1 + "] to material");
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return materials;

	}

	/**
	 * Loads and caches the coded keyword values on the first call. The nine keyword names are only
	 * checked against the keyword dictionary, and unknown names are logged at debug; the map
	 * itself comes from getKeywordCodes. Later calls return the cached map without a query.
	 */
	protected Map getCodedKeywords() throws BaseException {
		if (codedKeywords == null) {
			String[] keywords = { "ADD-RES", "ANALYSIS", "DETECTOR", "EXP-YEAR", "FACILITY", "INC-SOURCE", "METHOD", "PART-DET", "RESULT" };
			DicKeywordCodes dicKeywordCodes = dicProvider.getKeywordCodes();
			for (int i = 0; i < keywords.length; i++) {
				String keyword = keywords[i];
				if (dicKeywordCodes.containsKey(keyword)) {
					dicKeywordCodes.getKeywordCode(keyword);
				} else {
					logger.debug("Unknown keyword: " + keyword);
				}

			}
			// This call also fills institutes, so institutes must already be a set; getInstitutes
			// ensures this when it starts the load.
			codedKeywords = getKeywordCodes(dicKeywordCodes, keywords);
		}
		return codedKeywords;
	}

	/**
	 * Scans every dictionary key for the KeywordCode whose intern number equals the KW_KEY read
	 * from the database. Returns null if none matches, and the first match found if several share
	 * a number. Each call takes time linear in the dictionary size and is made once per row.
	 */
	private KeywordCode getKeywordCode(DicKeywordCodes dicKeywordCodes, int keywordKey) {
		for (Iterator it = dicKeywordCodes.keyIterator(); it.hasNext();) {
			String key = (String) it.next();
			KeywordCode keywordCode = dicKeywordCodes.getKeywordCode(key);
			if (keywordCode.getIntern() == keywordKey) {
				return keywordCode;
			}
		}
		return null;
	}

	/**
	 * Adds code to the set stored under keywordCode, creating the set on first use; a code
	 * repeated for the same keyword is kept once.
	 */
	private void addCoded(Map keywords, KeywordCode keywordCode, Object code) {
		Set codeds = (Set) keywords.get(keywordCode);
		if (codeds == null) {
			codeds = new HashSet();
			keywords.put(keywordCode, codeds);
		}
		codeds.add(code);
	}

	/**
	 * Reads every (KW_KEY, CODE) row and sorts it. Institute codes go into the institutes field,
	 * other keywords backed by a dictionary map to their dictionary entry adapters, EXP-YEAR keeps
	 * the raw code string, and anything else is logged and dropped. The returned map therefore
	 * never holds the INSTITUTE keyword.
	 */
	protected Map getKeywordCodes(DicKeywordCodes dicKeywordCodes, String[] codedKeywords) throws BaseException {
		Map keywords = new HashMap();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "SELECT KW_KEY, CODE FROM EXFOR_LOOKUPS_CODEDS";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			while (rs.next()) {
				int i = 1;
				int keywordKey = rs.getInt(i++);
				String code = rs.getString(i++);
				KeywordCode keywordCode = getKeywordCode(dicKeywordCodes, keywordKey);
				// A KW_KEY with no keyword in the dictionary gets a warning and its row is
				// skipped.
				if (keywordCode == null) {
					// Only shows warnings
					logger.warn("Keyword [" + keywordKey + "] not handled as coded");
					continue;
				}
				if (keywordCode.hasDictionary()) {
					// Institute -> directly set the institute in the institute set
					if ("INSTITUTE".equals(keywordCode.getKeywordCode())) {
						DicInstituteCodes dicInstituteCodes = dicProvider.getInstituteCodes();
						if (dicInstituteCodes.containsKey(code)) {
							InstituteCode institute = dicInstituteCodes.getInstituteCode(code);
							institutes.add(institute);
						} else {
							logger.debug("Unknown institute [" + code + "]");
						}
					} else {
						// The dictionary is looked up for each row by the keyword's dictionary
						// code; the map stores its entry adapter, not the raw code.
						ArcDicAdapter dictionary = dicProvider.getDictionary(keywordCode.getDictionaryCode());
						if (dictionary.containsKey(code)) {
							ArcDicEntryAdapter entry = dictionary.getEntryAdapter(code);
							addCoded(keywords, keywordCode, entry);
						} else {
							logger.debug("Unknown coded value [" + code + "]");
						}
					}
				} else if ("EXP-YEAR".equals(keywordCode.getKeywordCode())) {
					// EXP-YEAR has no dictionary here, so its values are kept as plain strings.
					addCoded(keywords, keywordCode, code);
				} else {
					logger.debug("Coded keyword [" + keywordCode.getKeywordCode() + "] has no associated dictionary");
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return keywords;
	}

	/**
	 * Converts SF2 codes to IncidentProjectileCode; if conversion fails, the converter's message
	 * is logged at warn and the row is skipped.
	 */
	protected Set getIncidentParticles() throws BaseException {
		Set incidentParticles = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select SF2 from EXFOR_SF2S";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			while (rs.next()) {
				int i = 1;
				String sf2 = rs.getString(i++);
				try {
					IncidentProjectileCode incidentProjectileCode = EXFOR_DatabaseIdConverter.SF2toIncidentProjectileCode(dicProvider, sf2);
					incidentParticles.add(incidentProjectileCode);
				} catch (EXFOR_Exception e) {
					logger.warn(e.getMessage());
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return incidentParticles;
	}

	/**
	 * Classifies each SF3 code by trying these forms in order: a plain particle key, a leading
	 * number followed by a particle key, a process dictionary code, a combination with '+' after
	 * its first character, and a heavy particle written Z-symbol-A. The first form that matches
	 * decides which object is added.
	 */
	protected Set getProcesses() throws BaseException {
		Set processes = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String query = "select SF3 from EXFOR_SF3S";
			pst = connection.prepareStatement(query);
			rs = pst.executeQuery();
			DicParticlesCodes dicParticlesCodes = dicProvider.getParticlesCodes();
			DicProcessCodes dicProcessCodes = dicProvider.getProcessCodes();

			while (rs.next()) {
				int i = 1;
				String code = rs.getString(i++);

				// Extract number
				int pos = 0;
				// pos stops at the first non-digit, so for "12XY" pos is 2; a code with no leading
				// digits leaves pos at 0, which skips the multiplicity branch.
				while (pos < code.length() && Character.isDigit(code.charAt(pos))) {
					pos++;
				}

				// A match on the whole code is tried first, so a particle key that itself starts
				// with digits is never split into a multiplicity.
				if (dicParticlesCodes.containsKey(code)) {
					ParticleCode particleCode = dicParticlesCodes.getParticleCode(code);
					if (!particleCode.isAllowedForSF3()) {
						// Show error but continue
						logger.error("Particle [" + particleCode.getKey() + "] not allowed in SF3");
					}
					// A particle not allowed in SF3 is still added after the error is logged.
					processes.add(new ProcessParticleCode(particleCode));
				} else if ((pos > 0) && dicParticlesCodes.containsKey(code.substring(pos))) {
					ParticleCode particleCode = dicParticlesCodes.getParticleCode(code.substring(pos));
					if (!particleCode.isAllowedForSF3()) {
						// Show error but continue
						logger.error("Particle [" + particleCode.getKey() + "] not allowed in SF3");
					}
					// For "12XY" this gives multiplicity 12 with particle key "XY"; a value
					// outside 2 to 99 is logged but still added.
					int multiplicity = Integer.parseInt(code.substring(0, pos));
					// Check multiplicity
					if (multiplicity < 2 || multiplicity > 99) {
						// Error but continue
						logger.error("Multiplicity [" + String.valueOf(multiplicity) + "] not allowed in SF3");
					}
					processes.add(new ProcessParticleCode(particleCode, multiplicity));
				} else if (dicProcessCodes.containsKey(code)) {
					ProcessCode processCode = dicProcessCodes.getProcessCode(code);
					processes.add(new janus.database.exfor.ProcessCode(processCode));
				} else if (code.indexOf('+') > 0) {
					// '+' must come after the first character; the whole code is stored as the
					// combination.
					processes.add(new ProcessCombinationCode(code));
				} else if (code.indexOf('-') > 0 && code.lastIndexOf('-') > 0) {
					// Heavy particle written as Z-symbol-A
					int iFirstDash = code.indexOf('-');
					int iLastDash = code.lastIndexOf('-');
					// For "6-C-12" the first dash is at 1 and the last at 3, a gap of 2, and the
					// last dash comes before the final character, so Z=6 and A=12. Codes that fail
					// these position checks are dropped without a log.
					if (iFirstDash > 0 && iFirstDash < 5 && iLastDash - iFirstDash >= 2 && iLastDash - iFirstDash <= 3 && iLastDash < code.length() - 1) {
						try {
						int z  = Integer.parseInt(code.substring(0, iFirstDash));
						code.substring(iFirstDash + 1, iLastDash);
						int a = Integer.parseInt(code.substring(iLastDash+1));
						// The isotope id packs Z and A as Z*1000+A, so the example gives 6012,
						// passed with 0 as the second argument.
						MaterialId materialId = new IsotopeMaterialId(z*1000+a, 0);
						processes.add(new ProcessHeavyParticleCode(code, materialId));
						}catch (NumberFormatException e){
							// A non-numeric Z or A ends the whole lookup with BaseException
							// instead of skipping the row; the finally block still closes the
							// resources.
							throw new BaseException("Cannot decode SF3 [" + code + "]");
						}
					}
				} else {
					// Should not occur but show warning
					logger.warn("Process code [" + code + "] is not valid");
				}
			}
			rs.close();
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException e) {
			throw new EXFORBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					throw new EXFORBaseException(e);
				}
			}
		}
		return processes;
	}

}
