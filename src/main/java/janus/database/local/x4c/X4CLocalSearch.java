/*
 * Runs searches against a local X4C relational database through the stored LocalConnection. search
 * builds a query over the works, subworks and reactions tables, joined by the X4CSchema conditions
 * and filtered by WHERE criteria taken from the search parameters. It binds the builder's
 * parameters in order and hands the open result set to X4CLocalSearchResults. The other public
 * methods collect the values a user can choose from: known labs, materials decoded from Z and A
 * columns, and the values found in each SF2 to SF9 keyword table. Each listing query closes its
 * result set and statement when it succeeds and again, in finally, when it fails.
 */
package janus.database.local.x4c;

import janus.data.labs.CountriesSet;
import janus.data.labs.LabId;
import janus.data.labs.LabsSet;
import janus.database.BaseException;
import janus.database.MaterialId;
import janus.database.local.LocalConnection;
import janus.database.search.QueryBuilder;
import janus.database.search.SearchException;
import janus.database.search.StringCriteria;
import janus.database.x4c.X4C_Search;
import janus.database.x4c.X4C_SearchParameters;
import janus.database.x4c.X4C_SearchResults;
import janus.db.AbsoluteRefs;
import janus.format.x4c.X4C_DatabaseIdConverter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Local search using X4C database
 * 
 * @see X4CLocalSearchResults
 * 
 */

public class X4CLocalSearch extends X4C_Search {

  // The Log4J's logger
  final static private Logger logger = Logger.getLogger(X4CLocalSearch.class);

  /**
   * Connection to the database
   */
  private LocalConnection connection;

  /**
   * Construct a X4C search.
   * 
   * @param connection
   *          the connection to use to send the request
   * @param parentRefs
   *          default references of the search request
   */
  public X4CLocalSearch(LocalConnection connection, AbsoluteRefs parentRefs) {
    super(parentRefs);
    this.connection = connection;
  }

  /**
   * Adds the WHERE clauses to the query builder given the search parameters of
   * the request
   * 
   * @param builder
   *          the SQL query builder
   * @param searchParameters
   *          the search parameters
   * @throws SearchException
   *           if a value contains invalid characters
   */
  private void buildRequestWhereClauses(QueryBuilder builder,
      X4C_SearchParameters searchParameters) throws SearchException {
    // Work
    if (searchParameters.getWork() != null)
      builder.addCriteria("x4c_reactions.work_no", searchParameters.getWork());
    // Subwork
    if (searchParameters.getSubwork() != null)
      builder.addCriteria("x4c_reactions.subwork_no", searchParameters
          .getSubwork());
    // Reaction
    if (searchParameters.getReactionPointer() != null)
      builder.addCriteria("x4c_reactions.reaction_pointer",
          searchParameters.getReactionPointer().toString());
    // Data lab
    LabsSet knownLabs = LabsSet.getFromResource();
    // The lab criteria are built on column lab against the set of labs loaded from the resource.
    builder.buildSQL(searchParameters.getLabCriteria(), "lab", knownLabs);
    // Work year
    builder.buildSQL(searchParameters.getYearCriteria(), "work_year");
    // SFi keywords...
    for (int i = 2; i <= 9; i++) {
      // Only SF2 to SF9 are considered, and a null keyword adds no constraint; for example, if
      // only getSF(4) is set, a single criterion on column sf4 is added.
      if (searchParameters.getSF(i) != null)
        builder.buildSQL(new StringCriteria(searchParameters.getSF(i), true,
            true), "sf" + i);
    }
    // Material ID
    builder.buildSQL(searchParameters.getMaterialIdCriteria(), "z_no", "a_no",
        true);
    // Number of points
    builder.buildSQL(searchParameters.getNbPointsCriteria(), "nbpoints");
    // Energy range
    builder.buildSQL(searchParameters.getEnergyCriteria(), "emin", "emax");
  }

