/*
 * Runs resonance searches and lookup queries against the local ENDF tables over the one
 * LocalConnection given at construction. getDatatypes, getIsotopes, getLibraries and getMaterials
 * each run a fixed query and gather the converted values into a HashSet, so duplicates collapse.
 * search builds its SQL with ENDFQueryBuilder: buildRequestWhereClauses turns the search
 * parameters into WHERE clauses, then columns and joins are added. Parameters are bound in the
 * builder's order, and the open result set is handed to ENDFResonancesSearchResults, which reads
 * rows by column position.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.endf.ResonancesSearch;
import janus.database.endf.ResonancesSearchParameters;
import janus.database.endf.ResonancesSearchResults;
import janus.database.local.LocalConnection;
import janus.database.search.MaterialIdCriteria;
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

public class ENDFResonancesSearch extends ResonancesSearch {
    
    private LocalConnection connection;

    /**
     * The class object is looked up through classForName and cached in resonancesSearchClass
     * before the logger is created.
     */
    private static final Logger logger = Logger.getLogger(ENDFResonancesSearch.resonancesSearchClass == null ? (ENDFResonancesSearch.resonancesSearchClass = classForName("janus.database.local.endf.ENDFResonancesSearch")) : ENDFResonancesSearch.resonancesSearchClass);
    
    /**
     * @param connection
     * @param parentRefs
     */
    public ENDFResonancesSearch(LocalConnection connection, AbsoluteRefs parentRefs) {
        super(parentRefs);
        
        this.connection = connection; 
    }
    
    /**
     * @param builder
     * @param searchParameters
     * @throws SearchException
     */
    private void buildRequestWhereClauses(QueryBuilder builder, ResonancesSearchParameters searchParameters) throws SearchException {
        // Each criterion adds one clause, and the clauses are combined with AND; a BaseException
        // raised while building conditions is rethrown as SearchException.
        try {
            
            if (searchParameters.getDatatypeId() != null) {
                // Datatype and dataset conditions arrive as ready-made SQL fragments, built with a
                // null first argument.
                builder.addCriteria(ENDFDatatype.buildDatatypeCondition(null, searchParameters.getDatatypeId()));
            }

            if (searchParameters.getDatasetId() != null) {
                builder.addCriteria(ENDFDataset.buildDatasetCondition(null, searchParameters.getDatasetId()));
            }

            MaterialIdCriteria materialIdCriteria = searchParameters.getMaterialIdCriteria();
            if(materialIdCriteria != null) {
                if(materialIdCriteria.getZ() != null) builder.addCriteria("z", materialIdCriteria.getZ()); 
                // A requested A matches either the material's a column or its isotope_a column,
                // binding the same value twice.
                if (materialIdCriteria.getA() != null) builder.addOrCriteria("a", materialIdCriteria.getA(), "isotope_a", materialIdCriteria.getA());  
                // A natural material adds a = 0; when an A is also given, both clauses apply
                // together.
                if (materialIdCriteria.getNatural() != null && materialIdCriteria.getNatural()) builder.addCriteria("a", new Integer(0));
                if(materialIdCriteria.getState() != null) { 
                    builder.addCriteria("state", materialIdCriteria.getState());
                }
            } 

            // Energy criteria become clauses on the energy column, added after all material
            // clauses.
            builder.buildSQL(searchParameters.getEnergyCriteria(), "energy");
            
        }
        catch (BaseException e) {
            throw new SearchException(e);
        }
    }

    /**
     * Lists every NSUB value in endf_resonances_nsub, converted to DataTypeId; an empty table
     * gives an empty set.
     */
    public Set getDatatypes() throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT nsub from endf_resonances_nsub");
        
        HashSet result = new HashSet();
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            
            while (rs.next() ) {
                int nsub = rs.getInt(1);
                DataTypeId datatypeId = ENDF_DatabaseIdConverter.NSUB2DatatypeId(nsub);
                
                result.add(datatypeId);
            }
            
            // Handles are closed and cleared on success, so the finally block only closes what a
            // failure left open.
            rs.close();
            rs = null;

            pst.close();
            pst = null;
        }
        catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) try {rs.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
            if (pst != null) try {pst.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
        } // try...catch

        return result;
    }

    /**
     * Collects every distinct isotope_a value across endf_search_resonances as an Integer; getInt
     * turns a NULL into 0.
     */
    public Set getIsotopes(MaterialId materialId) throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT DISTINCT isotope_a FROM endf_search_resonances\n");
        
        HashSet result = new HashSet();
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            
            while (rs.next() ) {
                int isoA = rs.getInt(1);
                result.add(new Integer(isoA));
            }
            
            rs.close();
            rs = null;
            
            }
        catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) try {rs.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
            if (pst != null) try {pst.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
        } // try...catch

        return result;
    }

    /**
     * Each library name linked through lib_key to endf_resonances_libraries becomes a DataSetId.
     */
    public Set getLibraries() throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT lib_name from endf_resonances_libraries, endf_libraries \n");
        sbSql.append("WHERE endf_resonances_libraries.lib_key = endf_libraries.lib_key");
        
        HashSet result = new HashSet();
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            
            while (rs.next() ) {
                String libName = rs.getString(1);
                                DataSetId datasetId = new DataSetId(libName);
                result.add(datasetId);
            }
            
            rs.close();
            rs = null;

            pst.close();
            pst = null;
            }
        catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) try {rs.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
            if (pst != null) try {pst.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
        } // try...catch

        return result;
    }

    /**
     * Each row adds its material id and, when isotope_a is not NULL, a second id with the same Z
     * and state but A = isotope_a; e.g. Z 92, A 0, isotope_a 235 adds both the natural id and the
     * A 235 id.
     */
    public Set getMaterials() throws BaseException {
            
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT z, a, state, isotope_a FROM endf_resonances_materials");
        
        HashSet result = new HashSet();
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            
            while (rs.next() ) {
                int z = rs.getInt(1);
                int a = rs.getInt(2);
                int state = rs.getInt(3);
                int isotopeA = rs.getInt(4);
                
                // wasNull refers to the last column read, isotope_a, so this check must stay right
                // after that read; -1 marks a missing isotope.
                if(rs.wasNull() ) isotopeA = -1;
                
                MaterialId matId = ENDF_DatabaseIdConverter.ZA2MaterialId(z, a, state);
                result.add(matId);
                
                if(isotopeA >= 0) {
                    MaterialId isoId = ENDF_DatabaseIdConverter.ZA2MaterialId(z, isotopeA, state);
                    result.add(isoId);
                }
                
            }

            
            rs.close();
            rs = null;
            
            pst.close();
            pst = null;
            }
        catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) try {rs.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
            if (pst != null) try {pst.close();} catch (SQLException e) {throw new ENDFBaseException(e);}
        } // try...catch

        return result;
    }

    public ResonancesSearchResults search(ResonancesSearchParameters searchParameters) throws SearchException {
        // The three tables named here are joined by the two join conditions added below.
        QueryBuilder builder = new ENDFQueryBuilder("endf_search_resonances, endf_materials, endf_libraries");

        buildRequestWhereClauses(builder, searchParameters);

        // The column order must match the positions that ENDFResonancesSearchResults.next reads: 1
        // is lib_name, and so on through 7, energy.
        builder.addColumns(new String[] { "lib_name", "nsub", "z", "a", "state", "isotope_a", "energy" });
        
        builder.addJoin(ENDFSchema.getJoinMaterialsSearchResonances());
        builder.addJoin(ENDFSchema.getJoinLibrariesMaterials());

        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            pst = this.connection.prepareStatement(builder.getSQL());

            for (int i = 0; i < builder.getParametersCount(); i++) {
                // JDBC indexes start at 1, so builder parameter i binds to placeholder i + 1.
                pst.setObject(i + 1, builder.getParameterValue(i));
                logger.info("Parameter #" + String.valueOf(i + 1) + ", value=" + builder.getParameterValue(i));
            }

            rs = pst.executeQuery();

            // On success the statement and result set stay open, because the results object reads
            // rows from the result set as the caller iterates.
            return new ENDFResonancesSearchResults(rs);
        }
        catch (SQLException e) {
            // On failure both handles are closed, and errors while closing are only logged, so the
            // caller gets the SearchException built from the query failure.
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e1) {
                    logger.error(e);
                }
            }

            if (pst != null) {
                try {
                    pst.close();
                }
                catch (SQLException e1) {
                    logger.error(e);
                }
            }

            throw new SearchException(e);
        }
    }

    static Class resonancesSearchClass;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the lookup can run
     * inside the static logger initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
