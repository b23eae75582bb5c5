/*
 * A datatype level that holds the category codes identifying it in the eva tables and turns them
 * into a category_code filter. getDatasetsIds reads the distinct library, version and release
 * triples from eva.material. isDatasetPresent checks eva.sections with an EXISTS query, and
 * getDataset builds an EvaDataset child only after that check passes. The same filter is reused by
 * EvaDataset and EvaMaterial to restrict their own queries.
 */
package janus.database.nea.eva;

import janus.database.BaseException;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class EvaDatatype extends EvaDatabaseLevel implements DataType {
	
	/**
	 * The codes are kept as passed in and each is inserted verbatim between single quotes.
	 */
	private String [] evaCategoryCodes;

	public EvaDatatype(EvaBase parent,DataTypeId id,String[] evaCategoryCodes) {
		super(id,parent);
		this.evaCategoryCodes = evaCategoryCodes;
	}
	
	protected String buildDatatypeCondition(String tableName) {
		StringBuffer sbSql = new StringBuffer();
		if( tableName.trim().length() > 0  ) {
			sbSql.append(tableName);
			sbSql.append(".");
		}
		sbSql.append("category_code ");
		// For example, {"A"} with no table gives category_code = 'A', while "material" with
		// {"A","B"} gives material.category_code in ('A','B'). An empty array gives category_code
		// in ().
		if (evaCategoryCodes.length == 1) {
			sbSql.append("= '");
			sbSql.append(evaCategoryCodes[0]);
			sbSql.append("'");
		} else {
			sbSql.append("in (");
			for (int i=0;i<evaCategoryCodes.length;i++) {
				if (i>0) sbSql.append(",");
				sbSql.append("'");
				sbSql.append(evaCategoryCodes[i]);
				sbSql.append("'");
			}
			sbSql.append(")");
		}	
		return sbSql.toString();	
	}
	
	/**
	 * Return the DataSet whose Id is datasetId
	 */
	public DataSet getDataset(DataSetId datasetId) throws BaseException {
	// The adapter converts the generic id into the eva form needed to build the child.
	EvaDatasetId evaDatasetId = EvaDatabaseIdAdapter.getEvaDatasetIdFromDatasetId(datasetId);
		// The existence query runs first, and a new EvaDataset is created on every successful
		// call.
		if( isDatasetPresent(evaDatasetId) ) return new EvaDataset(this,evaDatasetId);
		else throw new BaseException("No "+datasetId+" in "+id);
	}

	/** Returns the Set of DataSet's Id present in this DataType */
	public Set getDatasetsIds() throws BaseException {
		StringBuffer sbSql = new StringBuffer();
		// DISTINCT collapses the many material rows of one release into a single triple.
		sbSql.append("SELECT DISTINCT library_name,lib_ver_no,lib_rel_no ");
		sbSql.append("FROM eva.material ");
		sbSql.append("WHERE ");
		// The condition is left unqualified because eva.material is the only table.
		sbSql.append(buildDatatypeCondition(""));
		Set result = new HashSet();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = connection.prepareStatement(sbSql.toString());
			rs = pst.executeQuery();
			while (rs.next()) {
				String library_name = rs.getString("library_name");
				// getInt returns 0 for an SQL NULL, so a missing number becomes 0 in the id.
				int lib_ver_no = rs.getInt("lib_ver_no");
				int lib_rel_no = rs.getInt("lib_rel_no");
				EvaDatasetId datasetId = new EvaDatasetId(library_name,lib_ver_no,lib_rel_no);
				result.add(datasetId);
			}
			rs.close();rs = null;
			pst.close();pst = null;
			return result;
		} catch (SQLException e) {
			throw new EvaBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
		}	
	}

	public DataTypeId getDatatypeId() {
		return (DataTypeId)id;
	}

	public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
		// This conversion runs before any SQL is built; the id then supplies its own unqualified
		// condition on eva.sections.
		EvaDatasetId evaDatasetId = EvaDatabaseIdAdapter.getEvaDatasetIdFromDatasetId(datasetId);
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT * FROM DUAL WHERE EXISTS (\n");
		sbSql.append("SELECT * ");
		sbSql.append("FROM eva.sections ");
		sbSql.append("WHERE ");
		sbSql.append(buildDatatypeCondition(""));
		sbSql.append(" AND ");
		sbSql.append(evaDatasetId.buildCondition());
		sbSql.append("\n)");
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = connection.prepareStatement(sbSql.toString());
			rs = pst.executeQuery();
			// A row from DUAL means at least one section matches both the datatype and the
			// release.
			boolean exists = rs.next();
			rs.close();rs = null;
			pst.close();pst = null;
			return exists;
		} catch (SQLException e) {
			throw new EvaBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
		}
	}
}
