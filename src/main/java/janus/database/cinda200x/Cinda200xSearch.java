/*
 * Runs searches against the CINDA2002 tables over a CindaConnection and loads the lookup tables
 * that describe their codes. search casts the parameters to Cinda200xSearchParameters, joins
 * CINDA2002 with six link tables, and has a Cinda200xQueryBuilder turn each criterion into WHERE
 * clauses with bound parameters. It then wraps the open result set in Cinda200xSearchResults
 * together with the lookup values. Those values come from eleven private loaders, each running one
 * SELECT and mapping rows to a set of data objects. They are gathered once and cached in a field
 * shared by getLookupValues and search, and each loader turns SQLException into
 * Cinda200xBaseException.
 */
package janus.database.cinda200x;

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
import janus.database.SpecialMaterialId;
import janus.database.cinda.CindaConnection;
import janus.database.search.MaterialIdCriteria;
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

public class Cinda200xSearch implements Search {

    /**
     * Debug level records material rows that map to no known id, info level records each bound
     * search parameter, and error level records close failures while a search is failing.
     */
    private static final Logger logger = Logger.getLogger(Cinda200xSearch.class);

    /**
     * Source of every prepared statement, for the lookup loaders and for search alike; set only by
     * the constructor.
     */
    private CindaConnection connection = null;

    private static String CINDA200X_TABLENAME = "CINDA2002";

    /**
     * Stored only so getRefs can hand it back; nothing else in this class reads it.
     */
    private AbsoluteRefs refs = null;

    /**
     * Cache filled by getCinda200xLookupValues; it stays null until all eleven loaders have
     * succeeded in one call.
     */
    private Cinda200xLookupValues cinda200xLookupValues = null;

    /**
     * Only stores the two references; no query runs until getLookupValues or search is called.
     */
    public Cinda200xSearch(CindaConnection connectionValue, AbsoluteRefs refsValue) {
        connection = connectionValue;
        refs = refsValue;
    }

    /**
     * Adds one WHERE condition group per criterion to the builder. Every column named here has to
     * exist in the joined source built by search, which is why most names are qualified with a
     * link table such as CINDA2002_MATERIALS rather than CINDA2002 itself.
     */
    private void buildRequestWhereClauses(QueryBuilder builder, Cinda200xSearchParameters searchParameters)
            throws SearchException, BaseException {

        MaterialIdCriteria materialIdCriteria = searchParameters.getMaterialCriteria();
        builder.buildSQL(materialIdCriteria, "CINDA2002_MATERIALS.Z_NO", "CINDA2002_MATERIALS.A", "CINDA2002_MATERIALS.STATE", true);

        // The quantity code is matched on the unqualified Q column.
        builder.buildSQL(searchParameters.getQuantityCriteria(), "Q");

        builder.buildSQL(searchParameters.getReactionIncidentCriteria(), "CINDA2002_REACTION_INS.REACTION_IN");
        builder.buildSQL(searchParameters.getReactionOutgoingCriteria(), "CINDA2002_REACTION_OUTS.REACTION_OUT");

        // LABS should be joined with CINDA2002_LABS, which links to CINDA2002.
        builder.buildSQL(searchParameters.getLabCriteria().getCountryCodeCriteria(), "CINDA2002_LABS.COUNTRY");
        // Lab and area codes are also tested on CINDA2002_LABS, the table that search joins to
        // CINDA2002 on LAB, COUNTRY and AREA.
        builder.buildSQL(searchParameters.getLabCriteria().getLabCodeCriteria(), "CINDA2002_LABS.LAB");
        builder.buildSQL(searchParameters.getLabCriteria().getAreaCodeCriteria(), "CINDA2002_LABS.AREA");

        builder.buildSQL(searchParameters.getWorkTypeCriteria(), "CINDA2002_WORKTYPES.WORKTYPE");

        // Comments are special because they are searched explicitly (LIKE operator)
        builder.buildSQLContains(searchParameters.getCommentsCriteria(), "COMMENTS");

        // The energy criterion is given the EMIN and EMAX column pair, which is distinct from the
        // E_MIN and E_MAX columns that search also selects.
        builder.buildSQL(searchParameters.getEnergyCriteria(), "EMIN", "EMAX");

        // Reference criteria span three columns: the type from the joined CINDA2002_REFTYPES, plus
        // REFERENCE and REFDATE.
        builder.buildSQL(searchParameters.getReferenceCriteria(), "CINDA2002_REFTYPES.REFTYPE", "REFERENCE", "REFDATE");
    }

