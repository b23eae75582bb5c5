/*
 * Represents one library release, identified by library name, version number and release number,
 * under a datatype, and answers questions about it by querying the eva schema over the inherited
 * connection. buildDatasetCondition turns the id into an SQL filter. isCategoryPresent joins that
 * filter with the parent datatype's category-code filter and an EvaCategory filter inside an
 * EXISTS query. getCategoriesIds runs that check for a fixed list of candidate categories.
 * getMatDirectoryString fetches the release's single directory row, which EvaMaterial prefixes to
 * material file names. Every query closes its result set and statement in finally and wraps
 * SQLException in EvaBaseException.
 */
package janus.database.nea.eva;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataTypeId;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class EvaDataset extends EvaDatabaseLevel implements DataSet {
	
	/**
	 * Candidate categories tested for the eight interaction datatypes; the order does not matter
	 * because the matches are collected into a HashSet.
	 */
	private static final CategoryId[] supportedInterCategories = new CategoryId[] {
					CategoryId.CROSS,
					CategoryId.ANGULAR,
					CategoryId.ENERGETIC,
					CategoryId.ENERGYANGLE,
					CategoryId.FISSION};
	/**
	 * Candidate categories tested when the parent datatype is RADIO.
	 */
	private static final CategoryId[] supportedRadioCategories = new CategoryId[] {
					CategoryId.DECAY,
					CategoryId.FISSION};
	
	public EvaDataset(EvaDatatype parent,EvaDatasetId id) {
		super(id,parent);
	}
	
	/**
	 * @param tableName can be the empty string, for no table name (simpler queries)
	 */
	protected String buildDatasetCondition(String tableName) {
		StringBuffer sbSql = new StringBuffer();
		// The inherited id is cast, so this level only works when it was built with an
		// EvaDatasetId.
		EvaDatasetId evaDatasetId = (EvaDatasetId) id;
		// A blank or whitespace-only table name leaves the columns unqualified. For example, with
		// "sections", library "X", version 3 and release 1, the result is
		// sections.library_name='X' AND sections.lib_ver_no=3 AND sections.lib_rel_no=1.
		if( tableName.trim().length() > 0  ) {
			sbSql.append(tableName);
			sbSql.append(".");
		}
		sbSql.append("library_name='");
		// quotes are doubled so the name stays inside the SQL literal
		String libraryName = evaDatasetId.getLibrary_name();
		// The conditional's type is String, so a null name is appended as the text null, giving
		// library_name='null'.
		sbSql.append(libraryName == null ? null : libraryName.replace("'", "''"));
		sbSql.append("' AND ");
		if( tableName.trim().length() > 0  ) {
			sbSql.append(tableName);
			sbSql.append(".");
		}
		sbSql.append("lib_ver_no=");
		// Version and release are appended without quotes, unlike the name.
		sbSql.append(evaDatasetId.getLib_ver_no());
		sbSql.append(" AND ");
		if( tableName.trim().length() > 0  ) {
			sbSql.append(tableName);
			sbSql.append(".");
		}
		sbSql.append("lib_rel_no=");
		sbSql.append(evaDatasetId.getLib_rel_no());	
		return sbSql.toString();	
	}
	
	/** Returns a list of CategoriesId that may be found in this dataset. */
	public Set getCategoriesIds() throws BaseException {
		EvaDatatype parentDatatype = (EvaDatatype) parent;
		DataTypeId datatypeId = parentDatatype.getDatatypeId();
		CategoryId[] testCategories;
		// Any datatype other than these eight and RADIO throws, so callers get an exception
		// instead of an empty set.
		if (datatypeId.equals(DataTypeId.INTER_ALPHA) || 
				datatypeId.equals(DataTypeId.INTER_DEUTERON) || 
				datatypeId.equals(DataTypeId.INTER_ELECTRON) || 
				datatypeId.equals(DataTypeId.INTER_GAMMA) || 
				datatypeId.equals(DataTypeId.INTER_HE3) || 
				datatypeId.equals(DataTypeId.INTER_NEUTRON) || 
				datatypeId.equals(DataTypeId.INTER_PROTON) || 
				datatypeId.equals(DataTypeId.INTER_TRITON))
		{
			testCategories = supportedInterCategories;
		} else if (datatypeId.equals(DataTypeId.RADIO))
		{
			testCategories = supportedRadioCategories;
		} else throw new BaseException("Unsupported parent datatype : "+datatypeId);
		Set result = new HashSet();
		// Each candidate costs one EXISTS query, so an interaction datatype issues five. The set
		// holds only the categories found and may be empty.
		for (int i=0;i<testCategories.length;i++) if (isCategoryPresent(testCategories[i])) result.add(testCategories[i]);
		return result;
	}

	/**
	 * Return the Category whose Id is categoryId.
	 */
	public Category getCategory(CategoryId categoryId) throws BaseException {
		// The presence check runs a query, and a new EvaCategory is built on every call with no
		// caching.
		if (isCategoryPresent(categoryId)) return new EvaCategory(this,categoryId);
		else throw new BaseException("No "+categoryId+" in "+id);
	}

	/** Return the DataSet's Id. */
	public DataSetId getDatasetId() {
		return (DataSetId)id;
	}
	
	protected EvaDatatype getDatatype() {
		return (EvaDatatype)parent;
	}
	
		/**
		 * Returns the path of the databases where the ENDF
		 * material files are located.
		 */
		public String getMatDirectoryString() throws BaseException {
			EvaDatasetId evaDatasetId = (EvaDatasetId) id;
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("SELECT mat_directory \n");
			sbSql.append("FROM eva.lib_rel \n");
			sbSql.append("WHERE \n");
			// An empty table name is passed because lib_rel is the only table in this query.
			sbSql.append(" " + buildDatasetCondition("") + "\n");
			PreparedStatement pst = null;
			ResultSet rs = null;
			try {
				pst = connection.prepareStatement(sbSql.toString());
				rs = pst.executeQuery();
				String mat_directory = null;
				// A second row throws instead of picking one; the finally block then closes the
				// still-open result set and statement.
				while (rs.next()) {
					if (mat_directory != null) throw new BaseException(
						"Can't find directory for library : "+id+" (>1)");
					mat_directory = rs.getString("mat_directory");
				}
				// Closing and nulling here lets the finally block skip them on success. If an
				// exception is thrown, they stay non-null and are closed there.
				rs.close();rs = null;
				pst.close();pst = null;
				// Both zero rows and a single row with a NULL directory end here.
				if (mat_directory == null) throw new BaseException(
					"Can't find directory for library : "+id);
				return mat_directory;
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

	
	/** Is the specified Category present within this DataSet ? */
	public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
		StringBuffer sbSql = new StringBuffer();
		// DUAL yields a row only when the inner query matches, so rs.next() alone is the existence
		// answer and no columns are read.
		sbSql.append("SELECT * FROM DUAL WHERE EXISTS (\n");
		sbSql.append("SELECT * \n");
		// Both tables are listed. The datatype and dataset conditions are qualified with sections,
		// and the category condition comes from EvaCategory.
		sbSql.append("FROM eva.reac_equ, eva.sections \n");
		sbSql.append("WHERE \n");
		sbSql.append(getDatatype().buildDatatypeCondition("sections") + "\n");
		sbSql.append(" AND ");
		sbSql.append(buildDatasetCondition("sections") + "\n");
		sbSql.append(" AND ");
		sbSql.append(EvaCategory.buildCategoryCondition(categoryId)+ "\n");
		sbSql.append(")");
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = connection.prepareStatement(sbSql.toString());
			rs = pst.executeQuery();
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
