/*
 * Runs an ENDF-style search over the EVA material and sections tables: QueryBuilder gathers the
 * optional datatype, dataset, material, MF and MT criteria, the collected parameters are bound in
 * order, and the open result set goes to EvaSearchResults. On success the statement stays open and
 * EvaSearchResults.close releases it; on an SQL error it is closed here.
 */
package janus.database.nea.eva;

import janus.database.BaseException;
import janus.database.DataSetId;
import janus.database.endf.ENDFSearchParameters;
import janus.database.search.QueryBuilder;
import janus.database.search.Search;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Search of the ENDF sections (MF/MT) of the EVA database. The criteria are those of an ENDF
 * search : datatype, dataset, material, MF and MT.
 */
public class EvaSearch implements Search {

	private final EVAConnection connection;

	private final AbsoluteRefs refs;

	public EvaSearch(EVAConnection connection, AbsoluteRefs refs) {
		this.connection = connection;
		this.refs = refs;
	}

	/** The EVA search has no lookup lists */
	public SearchLookupValues getLookupValues() throws BaseException {
		return null;
	}

	public AbsoluteRefs getRefs() {
		return refs;
	}

	public SearchType getType() {
		return SearchType.EVA;
	}

	/**
	 * @param parameters ENDFSearchParameters
	 */
	public SearchResults search(SearchParameters parameters) throws SearchException {
		// The cast accepts only ENDFSearchParameters; other parameter types fail with
		// ClassCastException.
		ENDFSearchParameters p = (ENDFSearchParameters) parameters;
		QueryBuilder builder = new QueryBuilder("eva.material, eva.sections");
		builder.addColumns(new String[] {"DISTINCT material.category_code", "material.library_name",
			"material.lib_ver_no", "material.lib_rel_no", "material.z_no", "material.iso_no",
			"material.exc_lev_code", "material.compound_no", "sections.mf_no", "sections.mt_no"});
		// material_no is matched together with library name, version, release and category, so a
		// section row pairs only with the material of its own library and category.
		builder.addJoins(new String[] {"sections.material_no = material.material_no",
			"sections.library_name = material.library_name", "sections.lib_ver_no = material.lib_ver_no",
			"sections.lib_rel_no = material.lib_rel_no", "sections.category_code = material.category_code"});
		if (p.getDatatypeId() != null) {
			builder.addInCriteria("material.category_code",
				EvaDatabaseIdAdapter.getEvaCategoryCodesFromDatatypeId(p.getDatatypeId()));
		}
		DataSetId datasetId = p.getDatasetId();
		if (datasetId != null) {
			EvaDatasetId evaDatasetId;
			try {
				// A dataset name not of the form "library version.release" stops the search with
				// SearchException.
				evaDatasetId = EvaDatabaseIdAdapter.getEvaDatasetIdFromDatasetId(datasetId);
			} catch (IllegalArgumentException e) {
				throw new SearchException(e);
			}
			builder.addCriteria("material.library_name", evaDatasetId.getLibrary_name());
			builder.addCriteria("material.lib_ver_no", new Integer(evaDatasetId.getLib_ver_no()));
			builder.addCriteria("material.lib_rel_no", new Integer(evaDatasetId.getLib_rel_no()));
		}
		builder.buildSQL(p.getMaterialIdCriteria(), "material.z_no", "material.iso_no", false);
		builder.buildSQL(p.getMfCriteria(), "sections.mf_no");
		builder.buildSQL(p.getMtCriteria(), "sections.mt_no");

		PreparedStatement pst = null;
		try {
			pst = connection.prepareStatement(builder.getSQL());
			// Parameters are bound in the order the builder collected them, at JDBC's 1-based
			// indexes.
			for (int i = 0; i < builder.getParametersCount(); i++) {
				pst.setObject(i + 1, builder.getParameterValue(i));
			}
			ResultSet rs = pst.executeQuery();
			// The result set is not closed here; EvaSearchResults reads it and later closes it
			// with its statement.
			return new EvaSearchResults(refs, rs);
		} catch (SQLException e) {
			// pst is null when prepareStatement itself failed.
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e2) {
					// the first error is the one reported
				}
			}
			throw new SearchException(e);
		}
	}
}
