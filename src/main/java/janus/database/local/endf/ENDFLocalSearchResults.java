/*
 * Adapts the ResultSet produced by ENDFLocalSearch.search into a sequence of ENDFSearchResult
 * objects, with column metadata served from the columnsClasses and columnsHeaders arrays of
 * LocalSearchResults.
 */
package janus.database.local.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.endf.ENDFSearchResult;
import janus.database.endf.ENDFSearchResults;
import janus.database.local.LocalSearchResults;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ENDFLocalSearchResults extends LocalSearchResults implements ENDFSearchResults {

	public ENDFLocalSearchResults(ResultSet resultSet) throws SearchException{
		super(resultSet);

	}
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnsClasses[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return columnsClasses.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnsHeaders[columnIndex];
	}
	@Override
	public SearchResult next() throws SearchException {
		try {
			String lib_name=resultSet.getString(1);
			int nsub=resultSet.getInt(2);
			int z=resultSet.getInt(3);
			int a=resultSet.getInt(4);
			int state=resultSet.getInt(5);
			int mf=resultSet.getInt(6);
			int mt=resultSet.getInt(7);
			DataTypeId datatypeId=ENDF_DatabaseIdConverter.NSUB2DatatypeId(nsub);
			DataSetId datasetId=new DataSetId(lib_name);
			MaterialId materialId=ENDF_DatabaseIdConverter.ZA2MaterialId(z,a,state);
			ENDFSearchResult  result=new ENDFSearchResult(datatypeId,datasetId,materialId,mf,mt);
			hasNext=resultSet.next();
			return result;
		}catch(SQLException e){
			throw new SearchException(e);
		}
	}
}