  /**
   * @see X4C_Search#getLabPossibilities
   */
  public Set getLabPossibilities() throws BaseException {
    // Lab codes are resolved through the lab and country resources, and codes with no known lab
    // are dropped, so the set can be smaller than the table.
    LabsSet knownLabs = LabsSet.getFromResource();
    String request = "SELECT lab FROM x4c_labs";
    Set result = new HashSet();
    PreparedStatement pst = null;
    ResultSet rs = null;
    try {
      pst = connection.prepareStatement(request);
      rs = pst.executeQuery();
      while (rs.next()) {
        String labCode = rs.getString(1);
        LabId lab = knownLabs.getFromCode(labCode, CountriesSet
            .getFromResource());
        if (lab != null)
          result.add(lab);
      }
      // Closing here and nulling each reference stops the finally block from closing them twice;
      // on an exception, finally closes only what is still open.
      rs.close();
      rs = null;
      pst.close();
      pst = null;
      return result;
    } catch (SQLException e) {
      // SQL failures reach callers as X4CBaseException, which keeps the throws BaseException
      // signature.
      throw new X4CBaseException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          throw new X4CBaseException(e);
        }
      }
      if (pst != null) {
        try {
          pst.close();
        } catch (SQLException e) {
          throw new X4CBaseException(e);
        }
      }
    }
  }

  /**
   * @see X4C_Search#getMaterials
   */
  public Set getMaterials() throws BaseException {
    String request = "SELECT z_no, a_no FROM x4c_materials";
    Set result = new HashSet();
    PreparedStatement pst = null;
    ResultSet rs = null;
    try {
      pst = connection.prepareStatement(request);
      rs = pst.executeQuery();
      while (rs.next()) {
        int z = rs.getInt(1);
        String aNo = rs.getString(2);
        // Each (z_no, a_no) row becomes a MaterialId, and the HashSet merges rows that convert to
        // equal ids.
        MaterialId materialId = X4C_DatabaseIdConverter.ZAtoMaterialId(z, aNo);
        result.add(materialId);
      }
      rs.close();
      rs = null;
      pst.close();
      pst = null;
      return result;
    } catch (SQLException e) {
      throw new X4CBaseException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          throw new X4CBaseException(e);
        }
      }
      if (pst != null) {
        try {
          pst.close();
        } catch (SQLException e) {
          throw new X4CBaseException(e);
        }
      }
    }
  }

  /**
   * @see X4C_Search#getSFiPossibilities
   */
  public Set[] getSFiPossibilities() throws BaseException {
    // Ten slots let callers index the array directly by SF number; slots 0 and 1 stay null, so
    // only indices 2 to 9 hold sets.
    Set[] result = new Set[10];
    for (int i = 2; i < 10; i++) {
      result[i] = getSFiPossibilities(i);
    }
    return result;
  }

  /**
   * Gets the possibilities of values for a given SFi (i between 2 and 9)
   * 
   * @param i
   *          a number between 2 and 9
   * @return a Set of String, one per possible value.
   */
  private Set getSFiPossibilities(int i) throws BaseException {
    // The column and table names come from i; for example, i=5 gives "SELECT sf5 FROM x4c_sf5s".
    String request = "SELECT sf" + i + " FROM x4c_sf" + i + "s";
    Set result = new HashSet();
    PreparedStatement pst = null;
    ResultSet rs = null;
    try {
      pst = connection.prepareStatement(request);
      rs = pst.executeQuery();
      while (rs.next()) {
        String sf = rs.getString(1);
        // Null keyword values are skipped, so the set holds only non-null strings.
        if (sf != null)
          result.add(sf);
      }
      rs.close();
      rs = null;
      pst.close();
      pst = null;
      return result;
    } catch (SQLException e) {
      throw new X4CBaseException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          throw new X4CBaseException(e);
        }
      }
      if (pst != null) {
        try {
          pst.close();
        } catch (SQLException e) {
          throw new X4CBaseException(e);
        }
      }
    }

  }

  /**
   * @see X4C_Search#search
   */
  public X4C_SearchResults search(X4C_SearchParameters searchParameters)
      throws SearchException {
    // Query builder
    QueryBuilder builder = new QueryBuilder(
        "x4c_works, x4c_subworks, x4c_reactions");
    // X4CLocalSearchResults.next reads these columns by position 1 to 11, so any reordering or
    // insertion here must be matched there.
    builder.addColumns(new String[] { "x4c_reactions.work_no",
        "x4c_reactions.subwork_no", "x4c_reactions.reaction_pointer",
        "reaction", "lab", "work_year", "nbpoints", "emin", "emax", "z_no",
        "a_no" });
    builder.addJoin(X4CSchema.getJoinSubworksReactions());
    builder.addJoin(X4CSchema.getJoinWorksSubworks());
    // Adds the WHERE clauses
    buildRequestWhereClauses(builder, searchParameters);
    // Validate and sends the request
    PreparedStatement pst = null;
    ResultSet rs = null;
    try {
      // The SQL is taken only after buildRequestWhereClauses has run, so every criterion and its
      // placeholders are included.
      pst = connection.prepareStatement(builder.getSQL());
      // Resolves the parameters
      for (int i = 0; i < builder.getParametersCount(); i++) {
        // Builder parameters are counted from 0 while JDBC placeholders are counted from 1, hence
        // i + 1.
        pst.setObject(i + 1, builder.getParameterValue(i));
        logger.info("Parameter #" + String.valueOf(i + 1) + ", value="
            + builder.getParameterValue(i));
      }
      rs = pst.executeQuery();
      // On success neither the result set nor the statement is closed here: the open result set
      // passes to X4CLocalSearchResults, which reads rows from it one by one.
      return new X4CLocalSearchResults(rs);
    } catch (SQLException e) {
      // Clean up if failed
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e1) {
          // Close errors during cleanup are only logged, so the original SQLException is the one
          // wrapped and thrown below.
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
