/*
 * Answers ENDF queries against a local SQL database reached through a LocalConnection. The
 * catalogue methods each run one fixed SELECT over endf_materials, endf_libraries or
 * endf_sections, and turn each row into an identifier object collected in a set. search instead
 * builds a parameterised three-table join from the caller's criteria. It hands the open result set
 * to an ENDFLocalSearchResults, which reads the seven selected columns by position. Every query
 * method wraps SQLException in the project's own exception types.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.endf.ENDFSearch;
import janus.database.endf.ENDFSearchParameters;
import janus.database.endf.ENDFSearchResults;
import janus.database.endf.MFCode;
import janus.database.endf.MTCode;
import janus.database.local.LocalConnection;
import janus.database.search.IntegerCriteria;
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

public class ENDFLocalSearch extends ENDFSearch{
	/**
	 * Supplied by the constructor and used by every query method to prepare statements; it is not
	 * opened or closed in this class.
	 */
	private LocalConnection connection;

	private static final Logger logger=Logger.getLogger(ENDFLocalSearch.class);

	public ENDFLocalSearch(LocalConnection connection,AbsoluteRefs parentRefs) {
		super(parentRefs);
		this.connection=connection;
	}
	/**
	 * Turns each search parameter into a WHERE criterion on the builder. Datatype and dataset are
	 * added only when set, while the material, mf and mt criteria are passed on whenever they are
	 * given, so those getters are expected to return non-null values. Any BaseException from a
	 * condition builder is rethrown as SearchException.
	 */
	private void buildRequestWhereClauses(QueryBuilder builder, ENDFSearchParameters searchParameters) throws SearchException{
		try {
			if(searchParameters.getDatatypeId()!= null){
				builder.addCriteria( ENDFDatatype.buildDatatypeCondition(null,searchParameters.getDatatypeId()));
			}
			if(searchParameters.getDatasetId()!= null){
				builder.addCriteria(ENDFDataset.buildDatasetCondition(null,searchParameters.getDatasetId()));
			}
			// Material criteria map onto the z and a columns; the state column is filtered
			// separately just below.
			builder.buildSQL(searchParameters.getMaterialIdCriteria(),"z","a",false);
			// Only a non-null state adds a criterion, so a material given without a state matches
			// rows of every state.
			if(searchParameters.getMaterialIdCriteria().getState()!= null){
				builder.buildSQL(new  IntegerCriteria(searchParameters.getMaterialIdCriteria().getState()),"state");
			}
			builder.buildSQL(searchParameters.getMfCriteria(),"mf");
			builder.buildSQL(searchParameters.getMtCriteria(),"mt");
		} catch (BaseException e) {
			throw new SearchException(e);
		}
	}


	public Set getDatatypes() throws BaseException {
		StringBuffer sbSql = new StringBuffer();
		// DISTINCT keeps one row per nsub value, and the set also merges values that convert to
		// equal DataTypeId objects.
		sbSql.append("SELECT DISTINCT nsub FROM endf_materials");

		Set set=new HashSet();

		// SQL statements
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			pst=connection.prepareStatement( sbSql.toString());
			rs=pst.executeQuery();
			while(rs.next()){
				int nsub = rs.getInt("nsub");
				DataTypeId datatypeId=ENDF_DatabaseIdConverter.NSUB2DatatypeId(nsub);
	            set.add(datatypeId);
			}
			// Closing and nulling on the success path tells the finally block there is nothing
			// left to close, so each resource is closed once; the other catalogue methods follow
			// the same pattern.
			rs.close(); rs=null;
			pst.close(); pst=null;
			return set;
		} catch(SQLException e){
			throw new ENDFBaseException(e);
		} finally{
			if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
			if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		}
	}
	/**
	 * Returns one DataSetId per row of endf_libraries, built directly from the library name.
	 */
	public Set getLibraries() throws BaseException {
		StringBuffer sbSql=new StringBuffer();
		sbSql.append("SELECT lib_name FROM endf_libraries\n");

		HashSet result=new HashSet();
		// SQL statement
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			pst=connection.prepareStatement( sbSql.toString());
			rs=pst.executeQuery();
			while(rs.next()){
				String libName=rs.getString(1);
				DataSetId datasetId=new DataSetId(libName);
				result.add(datasetId);
			}
			rs.close();
			rs=null;
			pst.close();
			pst=null;
			return result;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
			if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		}
	}
	public Set getMaterials() throws BaseException {
		StringBuffer sbSql=new StringBuffer();
		// There is no DISTINCT here, so rows with the same z, a and state are merged only by the
		// HashSet's equality on the converted MaterialId.
		sbSql.append("SELECT z, a, state FROM endf_materials\n");

		HashSet result=new HashSet();
		// SQL statement
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			pst=connection.prepareStatement( sbSql.toString());
			rs=pst.executeQuery();
			while(rs.next()){
				int z= rs.getInt(1);
				int a= rs.getInt(2);
				int state=rs.getInt(3);
				MaterialId matId=ENDF_DatabaseIdConverter.ZA2MaterialId(z, a, state);
				result.add(matId);
			}
			rs.close();
			rs=null;
			pst.close();
			pst=null;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		}
		finally {
			if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
			if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}

		}
		return result;
	}
	/**
	 * Lists the distinct mf codes found in any section, over all materials and libraries; getMTs
	 * below does the same for mt.
	 */
	public Set getMFs() throws BaseException {
		StringBuffer sbSql=new StringBuffer();
		sbSql.append("SELECT DISTINCT mf FROM endf_sections\n");

		HashSet result=new HashSet();
		// SQL statement
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			pst=connection.prepareStatement( sbSql.toString());
			rs=pst.executeQuery();
			while(rs.next()){
				int mf= rs.getInt(1);
				MFCode mfCode=new MFCode(mf);
				result.add(mfCode);
			}
			rs.close();
			rs=null;
			pst.close();
			pst=null;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		}
		finally{
			if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
			if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		}
		return result;
	}
	public Set getMTs() throws BaseException {
		StringBuffer sbSql=new StringBuffer();
		sbSql.append("SELECT DISTINCT mt FROM endf_sections\n");


		HashSet result=new HashSet();
		// SQL statement
		PreparedStatement pst=null;
		ResultSet rs=null;

		try {
			pst=connection.prepareStatement( sbSql.toString());
			rs=pst.executeQuery();
			while(rs.next()){
				int mt= rs.getInt(1);
				MTCode mtCode=new MTCode(mt);
				result.add(mtCode);
			}
			rs.close();
			rs=null;
			pst.close();
			pst=null;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		}
		finally{
			if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
			if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}

		}
		return result;
	}
	/**
	 * Builds and runs the joined query. The column order given here is the positional layout that
	 * ENDFLocalSearchResults.next reads, so the two must change together.
	 */
	public ENDFSearchResults search(ENDFSearchParameters searchParameters) throws SearchException {
		QueryBuilder builder =new ENDFQueryBuilder("endf_materials, endf_libraries, endf_sections");
		buildRequestWhereClauses(builder,searchParameters);
		builder.addColumns(new String[]{"lib_name", "nsub", "z", "a", "state", "mf","mt"});
		// The two joins link sections to materials and materials to libraries, so each returned
		// row is one section together with its material and library.
		builder.addJoin(ENDFSchema.getJoinMaterialsSections());
		builder.addJoin(ENDFSchema.getJoinLibrariesMaterials());

		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			String sql =builder.getSQL();
			pst= connection.prepareStatement(sql);
			// JDBC placeholders are 1-based while the builder's value list is 0-based, hence i+1;
			// for example the builder's value at index 2 is bound to placeholder 3.
			for(int i=0;i< builder.getParametersCount();i++){
				pst.setObject(i+1,builder.getParameterValue(i));
				logger.info( "Parameter #" + String.valueOf(i+1) + ", value="+builder.getParameterValue(i));
			}

			rs= pst.executeQuery();
			// On success the statement and result set stay open, because the returned object reads
			// rows from the live ResultSet; only the failure path below closes them.
			return new ENDFLocalSearchResults(rs);
		}catch(SQLException e){
			// Failures while closing are only logged, so that the original SQLException is the one
			// rethrown.
			if(rs!=null) try{rs.close();}catch(SQLException e1){logger.error(e1);}
			if(pst!=null) try{pst.close();}catch(SQLException e1){logger.error(e1);}
			throw new SearchException(e);
		}
	}
}
