/*
 * Represents one ENDF datatype, translating its id into nsub values for SQL conditions and
 * resolving the libraries that hold data for it. getDatasetsIds lists library names that have
 * materials matching those nsub values. getDataset turns a name into its lib_key and builds an
 * ENDFDataset with it, and that dataset calls back into buildDatatypeCondition for its own
 * queries.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.local.LocalDatabaseLevel;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class ENDFDatatype extends LocalDatabaseLevel implements DataType {

    public ENDFDatatype(ENDFBase parent, DataTypeId id) {
        super(id, parent);
    }

    String buildDatatypeCondition(String tableName) throws BaseException {
        return ENDFDatatype.buildDatatypeCondition(tableName, this.getDatatypeId());
    }

    /**
     * Converts the datatype to nsub values and throws if none come back; one value gives an
     * equality and several give an IN list, so nsubs {1} yields "nsub = 1 " and {1, 2} with
     * tableName "t" yields "t.nsub IN (1,2)".
     */
    static String buildDatatypeCondition(String tableName, DataTypeId datatypeId) throws BaseException {
        int[] nsubs = ENDF_DatabaseIdConverter.DatatypeId2NSUB(datatypeId);
        if (nsubs.length <= 0) {
            throw new ENDFBaseException("Can't convert datatype [" + datatypeId + "]");
        }
        StringBuffer sbSql = new StringBuffer();
        if (tableName != null) {
            sbSql.append(tableName + ".");
        }
        sbSql.append("nsub ");
        if (nsubs.length == 1) {
            sbSql.append("= ");
            sbSql.append(nsubs[0]);
            sbSql.append(" ");
        } else {
            sbSql.append("IN (");
            for (int i = 0; i < nsubs.length; i++) {
                if (i > 0) {
                    sbSql.append(",");
                }
                sbSql.append(nsubs[i]);
            }
            sbSql.append(")");
        }
        return sbSql.toString();
    }

    /**
     * A negative key from getDatasetLibKey means no matching library, and that becomes a
     * BaseException here.
     */
    public DataSet getDataset(DataSetId datasetId) throws BaseException {
        int lib_key = getDatasetLibKey(datasetId);
        if (lib_key >= 0) {
            return new ENDFDataset(this, datasetId, lib_key);
        } else {
            throw new BaseException("No " + datasetId + " in " + id);
        }
    }

    /**
     * Returns the lib_key from the first row whose lib_name matches, or -1 when no row matches.
     */
    int getDatasetLibKey(DataSetId datasetId) throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT lib_key FROM endf_libraries ");
        sbSql.append("WHERE ");
        sbSql.append(ENDFDataset.buildDatasetCondition(null, datasetId));

        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            boolean exists = rs.next();
            int result = -1;
            if (exists) {
                result = rs.getInt(1);
            }
            // Closing and nulling on success keeps the finally block from closing twice, so it
            // only closes what an exception left open; a failure there is thrown and replaces any
            // exception already in flight.
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return result;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
        }
    }

    /**
     * Returns distinct library names joined to materials with this datatype's nsub values, so a
     * library with no material of this datatype is left out.
     */
    public Set getDatasetsIds() throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT DISTINCT lib_name ");
        sbSql.append("FROM endf_libraries, endf_materials ");
        sbSql.append("WHERE ");
        sbSql.append(ENDFSchema.getJoinLibrariesMaterials());
        sbSql.append(" AND ");
        sbSql.append(buildDatatypeCondition(null, this.getDatatypeId()));

        Set result = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                String lib_name = rs.getString(1);
                DataSetId datasetId = new DataSetId(lib_name);
                result.add(datasetId);
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return result;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new ENDFBaseException(e);
                }
            }
        }
    }

    public DataTypeId getDatatypeId() {
        return (DataTypeId) id;
    }

    /**
     * Checks endf_libraries by name alone, with no datatype condition, so it can return true for a
     * library that getDatasetsIds does not list for this datatype.
     */
    public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
        try {
            boolean exists = connection.safeExecuteExistsQuery(new String[] { "endf_libraries" },
                    new String[] { ENDFDataset.buildDatasetCondition(null, datasetId) });
            return exists;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }

}
