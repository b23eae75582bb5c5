/*
 * Searches decay lines in the local ENDF tables and lists the libraries and materials that have
 * them. search uses ENDFQueryBuilder to build a query over decay lines, materials, libraries and
 * the decay matrix, then fills its where clauses from the search parameters. It binds the
 * collected values and hands the open ResultSet to ENDFLinesSearchResults. Each search first
 * checks whether the energy and intensity error columns exist, and that flag decides both the
 * selected columns and how the results read each row.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.DataSetId;
import janus.database.MaterialId;
import janus.database.endf.LinesSearch;
import janus.database.endf.LinesSearchParameters;
import janus.database.endf.LinesSearchResults;
import janus.database.local.LocalConnection;
import janus.database.search.QueryBuilder;
import janus.database.search.SearchException;
import janus.db.AbsoluteRefs;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class ENDFLinesSearch extends LinesSearch {

    /**
     * Used by every query here; no method of this class closes it.
     */
    private LocalConnection connection;
    private static final Logger logger = Logger.getLogger(ENDFLinesSearch.class);

    /**
     * Constructs an ENDFLinesSearch.
     */
    public ENDFLinesSearch(LocalConnection connection, AbsoluteRefs parentRefs) {
        super(parentRefs);
        this.connection = connection;
    }

    /**
     * Adds criteria in a fixed order: library name, styp, energy, half-life, intensity, and then
     * material, which is mapped onto the z and a columns.
     */
    private void buildRequestWhereClauses(QueryBuilder builder, LinesSearchParameters searchParameters)
        throws SearchException {
        builder.buildSQL(searchParameters.getDatasetCriteria(), "lib_name");
        // The search type selects which styp values are matched
        if (searchParameters.getType() == 0) {
            // Type 0 matches the union of types 1 and 2, so styp 4, 0 or 9; any other type throws
            // an unchecked RuntimeException rather than a SearchException.
            builder.addInCriteria("styp", new Object[] { new Integer(4), new Integer(0), new Integer(9) });
        } else if (searchParameters.getType() == 1) {
            builder.addCriteria("styp", new Integer(4));
        } else if (searchParameters.getType() == 2) {
            builder.addInCriteria("styp", new Object[] { new Integer(0), new Integer(9) });
        } else {
            throw new RuntimeException("Unexpected type : " + searchParameters.getType());
        }
        builder.buildSQL(searchParameters.getEnergyCriteria(), "energy");
        builder.buildSQL(searchParameters.getHalfLifeCriteria(), "halflife");
        builder.buildSQL(searchParameters.getIntensityCriteria(), "intensity");
        builder.buildSQL(searchParameters.getMaterialIdCriteria(), "z", "a", false);
    }

    /**
     * Lists the names of libraries linked from endf_decaylines_libraries; the result set and
     * statement are closed as in the other query methods, and closing failures are thrown as
     * ENDFBaseException.
     */
    public Set getLibraries() throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT lib_name from endf_decaylines_libraries, endf_libraries \n");
        sbSql.append("WHERE endf_decaylines_libraries.lib_key = endf_libraries.lib_key");
        HashSet result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = this.connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                String libName = rs.getString(1);
                DataSetId datasetId = new DataSetId(libName);
                result.add(datasetId);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return result;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
        }
    }
    
    /**
     * Converts each z, a, state row of endf_decaylines_materials into a MaterialId through
     * ENDF_DatabaseIdConverter.
     */
    public Set getMaterials() throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT z, a, state FROM endf_decaylines_materials");        

        HashSet result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                int z = rs.getInt(1);
                int a = rs.getInt(2);
                int state = rs.getInt(3);
                MaterialId matId = ENDF_DatabaseIdConverter.ZA2MaterialId(z, a, state);
                result.add(matId);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return result;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
        }
    }

    /**
     * Reports that decay lines are available without running any query.
     */
    public boolean isEmpty() throws BaseException {
        return false;
    }

    public LinesSearchResults search(LinesSearchParameters searchParameters) throws SearchException {

        PreparedStatement pst = null;
        ResultSet rs = null;
        try {

            // Checked on every call, so a schema with energy_error and intensity_error columns
            // gets ten selected columns and one without them gets eight.
            boolean newSchema = ENDFSchema.isTableSearchDecayLinesErrorColumnsPresent(connection);

            QueryBuilder builder = new ENDFQueryBuilder("endf_search_decaylines, endf_materials, "
                    + "endf_libraries, endf_matrix_decay");
            builder.addJoin(ENDFSchema.getJoinMaterialsSearchDecayLines());
            builder.addJoin(ENDFSchema.getJoinLibrariesMaterials());
            builder.addJoin(ENDFSchema.getJoinMaterialsMatrixDecay());

            // This column order must match the positional reads in ENDFLinesSearchResults.next,
            // where halflife is the last column in both layouts.
            if (newSchema) {
                builder.addColumns(new String[] { "lib_name", "z", "a", "state", "styp", "energy", "intensity",
                        "energy_error", "intensity_error", "halflife" });
            } else {
                builder.addColumns(new String[] { "lib_name", "z", "a", "state", "styp", "energy", "intensity",
                        "halflife" });
            }

            buildRequestWhereClauses(builder, searchParameters);

            pst = connection.prepareStatement(builder.getSQL());
            // JDBC parameters are 1-based, so builder value i is bound at position i+1; each bound
            // value is also logged at info level.
            for (int i = 0; i < builder.getParametersCount(); i++) {
                pst.setObject(i + 1, builder.getParameterValue(i));

                logger.info("Parameter #" + String.valueOf(i + 1) + ", value=" + builder.getParameterValue(i));
            }
            rs = pst.executeQuery();
            // On success the statement and result set stay open and belong to the returned
            // results; only the SQLException path below closes them.
            return new ENDFLinesSearchResults(rs, newSchema);
        } catch (SQLException e) {
            // Close failures here are only logged, so the SearchException always wraps the
            // SQLException that caused the failure.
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
