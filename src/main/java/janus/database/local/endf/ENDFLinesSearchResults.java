/*
 * Turns each row of a decay line search into a LinesSearchResult, reading the columns by position.
 * The newSchema flag comes from the search that built the query and says whether energy and
 * intensity error columns sit between intensity and halflife.
 */
package janus.database.local.endf;

import janus.database.DataSetId;
import janus.database.MaterialId;
import janus.database.endf.LinesSearchResult;
import janus.database.endf.LinesSearchResults;
import janus.database.local.LocalSearchResults;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ENDFLinesSearchResults extends LocalSearchResults implements LinesSearchResults {

    /**
     * True when each row holds the two error columns.
     */
    private boolean newSchema;

    /**
     * Constructs an ENDFLinesSearchResults.
     */
    public ENDFLinesSearchResults(ResultSet resultSet, boolean newSchema) throws SearchException {
        super(resultSet);
        this.newSchema = newSchema;
    }

    /**
     * Column metadata is indexed from zero, unlike the 1-based ResultSet reads in next.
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
     * Reads the row under the cursor, then advances the cursor and stores in hasNext whether
     * another row follows. With newSchema, halflife is column 10; without it, halflife is column 8
     * and both errors stay NaN.
     */
    public SearchResult next() throws SearchException {
        try {
            int i = 1;
            String lib_name = resultSet.getString(i++);
            int z = resultSet.getInt(i++);
            int a = resultSet.getInt(i++);
            int state = resultSet.getInt(i++);
            int styp = resultSet.getInt(i++);
            double energy = resultSet.getDouble(i++);
            double intensity = resultSet.getDouble(i++);
            double energyError = Double.NaN;
            double intensityError = Double.NaN;
            if (newSchema) {
                energyError = resultSet.getDouble(i++);
                intensityError = resultSet.getDouble(i++);
            }
            double halflife = resultSet.getDouble(i++);
            DataSetId datasetId = new DataSetId(lib_name);
            MaterialId materialId = ENDF_DatabaseIdConverter.ZA2MaterialId(z, a, state);
            LinesSearchResult result = new LinesSearchResult(datasetId, energy, intensity, energyError, intensityError,
    			materialId, halflife, styp);
            hasNext = resultSet.next();
            return result;
        } catch (SQLException e) {
            throw new SearchException(e);
        }
    }

}
