package janus.database.cinda;

import janus.data.cinda.Book;
import janus.data.cinda.Journal;
import janus.data.cinda.Quantity;
import janus.data.cinda.ReferenceType;
import janus.data.cinda.Report;
import janus.data.cinda.WorkType;
import janus.data.labs.AreaId;
import janus.data.labs.CountriesSet;
import janus.data.labs.CountryId;
import janus.data.labs.LabId;
import janus.database.BaseException;
import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.search.QueryBuilder;
import janus.database.search.Search;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.tools.StringToolbox;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * CINDA database searches.
 */
public class CindaSearch implements Search {

    /**
     * The class object is looked up by name and cached in cindaSearchClass. That field is declared
     * further down with no initializer, so the value stored here during static initialization is
     * not overwritten later. Static initializers run in textual order, so giving that field an
     * initializer would reset it to null once the logger is built.
     */
    private static final Logger logger = Logger
            .getLogger(CindaSearch.cindaSearchClass == null
                    ? (CindaSearch.cindaSearchClass = classForName("janus.database.cinda.CindaSearch"))
                    : CindaSearch.cindaSearchClass);
    /**
     * Database connection.
     */
    private CindaConnection connection = null;
    /**
     * Absolute references.
     */
    private AbsoluteRefs refs = null;
    /**
     * Lookup values.
     */
    private CindaLookupValues cindaLookupValues = null;


    /**
     * Constructor.
     */
    public CindaSearch(CindaConnection connectionValue, AbsoluteRefs refsValue) {
        super();
        connection = connectionValue;
        // No queries run here; lookup lists load on first use.
        refs = refsValue;
    }

    /**
     * Build the WHERE clauses of the search request.
     */

    private void buildRequestWhereClauses(
            QueryBuilder builder,
            CindaSearchParameters searchParameters)
            throws SearchException, BaseException {
        // Material criteria.
        builder.buildSQL(
                searchParameters.getMaterialCriteria(),
                "Z_NO",
                "A",
                true);
        // Quantity criteria.
        builder.buildSQL(
                searchParameters.getQuantityCriteria(),
                "Q");
        // Lab criteria.
        builder.buildSQL(
                searchParameters.getLabCriteria(),
                "LAB", "COUNTRY",
                getCindaLookupValues().getCountries());
        // Work type criteria.
        builder.buildSQL(
                searchParameters.getWorkTypeCriteria(),
                "WORKTYPE");
        // Comment criteria.
        builder.buildSQLStartsWith(
                searchParameters.getCommentsCriteria(),
                "COMMENTS");
        // Energy criteria.
        builder.buildSQL(
                searchParameters.getEnergyCriteria(),
                "EMIN", "EMAX");
        // Reference type criteria.
        builder.buildSQL(
                searchParameters.getRefTypeCriteria(),
                "REFTYPE");
        // Documentation (reference) criteria.
        String concatStr = null;
        // The three reference columns are joined through the connection's policy. The
        // documentation criterion is matched against that joined expression, not against each
        // column.
        try {
            concatStr = connection.getPolicy().buildConcatClause(
                    new String[]{"REF_ROOT", "REF_VOLUME", "REF_END"});
        }
        catch (SQLException e) {
            // Wrapped so this method reports database errors only as BaseException.
            throw new CindaBaseException(e);
        }
        builder.buildSQLContains(
                searchParameters.getDocumentationCriteria(),
                concatStr);
        // Date criteria.
        builder.buildSQL(
                searchParameters.getDateCriteria(),
                "REF_DATE");
    }

    /**
     * Get the list of books.
     */

