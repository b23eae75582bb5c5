/*
 * Adapts an open JDBC result set from a resonance search into ResonancesSearchResult objects, one
 * per row. Column metadata comes from inherited arrays. next converts the current row's library
 * name, NSUB, Z, A, state and isotope A into ids, then advances the cursor.
 */
package janus.database.local.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.endf.ResonancesSearchResult;
import janus.database.endf.ResonancesSearchResults;
import janus.database.local.LocalSearchResults;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ENDFResonancesSearchResults extends LocalSearchResults implements ResonancesSearchResults {

    /**
     * @param resultSet
     * @throws SearchException
     */
    public ENDFResonancesSearchResults(ResultSet resultSet) throws SearchException {
        super(resultSet);
    }


    public Class getColumnClass(int columnIndex) {
        // The index must fall within the inherited columnsClasses array, or the array access
        // throws.
        return columnsClasses[columnIndex];
    }

    public int getColumnCount() {
        return columnsClasses.length;
    }

    public String getColumnName(int columnIndex) {
        return columnsHeaders[columnIndex];
    }

    /**
     * Reads the row under the cursor, so the cursor must already sit on a row; after building the
     * result, it advances and stores in hasNext whether another row exists.
     */
    public SearchResult next() throws SearchException {
        try {
            String lib_name = resultSet.getString(1);
            int nsub = resultSet.getInt(2);
            int z = resultSet.getInt(3);
            int a = resultSet.getInt(4);
            int state = resultSet.getInt(5);          
            // getInt returns 0 when isotope_a is NULL.
            int iso = resultSet.getInt(6);          
            double energy = resultSet.getDouble(7);  
            
            DataTypeId datatypeId = ENDF_DatabaseIdConverter.NSUB2DatatypeId(nsub);
            DataSetId datasetId = new DataSetId(lib_name);
            MaterialId materialId = ENDF_DatabaseIdConverter.ZA2MaterialId(z, a, state);
            // The converter's result is cast to IsotopeMaterialId; any other MaterialId type fails
            // here with ClassCastException.
            IsotopeMaterialId isotopeId = (IsotopeMaterialId) ENDF_DatabaseIdConverter.ZA2MaterialId(z, iso, state);
            
            ResonancesSearchResult result = new ResonancesSearchResult(datatypeId, datasetId, materialId, isotopeId, new Double(energy));
            
            hasNext = resultSet.next();
        
            return result;
        }
        catch (SQLException e) {
            // SQL errors from reading or advancing are wrapped in SearchException.
            throw new SearchException(e);
        }
    }

}