    /**
     * Loads every row of BOOKS, passing the description through MASTER_arrange_string so that a
     * blank description becomes null.
     */
    private Set getBooks() throws BaseException {
        Set books = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT BCODE,BDESC,OBSOLETE FROM BOOKS";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String bcode = rs.getString(1);
                // arrange string to fit into our datatype
                String bdesc = MASTER_arrange_string(rs.getString(2));
                String obsolete = rs.getString(3);
                // wasNull refers to OBSOLETE, the column just read. Together with the blank test
                // below, both SQL NULL and a value of only spaces become null, so Book cannot tell
                // a blank marker from a missing one.
                if (rs.wasNull()) {
                    obsolete = null;
                }
                if (obsolete != null && obsolete.trim().length() <= 0) {
                    obsolete = null;
                }
                Book book = new Book(bcode, bdesc, obsolete);
                books.add(book);
            }
            // On success both objects are closed and set to null here, so the finally block skips
            // them and only closes what an SQLException left open.
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            // If closing fails, the exception thrown from this finally block replaces any
            // Cinda200xBaseException already leaving the catch block, as Java does for exceptions
            // thrown in finally.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return books;
    }

    /**
     * Built once, on the first call, and reused afterwards. Later changes to these tables are not
     * seen by this instance. If any loader throws, the field stays null, and the next call loads
     * everything again.
     */
    private Cinda200xLookupValues getCinda200xLookupValues() throws BaseException {
        // Each loader opens its own statement, so the first call costs eleven queries, run one
        // after another in this order.
        if (cinda200xLookupValues == null) {
            Cinda200xLookupValues values = new Cinda200xLookupValues();
            values.addMaterials(getMaterials());
            values.addQuantities(getQuantities());
            values.addReactionIncidents(getIncidenceReactions());
            values.addOutgoingReactions(getOutgoingReactions());
            values.addLabs(getLabs());
            values.addCountries(getCountries());
            values.addWorkTypes(getWorkTypes());
            values.addReferenceTypes(getReferenceTypes());
            values.addJournals(getJournals());
            values.addBooks(getBooks());
            values.addReports(getReports());
            cinda200xLookupValues = values;
        }
        return cinda200xLookupValues;
    }

    /**
     * Turns each CINDA2002_MATERIALS row into a MaterialId. Rows that fit none of the branches
     * below are logged at debug level and left out of the set.
     */
    private Set getMaterials() throws BaseException {
        String request = "SELECT Z_NO, A, STATE FROM CINDA2002_MATERIALS";
        HashSet result = new HashSet();

        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(request);
            rs = pst.executeQuery();
            while (rs.next()) {
                int i = 1;
                int z = rs.getInt(i++);
                // A is read as text because it can hold a compound or special code instead of a
                // number. The trimmed text is used both for parsing and for the code comparisons.
                String aStr = rs.getString(i++).trim();
                int a;
                try {
                    a = Integer.parseInt(aStr);
                } catch (NumberFormatException nfe) {
                    // non-numeric A (compound or special code)
                    a = -1;
                }
                String cindaState = rs.getString(i++);
                // The state is converted before the branches, but only the isotope branch uses it;
                // the other branches only print it in the debug message.
                int state = Cinda200x_DatabaseIdConverter.getStateFromCindaStateString(cindaState);

                MaterialId materialId = null;
                // The order of tests matters. A compound code wins over any number, an A of 0
                // means a natural material, a positive A with non-negative Z is an isotope, and
                // only what remains with Z 999 is checked against the special codes. For example,
                // Z 26 with A '56' gives IsotopeMaterialId(26, 30, state), since 56 - 26 = 30. Z
                // 999 with a positive numeric A is taken as an isotope.
                if (MaterialId.isValidCompoundCode(aStr)) {
                    materialId = new CompoundMaterialId(z, aStr);
                } else if (a == 0) {
                    materialId = new NaturalMaterialId(z);
                } else if ((z >= 0) && (a > 0)) {
                    materialId = new IsotopeMaterialId(z, a - z, state);
                } else if (z == 999) {
                    // specials
                    if (((SpecialMaterialId) SpecialMaterialId.CINDA_FPROD).getCode().equals(aStr)) {
                        materialId = SpecialMaterialId.CINDA_FPROD;
                    } else if (((SpecialMaterialId) SpecialMaterialId.CINDA_MANY).getCode().equals(aStr)) {
                        materialId = SpecialMaterialId.CINDA_MANY;
                    } else {
                        // The logged A is the parsed value, so a non-numeric code shows as -1 in
                        // this message.
                        logger.debug("Unknown special material (Z-A-STATE): " + String.valueOf(z) + "-" + a + "-" + String.valueOf(state));
                    }
                } else {
                    logger.debug("Unknown material (Z-A-STATE): " + String.valueOf(z) + "-" + a + "-" + String.valueOf(state));
                }
                if (materialId != null) {
                    result.add(materialId);
                }
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return result;
    }

    public CindaConnection getConnection() {
        return connection;
    }

    /**
     * Builds the country set from COUNTRIES. The join keeps only countries that have a lab in
     * CINDA2002_LABS with the same country and area, and DISTINCT keeps one row when a country has
     * several such labs.
     */
    private CountriesSet getCountries() throws BaseException {
        CountriesSet countries = new CountriesSet();
        // CountryId.INTERNATIONAL is added before the query runs, so it is in the set even when
        // the query returns no rows.
        countries.add(CountryId.INTERNATIONAL);
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT DISTINCT COUNTRIES.COUNTRY,COUNTRY_NAME,COUNTRIES.AREA,OBSOLETE FROM "
                    + "COUNTRIES INNER JOIN CINDA2002_LABS ON COUNTRIES.COUNTRY=CINDA2002_LABS.COUNTRY AND "
                    + "COUNTRIES.AREA=CINDA2002_LABS.AREA";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String countryCode = rs.getString(1);
                String countryName = rs.getString(2);
                String areaStr = rs.getString(3);
                // AREA arrives as text and is parsed here. A non-numeric value raises
                // NumberFormatException, which the SQLException handler below does not catch.
                int areaCode = Integer.parseInt(areaStr);
                String obsolete = rs.getString(4);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                // AreaId.getFromCode turns the parsed code into the area object stored in the
                // CountryId.
                CountryId country = new CountryId(countryCode, countryName, obsolete, AreaId.getFromCode(areaCode));
                countries.add(country);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return countries;
    }

    /**
     * Loads every row of JOURNALS. Only the description is cleaned with MASTER_arrange_string; the
     * codes, country and both URL fields are stored as read.
     */
    private Set getJournals() throws BaseException {
        Set journals = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT JCODE,JCODE_CINDA,JDESC,COUNTRY,OBSOLETE,URL,URLSCRIPT FROM JOURNALS";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                Journal journal = new Journal(rs.getString(1));
                journal.setCindaJournalCode(rs.getString(2));
                journal.setJournalDescription(MASTER_arrange_string(rs.getString(3)));
                journal.setCountryCode(rs.getString(4));
                String obsolete = rs.getString(5);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                // As in the other loaders, an OBSOLETE value of only spaces is treated the same as
                // SQL NULL.
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                journal.setObsolete(obsolete);
                journal.setUrl(rs.getString(6));
                journal.setUrlScript(rs.getString(7));
                journals.add(journal);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return journals;
    }

    /**
     * Loads labs, limited by the inner join to those that appear in CINDA2002_LABS with the same
     * area, country and lab code. In LABS the area column is called AREAX, so both the join and
     * the select use that name.
     */
    private Set getLabs() throws BaseException {
        Set labs = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT LABS.LAB,LABS.COUNTRY,LABS.LAB_NAME,LABS.MOREINFO,LABS.OBSOLETE,LABS.AREAX FROM "
                    + "LABS INNER JOIN CINDA2002_LABS "
                    + "ON LABS.AREAX=CINDA2002_LABS.AREA AND LABS.COUNTRY=CINDA2002_LABS.COUNTRY AND LABS.LAB=CINDA2002_LABS.LAB ";

            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String labCode = rs.getString(1);
                String countryCode = rs.getString(2);
                String labName = rs.getString(3);
                // MOREINFO goes through MASTER_arrange_string and becomes the LabId comment, while
                // the lab name is kept as read.
                String comment = MASTER_arrange_string(rs.getString(4));
                String obsolete = rs.getString(5);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                String area = rs.getString(6);
                // As in getCountries, a non-numeric AREAX value surfaces as NumberFormatException
                // rather than Cinda200xBaseException.
                int areaCode = Integer.parseInt(area);

                LabId lab = new LabId(labCode, labName, obsolete, comment, countryCode, areaCode);
                labs.add(lab);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return labs;
    }

    /**
     * @see janus.database.search.Search#getLookupValues()
     */
    public SearchLookupValues getLookupValues() throws BaseException {
        // The first call runs all eleven lookup queries; later calls return the cached object.
        return getCinda200xLookupValues();
    }

    /**
     * Reads CINDAQ by column name rather than by position. SORTORDER is read with getInt, which by
     * JDBC rules returns 0 for SQL NULL, so a missing sort order becomes 0.
     */
    private Set getQuantities() throws BaseException {
        Set quantities = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT CINDA_CODE,CINDA_NAME,CINDA_EXP,SORTORDER,OBSOLETE FROM CINDAQ";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String code = rs.getString("CINDA_CODE");
                String name = rs.getString("CINDA_NAME");
                String explanation = rs.getString("CINDA_EXP");
                int sortOrder = rs.getInt("SORTORDER");
                String obsolete = rs.getString("OBSOLETE");
                if (rs.wasNull()) {
                    obsolete = null;
                }
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }

                Quantity quantity = new Quantity(code, name, explanation, sortOrder, obsolete);
                quantities.add(quantity);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return quantities;
    }

    /**
     * Collects incident reaction codes as plain strings. Repeated codes in the table collapse in
     * the HashSet, because Strings compare by value.
     */
    private Set getIncidenceReactions() throws BaseException {
        Set incidenceReactions = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "select REACTION_IN from CINDA2002_REACTION_INS";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String reaction = rs.getString("REACTION_IN");
                incidenceReactions.add(reaction);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return incidenceReactions;
    }

    /**
     * Works like getIncidenceReactions, for outgoing reactions. Here the try block does not close
     * the statement, so on success the finally block closes it.
     */
    private Set getOutgoingReactions() throws BaseException {
        Set outgoingReactions = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "select REACTION_OUT from CINDA2002_REACTION_OUTS";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String reaction = rs.getString("REACTION_OUT");
                outgoingReactions.add(reaction);
            }
            rs.close();
            rs = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return outgoingReactions;
    }

    /**
     * Loads only the reference types linked from CINDA2002_REFTYPES. REFTYPE_EXP becomes the
     * explanation and REFTYPE_EXP2 becomes the name.
     */
    private Set getReferenceTypes() throws BaseException {
        Set referenceTypes = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT REFTYPES.REFTYPE,REFTYPE_EXP,REFTYPE_EXP2 FROM REFTYPES "
                    + "INNER JOIN CINDA2002_REFTYPES ON REFTYPES.REFTYPE = CINDA2002_REFTYPES.REFTYPE";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String refType = rs.getString(1);
                ReferenceType referenceType = new ReferenceType(refType);
                referenceType.setReferenceTypeExplanation(rs.getString(2));
                referenceType.setReferenceTypeName(rs.getString(3));

                referenceTypes.add(referenceType);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return referenceTypes;
    }

    public AbsoluteRefs getRefs() {
        return refs;
    }

    /**
     * Loads every row of REPORTS. The description is cleaned with MASTER_arrange_string, and a
     * blank or NULL OBSOLETE becomes null, as in the other loaders.
     */
    private Set getReports() throws BaseException {
        Set reports = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT RCODE,RDESC,COUNTRY,OBSOLETE FROM REPORTS";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                String rcode = rs.getString(1);
                String rdesc = MASTER_arrange_string(rs.getString(2));
                String country = rs.getString(3);
                String obsolete = rs.getString(4);
                if (rs.wasNull()) {
                    obsolete = null;
                }
                if (obsolete != null && obsolete.trim().length() == 0) {
                    obsolete = null;
                }
                Report report = new Report(rcode, rdesc, country, obsolete);
                reports.add(report);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return reports;
    }

    /**
     * Reports this implementation as the CINDA200X search to callers that hold it through the
     * Search interface.
     */
    public SearchType getType() {
        return SearchType.CINDA200X;
    }

    /**
     * Loads only the work types linked from CINDA2002_WORKTYPES. The mapping is the reverse of
     * getReferenceTypes: WORKTYPE_EXP1 becomes the name and WORKTYPE_EXP2 becomes the explanation.
     */
    private Set getWorkTypes() throws BaseException {
        Set workTypes = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            String query = "SELECT WORKTYPES.WORKTYPE,WORKTYPE_EXP1,WORKTYPE_EXP2 FROM WORKTYPES " + "INNER JOIN CINDA2002_WORKTYPES "
                    + "ON WORKTYPES.WORKTYPE = CINDA2002_WORKTYPES.WORKTYPE";
            pst = connection.prepareStatement(query);
            rs = pst.executeQuery();
            while (rs.next()) {
                WorkType workType = new WorkType(rs.getString(1));
                workType.setWorkTypeName(rs.getString(2));
                workType.setWorkTypeExplanation(rs.getString(3));
                workTypes.add(workType);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
        } catch (SQLException e) {
            throw new Cinda200xBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new Cinda200xBaseException(e);
                }
            }
        }
        return workTypes;
    }

    /**
     * Normalises free text from the lookup tables. Null stays null, and the text is trimmed and
     * then passed to StringToolbox.replaceRecursively with a two-space search and a one-space
     * replacement. An empty result comes back as null, so '   ' trims to '' and returns null, and
     * callers never store an empty string from here.
     */
    private static String MASTER_arrange_string(String s) {
        String result;
        String search;
        String replace;
        if (s == null) {
            return null;
        }
        result = s.trim();
        search = "  ";
        replace = " ";
        result = StringToolbox.replaceRecursively(result, search, replace);
        if (result.length() == 0) {
            return null;
        }

        return result;
    }

    /**
     * @see janus.database.search.Search#search(janus.database.search.SearchParameters)
     */
    public SearchResults search(SearchParameters parameters) throws SearchException {
        // The cast sits outside the try block, so parameters of another type raise
        // ClassCastException directly instead of being wrapped in a SearchException.
        Cinda200xSearchParameters searchParameters = (Cinda200xSearchParameters) parameters;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // Because these are inner joins, a CINDA2002 row is returned only if its material,
            // lab, both reactions, reference type and work type each match a row in the link
            // tables. The WHERE clauses from buildRequestWhereClauses refer to these joined
            // tables.
            String sourceTable =
                    "CINDA2002 INNER JOIN CINDA2002_MATERIALS "
                            + "ON CINDA2002_MATERIALS.A = CINDA2002.A AND CINDA2002_MATERIALS.Z_NO = CINDA2002.Z_NO AND "
                            + "CINDA2002_MATERIALS.STATE = CINDA2002.STATE INNER JOIN CINDA2002_LABS "
                            + "ON CINDA2002_LABS.LAB = CINDA2002.LAB AND CINDA2002_LABS.COUNTRY = CINDA2002.COUNTRY "
                            + "AND CINDA2002_LABS.AREA = CINDA2002.AREA INNER JOIN CINDA2002_REACTION_INS "
                            + "ON CINDA2002_REACTION_INS.REACTION_IN = CINDA2002.REACTION_IN INNER JOIN CINDA2002_REACTION_OUTS "
                            + "ON CINDA2002_REACTION_OUTS.REACTION_OUT = CINDA2002.REACTION_OUT INNER JOIN CINDA2002_REFTYPES "
                            + "ON CINDA2002_REFTYPES.REFTYPE = CINDA2002.REFTYPE INNER JOIN CINDA2002_WORKTYPES "
                            + "ON CINDA2002_WORKTYPES.WORKTYPE = CINDA2002.WORKTYPE";

            QueryBuilder builder = new Cinda200xQueryBuilder(sourceTable);

            // The selection includes both the E_MIN/E_MAX and the EMIN/EMAX column pairs; only
            // EMIN and EMAX are used by the energy filter.
            builder.addColumns(new String[] { "CINDA2002_MATERIALS.Z_NO", "CINDA2002_MATERIALS.A", "CINDA2002_MATERIALS.STATE", "Q",
                    "CINDA2002_REACTION_INS.REACTION_IN", "CINDA2002_REACTION_OUTS.REACTION_OUT", "CINDA2002_LABS.AREA",
                    "CINDA2002_LABS.COUNTRY", "CINDA2002_LABS.LAB", "BLOCK", "CINDA2002_WORKTYPES.WORKTYPE", "E_MIN", "E_MAX",
                    "CINDA2002_REFTYPES.REFTYPE", "REFERENCE", "REFDATE", "COMMENTS", "EMIN", "EMAX" });
            // The WHERE clauses are added before the SQL text and the parameter count are read, so
            // the statement and its bound values come from the same builder state.
            buildRequestWhereClauses(builder, searchParameters);
            pst = connection.prepareStatement(builder.getSQL());
            // Builder parameters are counted from 0 while JDBC placeholders start at 1, hence i +
            // 1. Each bound value is also logged at info level.
            for (int i = 0; i < builder.getParametersCount(); i++) {
                pst.setObject(i + 1, builder.getParameterValue(i));
                logger.info("Parameter #" + (i + 1) + ", value=" + builder.getParameterValue(i));
            }

            rs = pst.executeQuery();
            // On success the statement and result set stay open. The result set is handed to
            // Cinda200xSearchResults with the cached lookup values, which are loaded here on the
            // first search if getLookupValues was not called earlier.
            return new Cinda200xSearchResults(rs, getCinda200xLookupValues());
        } catch (Exception e) {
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
}
