/*
 * Presents the ENDF tables of a local base as a Base whose datatypes are the distinct NSUB values
 * of endf_materials, each converted to a datatype id. Datatype and search levels are built on
 * request over the shared connection and this base's references. Presence checks go to the
 * database each time. The package-level close helper is what the other ENDF levels use to release
 * JDBC resources.
 */
package janus.database.local.endf;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.local.LocalConnection;
import janus.database.local.LocalDatabaseLevel;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * ENDF part of a local base: the datatypes are the NSUB of the imported materials. It offers the
 * ENDF, resonances and decay lines searches.
 */
public class ENDFBase extends LocalDatabaseLevel implements Base {

    public ENDFBase(BaseId baseId, LocalConnection connection) throws BaseException {
        super(baseId, connection);
    }

    public BaseId getBaseId() {
        return (BaseId) id;
    }

    public DataType getDataType(DataTypeId datatypeId) throws BaseException {
        if (isDatatypePresent(datatypeId)) {
            return new ENDFDatatype(this, datatypeId);
        }
        throw new BaseException("No " + datatypeId + " in " + id);
    }

    public Set getDatatypesIds() throws BaseException {
        Set result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // Each distinct NSUB becomes one datatype id. If two NSUB values convert to the same
            // id, the set keeps only one.
            pst = connection.prepareStatement("SELECT DISTINCT nsub FROM endf_materials");
            rs = pst.executeQuery();
            while (rs.next()) {
                result.add(ENDF_DatabaseIdConverter.NSUB2DatatypeId(rs.getInt(1)));
            }
            return result;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            close(rs, pst);
        }
    }

    public boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException {
        // A datatype id that maps to no NSUB is absent without running any query.
        if (ENDF_DatabaseIdConverter.DatatypeId2NSUB(datatypeId).length == 0) {
            return false;
        }
        try {
            // The condition is built with a null table qualifier because the query runs on
            // endf_materials alone.
            return connection.safeExecuteExistsQuery("endf_materials", ENDFDatatype.buildDatatypeCondition(null, datatypeId));
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }

    public Search getSearch(SearchType searchType) throws BaseException {
        if (SearchType.ENDF.equals(searchType)) {
            // Every search gets the shared connection and this base's absolute references, so its
            // results point back into this base.
            return new ENDFLocalSearch(connection, getRefs());
        } else if (SearchType.RESONANCES.equals(searchType)) {
            return new ENDFResonancesSearch(connection, getRefs());
        } else if (SearchType.DECAYLINES.equals(searchType)) {
            return new ENDFLinesSearch(connection, getRefs());
        }
        throw new BaseException("No " + searchType + " search in " + id);
    }

    /** ENDF always; resonances and decay lines when their search tables hold rows. */
    public boolean isSearchPresent(SearchType searchType) throws BaseException {
        try {
            if (SearchType.ENDF.equals(searchType)) {
                // The ENDF search is reported present even when no material has been imported.
                return true;
            } else if (SearchType.RESONANCES.equals(searchType)) {
                return connection.safeExecuteExistsQuery("endf_search_resonances", null);
            } else if (SearchType.DECAYLINES.equals(searchType)) {
                return connection.safeExecuteExistsQuery("endf_search_decaylines", null);
            }
            return false;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }

    public void shutdown() throws BaseException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }

    /**
     * Used in finally blocks across the package; either argument may be null when an earlier step
     * failed. The result set is closed before its statement.
     */
    static void close(ResultSet rs, PreparedStatement pst) throws ENDFBaseException {
        try {
            if (rs != null) {
                rs.close();
            }
            if (pst != null) {
                pst.close();
            }
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }
}
