/*
 * Opens a database connection for a CINDA base id and offers it only through one search type. It
 * lists no data types, and only SearchType.CINDA yields a search, which is built on this object's
 * connection. shutdown closes that connection.
 */
package janus.database.cinda;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Set;

public class CindaBase extends CindaDatabaseLevel implements Base {

  public CindaBase(CindaBaseId id) throws BaseException {

    // The second argument is null; the connection field is set just after.
    super(id, null);

    try {
      connection = new CindaConnection(id.getDBConnectionProperties());
    } catch (SQLException ex) {
      // The SQLException detail is dropped, and only the base id appears in the message.
      throw new CindaBaseException("Cannot connect to " + getBaseId());
    }
  }

  public BaseId getBaseId() {
    return (BaseId) id;
  }

  public DataType getDataType(DataTypeId id) throws BaseException {
    throw new CindaBaseException("No " + id + " in " + getBaseId());
  }

  public Set getDatatypesIds() throws BaseException {
    return Collections.EMPTY_SET;
  }

  public AbsoluteRefs getRefs() {
    return new AbsoluteRefs((BaseId) id);
  }

  public Search getSearch(SearchType searchType) throws BaseException {
    if (searchType.equals(SearchType.CINDA)) {
      // Each call returns a new CindaSearch that shares this connection and gets fresh
      // AbsoluteRefs.
      return new CindaSearch(connection, getRefs());
    } else {
      throw new CindaBaseException("Unsupported search");
    }

  }

  public boolean isDatatypePresent(DataTypeId id) throws BaseException {
    return false;
  }

  public boolean isSearchPresent(SearchType type) throws BaseException {
    return type.equals(SearchType.CINDA);
  }

  public void shutdown() throws BaseException {

    try {
      connection.close();
    } catch (SQLException e) {
      // Keeps the SQLException as the cause.
      throw new BaseException("shutdown failed", e);
    }
  }
}
