/*
 * Serves an EVA database as a Base. It opens one EVAConnection from the id and reports a fixed set
 * of five data types. It builds EvaDatatype objects for them and EvaSearch objects over the
 * connection. shutdown closes that connection, which is shared by the searches it has handed out.
 */
package janus.database.nea.eva;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class EvaBase extends EvaDatabaseLevel implements Base {

	/**
	 * The single list that both getDatatypesIds and isDatatypePresent consult.
	 */
	private static final DataTypeId[] supportedDatatypes =
		new DataTypeId[]{
			DataTypeId.RADIO,
			DataTypeId.INTER_NEUTRON,
			DataTypeId.INTER_PROTON,
			DataTypeId.INTER_TRITON,
			DataTypeId.INTER_DEUTERON };

	public EvaBase(EvaBaseId id) throws BaseException {
		// The connection field is set after the superclass constructor, which gets null. The
		// SQLException's own detail is not kept in the thrown BaseException.
		super(id, null);

		try {
			connection = new EVAConnection(id.getDBConnectionProperties(), id.getEvafilesRoot());
		} catch (SQLException e) {
			throw new BaseException("Cannot connect to: " + getBaseId() );
		}
	}

	public BaseId getBaseId() {
		return (BaseId) id;
	}

	public DataType getDataType(DataTypeId datatypeId) throws BaseException {

		// Not checked against supportedDatatypes; the category codes come straight from the
		// adapter.
		String[] category_codes = EvaDatabaseIdAdapter.getEvaCategoryCodesFromDatatypeId(datatypeId);
		
		return new EvaDatatype(this, datatypeId, category_codes);
	}

	public Set getDatatypesIds() throws BaseException {

		// A new set on each call, so callers may change it freely.
		Set result = new HashSet();

		for (int i = 0; i < supportedDatatypes.length; i++) {
			result.add(supportedDatatypes[i]);
		}

		return result;
	}

	public AbsoluteRefs getRefs() {
		return new AbsoluteRefs((BaseId) id);
	}

	public Search getSearch(SearchType searchType) throws BaseException {
		// Only the EVA search type is served; any other type throws.
		if (!searchType.equals(SearchType.EVA)) {
			throw new BaseException("Unsupported search");
		}
		return new EvaSearch(connection, getRefs());
	}

	public boolean isDatatypePresent(DataTypeId dataTypeId)
		throws BaseException {
		for (int i = 0; i < supportedDatatypes.length; i++) {
			if (supportedDatatypes[i].equals(dataTypeId)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSearchPresent(SearchType searchType)
		throws BaseException {
		return (searchType.equals(SearchType.EVA));
	}

	public void shutdown() throws BaseException {
		
		try {
			connection.close();
		} catch (SQLException e) {
			throw new BaseException("shutdown failed", e);
		}

	}

}