    private Set getBooks() throws BaseException {
        // Result.
        Set books = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            // All rows are read, obsolete ones included. The flag is kept on each Book rather than
            // filtered here.
            String query =
                    "SELECT " +
                            "BCODE,BDESC,OBSOLETE " +
                            "FROM BOOKS";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per book).
            while (rs.next()) {
                // Extract book data:
                // Book code (column #1).
                String bcode = rs.getString(1);
                // Book description (column #2).
                String bdesc = MASTER_arrange_string(rs.getString(2));
                // Book obsolete flag.
                String obsolete = rs.getString(3);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // Blank or whitespace-only flags are stored as null, so null is the only "not
                // obsolete" value. For example " " becomes null and "O" is kept.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                // Create a Book object.
                Book book = new Book(
                        bcode,
                        bdesc,
                        obsolete);
                // Add the book to the list.
                books.add(book);
            }
            // Closed and nulled on the normal path so the finally block only closes what an
            // exception left open.
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            // A close failure here throws from finally, which replaces any exception already
            // propagating from the try block.
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return the result
        return books;
    }

    /**
     * Get values for CINDA criteria lookup lists.
     */
    private CindaLookupValues getCindaLookupValues()
            throws BaseException {
        // Do we need to build the lookup values?
        if (cindaLookupValues == null) {
            // Materials (isotopes) list.
            CindaLookupValues values = new CindaLookupValues();
            // The lookup values are built on first use and kept for the life of this object. The
            // first call runs ten queries, including isotopes and compounds, and is also reached
            // from the lab criteria of the first search. Later calls return the same instance, so
            // database changes made afterwards are not seen.
            values.addMaterials(getMaterials());
            // Quantities list.
            values.addQuantities(getQuantities());
            // Countries list.
            CountriesSet countries = getCountries();
            // Countries are read once and passed to getLabs, so they must be loaded before labs;
            // each lab takes its area code from this set.
            values.addCountries(countries);
            // Labs list.
            values.addLabs(getLabs(countries));
            // Work types list.
            values.addWorkTypes(getWorkTypes());
            // Reference types list.
            values.addReferenceTypes(getReferenceTypes());
            // Journals list.
            values.addJournals(getJournals());
            // Books list.
            values.addBooks(getBooks());
            // Reports list.
            values.addReports(getReports());
            cindaLookupValues = values;
        }
        return cindaLookupValues;
    }

    /**
     * Get the list of compounds.
     *
     * @return CompoundMaterialId list.
     */
    private Set getCompounds() throws BaseException {
        // The query.
        String request =
                "SELECT Z_NO,COMPOUND " +
                        "FROM COMPOUNDS " +
                        "WHERE (OBSOLETE IS NULL OR OBSOLETE <> 'O')";
        // Result.
        HashSet result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Compounds flagged 'O' are excluded in SQL, the same as isotopes.
        try {
            // Build a prepared statement.
            pst = connection.prepareStatement(request);
            // Execute the statement.
            rs = pst.executeQuery();
            // Process result set.
            while (rs.next()) {
                // Analyze data.
                //    Z.
                int z = rs.getInt(1);
                //    Compound number.
                String compoundCode = rs.getString(2);
                // Create material.
                MaterialId materialId = new CompoundMaterialId(
                        z,
                        compoundCode);
                // Add material.
                result.add(materialId);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return result;
    }

    /**
     * Get access to the connection.
     */
    public CindaConnection getConnection() {
        return connection;
    }

    /**
     * Get the list of countries, with areas.
     */

    private CountriesSet getCountries() throws BaseException {
        // Result.
        CountriesSet countries = new CountriesSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            String query =
                    "SELECT " +
                            "COUNTRY,COUNTRY_NAME,AREA,OBSOLETE " +
                            "FROM COUNTRIES";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per country).
            while (rs.next()) {
                // Extract country data:
                // Country code (column #1).
                String countryCode = rs.getString(1);
                // Country name (column #2).
                String countryName = rs.getString(2);
                // Country area (column #3).
                String areaStr = rs.getString(3);
                // AREA must hold an integer. A NULL or non-numeric value makes parseInt throw
                // NumberFormatException, which the SQLException handler does not catch. It
                // propagates unwrapped after the finally block closes the resources.
                int areaCode = Integer.parseInt(areaStr);
                // Country obsolete (column #4).
                String obsolete = rs.getString(4);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // Same blank-to-null rule for the obsolete flag as in the other lists.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                // Create a Country object.
                CountryId country = new CountryId(
                        countryCode,
                        countryName,
                        obsolete,
                        AreaId.getFromCode(areaCode));
                // Add the country to the list.
                countries.add(country);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return countries;
    }

    /**
     * Get the list of elements and isotopes.
     *
     * @return MaterialId list.
     */
    private Set getIsotopes() throws BaseException {
        // The query.
        String request =
                "SELECT Z_NO,ISO_NO " +
                        "FROM ISOTOPES " +
                        "WHERE (OBSOLETE IS NULL OR OBSOLETE <> 'O')";
        // Result.
        HashSet result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Unlike most other lists, rows flagged 'O' are filtered out in SQL rather than carried
        // with their obsolete flag. Rows with NULL or any other flag are kept.
        try {
            // Build a prepared statement.
            pst = connection.prepareStatement(request);
            // Execute the statement.
            rs = pst.executeQuery();
            // Process result set.
            while (rs.next()) {
                // Analyze data.
                //    Z.
                int z = rs.getInt(1);
                //    Mass.
                int a = rs.getInt(2);
                // Take them only if Z is >= 0.
                if (z >= 0) {
                    // Check if this is an element.
                    if (a == 0) {
                        // Create element.
                        MaterialId materialId = new NaturalMaterialId(z);
                        // An A of 0 marks the natural element itself. getInt returns 0 for SQL
                        // NULL, so a NULL mass also lands here, and a NULL Z reads as 0 and passes
                        // the Z filter.
                        result.add(materialId);
                    }
                    else {
                        // This is an isotope.
                        // Compute N.
                        int n = a - z;
                        // Create isotope.
                        MaterialId materialId = new IsotopeMaterialId(
                                z,
                                n,
                                0);
                        // The isotope is keyed by Z and neutron count N = A - Z; for example Z 92
                        // and A 235 give N 143.
                        result.add(materialId);
                    }
                }
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return result;
    }

    /**
     * Get the list of journals.
     */

    private Set getJournals() throws BaseException {
        // Result.
        Set journals = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            String query =
                    "SELECT " +
                            "JCODE,JCODE_CINDA,JDESC,COUNTRY,OBSOLETE,URL,URLSCRIPT " +
                            "FROM JOURNALS";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per journal).
            while (rs.next()) {
                // Extract journal data.
                Journal journal = new Journal(rs.getString(1));
                journal.setCindaJournalCode(rs.getString(2));
                // Only the description is passed through MASTER_arrange_string, so a blank one
                // becomes null. The code, country and URL columns are stored as read.
                journal.setJournalDescription(MASTER_arrange_string(rs.getString(3)));
                journal.setCountryCode(rs.getString(4));
                String obsolete = rs.getString(5);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // Same blank-to-null rule for the obsolete flag as in the other lists.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                journal.setObsolete(obsolete);
                journal.setUrl(rs.getString(6));
                journal.setUrlScript(rs.getString(7));
                // Add the journal to the list.
                journals.add(journal);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return journals;
    }

    /**
     * Get the list of labs.
     *
     * @param countriesSet Countries set.
     */

    private Set getLabs(CountriesSet countriesSet) throws BaseException {
        // Result.
        Set labs = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            String query =
                    "SELECT " +
                            "LAB,COUNTRY,LAB_NAME,MOREINFO,OBSOLETE " +
                            "FROM LABS";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per lab).
            while (rs.next()) {
                // Extract lab data:
                // Lab code (column #1).
                String labCode = rs.getString(1);
                // Country code (column #2).
                String countryCode = rs.getString(2);
                // Lab name (column #3).
                String labName = rs.getString(3);
                // Lab comment (column #4).
                String comment = MASTER_arrange_string(rs.getString(4));
                // Lab obsolete (column #5).
                String obsolete = rs.getString(5);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // Same blank-to-null rule for the obsolete flag as in the other lists.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                // Retrieve the country instance.
                int areaCode = -1;
                // A lab whose country code is not in the countries set keeps area code -1 and is
                // still added.
                CountryId countryId = countriesSet.getFromCode(countryCode);
                if (countryId != null) {
                    areaCode = countryId.getAreaCode();
                }
                // Create a Lab object.
                LabId lab = new LabId(
                        labCode,
                        labName,
                        obsolete,
                        comment,
                        countryCode,
                        areaCode);
                // Add the lab to the list.
                labs.add(lab);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return labs;
    }

    /**
     * Get access to the lookup values.
     *
     * @return Lookup values.
     */
    public SearchLookupValues getLookupValues()
            throws BaseException {
        // The first call loads every lookup list, so it can throw BaseException from any of those
        // queries.
        return getCindaLookupValues();
    }

    /**
     * Get the list of materials.
     *
     * @return MaterialId list.
     */
    private Set getMaterials()
            throws BaseException {
        // Result.
        Set result = new HashSet();
        // Extract isotopes.
        result.addAll(getIsotopes());
        // Extract compounds.
        result.addAll(getCompounds());
        // Return result.
        return result;
    }

    /**
     * Get the list of quantities.
     */

    private Set getQuantities() throws BaseException {
        // Result.
        Set quantities = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            // The second selected column, CINDA_EXP, goes into name and the third, CINDA_NAME,
            // into explanation. Keep the positions in step with this SELECT list.
            String query =
                    "SELECT " +
                            "CINDA_CODE,CINDA_EXP,CINDA_NAME,SORTORDER,OBSOLETE " +
                            "FROM CINDA";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per CINDA).
            while (rs.next()) {
                // Extract quantity:
                // CINDA code (column #1).
                String code = rs.getString(1);
                // CINDA name (column #2).
                String name = rs.getString(2);
                // CINDA explanation (column #3).
                String explanation = rs.getString(3);
                // CINDA sort order (column #4).
                int sortOrder = rs.getInt(4);
                // CINDA obsolete (column #5).
                String obsolete = rs.getString(5);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // Same blank-to-null rule for the obsolete flag as in the other lists.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                // Create a Quantity object.
                Quantity quantity = new Quantity(code,
                        name,
                        Quantity.MASTER_cinda_name(explanation, name),
                        sortOrder,
                        obsolete);
                // Add the quantity to the list.
                quantities.add(quantity);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return quantities;
    }

    /**
     * Get the list of reference types.
     */

    private Set getReferenceTypes() throws BaseException {
        // Result.
        Set referenceTypes = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            // Reference types have no obsolete column, so every row is loaded. REFTYPE_EXP becomes
            // the explanation and REFTYPE_EXP2 the name.
            String query =
                    "SELECT " +
                            "REFTYPE,REFTYPE_EXP,REFTYPE_EXP2 " +
                            "FROM REFTYPES";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per reference type).
            while (rs.next()) {
                // Extract reference type:
                // Reference type.
                String refType = rs.getString(1);
                // Create the reference type.
                ReferenceType referenceType = new ReferenceType(refType);
                // Set the reference type explanation.
                referenceType.setReferenceTypeExplanation(rs.getString(2));
                // Set the reference type name.
                referenceType.setReferenceTypeName(rs.getString(3));
                // Add the reference type to the list.
                referenceTypes.add(referenceType);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return referenceTypes;
    }

    /**
     * Get the refs.
     */
    public AbsoluteRefs getRefs() {
        return refs;
    }

    /**
     * Get reports list.
     */

    private Set getReports() throws BaseException {
        // Result.
        Set reports = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            String query =
                    "SELECT " +
                            "RCODE,RDESC,COUNTRY,OBSOLETE " +
                            "FROM REPORTS";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per report).
            while (rs.next()) {
                // Extract report data:
                // Report code (column #1).
                String rcode = rs.getString(1);
                // Report description (column #2).
                String rdesc = MASTER_arrange_string(rs.getString(2));
                // Country code (column #3).
                String country = rs.getString(3);
                // Report obsolete flag.
                String obsolete = rs.getString(4);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // Same blank-to-null rule for the obsolete flag as in the other lists.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                // Create a Report object.
                Report report = new Report(
                        rcode,
                        rdesc,
                        country,
                        obsolete);
                // Add the report to the list.
                reports.add(report);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return the result
        return reports;
    }

    /**
     * Get the type of database.
     */
    public SearchType getType() {
        return SearchType.CINDA;
    }

    /**
     * Get the list of work types.
     */

    private Set getWorkTypes() throws BaseException {
        // Result.
        Set workTypes = new HashSet();
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        try {
            // Work types have no obsolete column, so every row is loaded. WORKTYPE_EXP1 becomes
            // the name and WORKTYPE_EXP2 the explanation.
            String query =
                    "SELECT " +
                            "WORKTYPE,WORKTYPE_EXP1,WORKTYPE_EXP2 " +
                            "FROM WORKTYPES";
            // Prepare the statement.
            pst = connection.prepareStatement(query);
            // Execute the query.
            rs = pst.executeQuery();
            // Process result set (one line per work type).
            while (rs.next()) {
                // Extract work type:
                // Work type (column #1).
                WorkType workType = new WorkType(rs.getString(1));
                // Work type name (column #2).
                workType.setWorkTypeName(rs.getString(2));
                // Work type explanation (column #3).
                workType.setWorkTypeExplanation(rs.getString(3));
                // Add the work type to the list.
                workTypes.add(workType);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new CindaBaseException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e) {
                    throw new CindaBaseException(e);
                }
            }
        }
        // Return result.
        return workTypes;
    }

    /**
     * Trim a string and collapse double spaces; empty results become null.
     */
    private static String MASTER_arrange_string(String s) {
        if (s == null) {
            return null;
        }
        String result = s.trim();
        // Trimming happens first and the emptiness check last, so input made only of spaces
        // returns null. Descriptions passed through here are therefore never empty strings.
        result = StringToolbox.replaceRecursively(
                result,
                "  ",
                " ");
        if (result.length() == 0) {
            return null;
        }
        return result;
    }

    /**
     * Search for records in the CINDA database.
     *
     * @param parameters Search parameters.
     */
    public SearchResults search(
            SearchParameters parameters) throws SearchException {
        // The cast runs outside the try block, so parameters of another type raise
        // ClassCastException directly instead of a SearchException.
        CindaSearchParameters searchParameters = (CindaSearchParameters) parameters;
        // Build a prepared statement.
        PreparedStatement pst = null;
        // Execute the statement.
        ResultSet rs = null;
        // On success the statement and result set are left open and handed to CindaSearchResults,
        // so closing them is up to the results object. They are closed here only when building or
        // running the query fails.
        try {
            // Request query builder.
            QueryBuilder builder = new QueryBuilder("CINDARECS");
            // Build request WHERE clauses.
            buildRequestWhereClauses(
                    builder,
                    searchParameters);
            // Get the search columns.
            builder.addColumns(new String[]{
                    "Z_NO",
                    "A",
                    "Q",
                    "COUNTRY",
                    "LAB",
                    "BLOCK_NO",
                    "WORKTYPE",
                    "E_MIN",
                    "E_MAX",
                    "HIERARCHY",
                    "REFTYPE",
                    "REF_ROOT",
                    "REF_VOLUME",
                    "REF_END",
                    "REF_DATE",
                    "COMMENTS",
                    "EMIN",
                    "EMAX"});
            // Prepare the statement.
            pst = connection.prepareStatement(builder.getSQL());
            // Set the parameters.
            for (int i = 0; i < builder.getParametersCount(); i++) {
                // JDBC parameter indexes start at 1 while the builder's start at 0. Values are
                // bound in the order the WHERE clauses added them.
                pst.setObject(i + 1, builder.getParameterValue(i));
                // Every bound value is written to the info log on each search.
                logger.info("Parameter #"
                        + String.valueOf(i + 1)
                        + ", value="
                        + builder.getParameterValue(i));
            }
            // Execute the query.
            rs = pst.executeQuery();
            // Return a result set.
            return new CindaSearchResults(
                    rs,
                    (CindaLookupValues) getLookupValues());
        }
        catch (Exception e) {
            // Catches every exception type, including BaseException from lookup loading and
            // runtime errors. Close failures are only logged, so the original cause is the one
            // wrapped in the SearchException below.
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e1) {
                    logger.error(e1);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e1) {
                    logger.error(e1);
                }
            }
            throw new SearchException(e);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * lookup can run inside a static field initializer. If the name does not resolve, the class
     * fails to initialize.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Cached class object used to create the logger.
    static Class cindaSearchClass;


}
