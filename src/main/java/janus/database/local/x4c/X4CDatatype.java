/*
 * Represents one X4C datatype, identified by a DataTypeId, and turns it into the sf2 SQL condition
 * that its child X4CDataset uses to filter x4c_reactions; its only dataset is EXFOR.
 */
package janus.database.local.x4c;

import janus.database.BaseException;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.local.LocalDatabaseLevel;
import janus.format.x4c.X4C_DatabaseIdConverter;

import java.util.HashSet;
import java.util.Set;

public class X4CDatatype extends LocalDatabaseLevel implements DataType {

    public X4CDatatype(X4CBase parent, DataTypeId id) {
        super(id, parent);
    }

    String buildDatatypeCondition() throws BaseException {
        return buildDatatypeCondition(getDatatypeId());
    }


    /**
     * XXX:M  : reconnaître EN-SF2 à partir de DatatypeId
     */
    static String buildDatatypeCondition(DataTypeId datatypeId) throws BaseException {
        // A null result from the converter means no SF2 code is known for this id, and this is
        // reported as an X4CBaseException instead of producing a condition. A non-null code X
        // yields the text sf2='X', quoted for use inside a WHERE clause.
        String sf2 = X4C_DatabaseIdConverter.DatatypeIdtoSF2(datatypeId);
        if (sf2 == null) {
            throw new X4CBaseException("unknown DatatypeId to SF2 conversion : [" + datatypeId + "]");
        }
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("sf2='");
        sbSql.append(sf2);
        sbSql.append("'");
        return sbSql.toString();
    }

    public DataSet getDataset(DataSetId datasetId) throws BaseException {
        return new X4CDataset(this);
    }

    public Set getDatasetsIds() throws BaseException {
        HashSet result = new HashSet();
        result.add(DataSetId.EXFOR);
        return result;
    }

    public DataTypeId getDatatypeId() {
        return (DataTypeId) id;
    }

    public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
        return DataSetId.EXFOR.equals(datasetId);
    }
}
