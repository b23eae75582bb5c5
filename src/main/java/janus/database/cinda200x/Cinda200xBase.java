/*
 * Wraps one CindaConnection, opened from the id's connection properties when the object is built.
 * getSearch hands that same connection, with refs built from the id, to each Cinda200xSearch it
 * creates, and shutdown closes it. Only the CINDA200X search type is served and no data types are
 * held, so every datatype query answers empty, false or an exception.
 */
package janus.database.cinda200x;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.cinda.CindaConnection;
import janus.database.cinda.CindaDatabaseLevel;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Set;

/**
 * Cinda200xBase is an implementation of the Base interface.
 * This implementation establishes the connection to the CINDA database.
 */
public class Cinda200xBase extends CindaDatabaseLevel implements Base {

	public Cinda200xBase(Cinda200xBaseId id) throws BaseException {
		super(id, null);
		try {
			connection = new CindaConnection(id.getDBConnectionProperties());
		} catch (SQLException e) {
			// A failed open becomes a Cinda200xBaseException that carries only the SQLException's
			// text.
			throw new Cinda200xBaseException(e);
		}
	}

	/* (non-Javadoc)
	 * @see janus.database.Base#getBaseId()
	 */
	public BaseId getBaseId() {
		return (BaseId) id;
	}

	public DataType getDataType(DataTypeId datatypeId) throws BaseException {
		throw new Cinda200xBaseException(
				"No " + datatypeId + " in " + id);
	}

	public Set getDatatypesIds() throws BaseException {
		return Collections.EMPTY_SET;
	}

	public AbsoluteRefs getRefs() {
		return new AbsoluteRefs((BaseId) id);
	}

	public Search getSearch(SearchType searchType) throws BaseException {
		if (searchType.equals(SearchType.CINDA200X)) {
			// Each call builds a new search that shares this object's single connection.
			return new Cinda200xSearch(connection, getRefs());
		} else {
			throw new Cinda200xBaseException("Unsupported search");
		}
	}

	public boolean isDatatypePresent(DataTypeId id) throws BaseException {
		return false;
	}

	public boolean isSearchPresent(SearchType type) throws BaseException {
		return type.equals(SearchType.CINDA200X);
	}

	public void shutdown() throws BaseException {
		try {
			connection.close();
		} catch (SQLException e) {
			// Unlike the constructor, this passes the SQLException along with the message.
			throw new BaseException("shutdown failed", e);
		}
	}

}
