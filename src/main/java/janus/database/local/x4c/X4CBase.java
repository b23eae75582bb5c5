/*
 * Exposes the X4C reactions of a local base as a base level: its datatypes are derived from the
 * distinct SF2 values of the x4c_reactions table through X4C_DatabaseIdConverter, and it offers
 * only the X4C search, built on the same connection. getDataType checks presence before building
 * an X4CDatatype, and shutdown closes the shared connection, so no level or search of this base
 * can query afterwards.
 */
package janus.database.local.x4c;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.local.LocalConnection;
import janus.database.local.LocalDatabaseLevel;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.X4C_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * X4C part of a local base: the datatypes are the SF2 of the imported reactions. It offers the
 * X4C search.
 */
public class X4CBase extends LocalDatabaseLevel implements Base {
    private static final Logger logger = Logger.getLogger(X4CBase.class);

    public X4CBase(BaseId baseId, LocalConnection connection) throws BaseException {
        super(baseId, connection);
    }

    public BaseId getBaseId() {
        return (BaseId) id;
    }

    /**
     * Presence is checked first, so an absent datatype fails here rather than giving an empty
     * X4CDatatype.
     */
    public DataType getDataType(DataTypeId datatypeId) throws BaseException {
        if (isDatatypePresent(datatypeId)) {
            return new X4CDatatype(this, datatypeId);
        }
        throw new BaseException("No " + datatypeId + " in " + id);
    }

    /** SF2 values that name no datatype are logged and left out. */
    public Set getDatatypesIds() throws BaseException {
        Set result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement("SELECT DISTINCT sf2 FROM x4c_reactions");
            rs = pst.executeQuery();
            while (rs.next()) {
                try {
                    result.add(X4C_DatabaseIdConverter.SF2toDatatypeId(rs.getString(1)));
                } catch (X4C_Exception e) {
                    // A conversion failure is logged and the loop goes on, so one bad SF2 value
                    // does not hide the other datatypes.
                    logger.warn(e.toString());
                }
            }
            return result;
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        } finally {
            // Closing in finally frees the result set and statement on both the return and the
            // error path.
            close(rs, pst);
        }
    }

    public boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException {
        // A datatype with no SF2 value cannot match any reaction, so the query is skipped and
        // false returned.
        if (X4C_DatabaseIdConverter.DatatypeIdtoSF2(datatypeId) == null) {
            return false;
        }
        try {
            return connection.safeExecuteExistsQuery("x4c_reactions", X4CDatatype.buildDatatypeCondition(datatypeId));
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        }
    }

    /**
     * Only the X4C search exists; it is given the connection and this base's references.
     */
    public Search getSearch(SearchType searchType) throws BaseException {
        if (SearchType.X4C.equals(searchType)) {
            return new X4CLocalSearch(connection, getRefs());
        }
        throw new BaseException("No " + searchType + " search in " + id);
    }

    public boolean isSearchPresent(SearchType searchType) throws BaseException {
        return SearchType.X4C.equals(searchType);
    }

    /**
     * Closes the connection shared by every level built on it, so it must be the last call made on
     * this base.
     */
    public void shutdown() throws BaseException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        }
    }

    /**
     * Closes the result set before its statement; either may be null when the statement was never
     * prepared or never ran.
     */
    static void close(ResultSet rs, PreparedStatement pst) throws X4CBaseException {
        try {
            if (rs != null) {
                rs.close();
            }
            if (pst != null) {
                pst.close();
            }
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        }
    }
}
