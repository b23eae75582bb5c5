/*
 * Datatype of an EXFOR base. buildDatatypeCondition turns it into the SQL filter on SF2 that the
 * dataset and material queries add to their WHERE clauses. The only dataset reported, and the only
 * one getDataset builds, is EXFOR.
 */
package janus.database.local.exfor;

import janus.database.BaseException;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.format.exfor.EXFOR_DatabaseIdConverter;

import java.util.HashSet;
import java.util.Set;

/**
 * Datatype of an EXFOR base: the reactions whose SF2 (projectile) gives this datatype. Its only
 * dataset is EXFOR.
 */
public class EXFORDatatype extends EXFORDatabaseLevel implements DataType {

    public EXFORDatatype(EXFORBase parent, DataTypeId id) {
        super(id, parent);
    }

    String buildDatatypeCondition() throws EXFORBaseException {
        return buildDatatypeCondition(getDatatypeId());
    }

    /** e.g. "SF2='N'" */
    static String buildDatatypeCondition(DataTypeId datatypeId) throws EXFORBaseException {
        // A datatype with no SF2 code is refused. Single quotes are doubled so the value stays one
        // SQL literal: a'b becomes 'a''b'.
        String sf2 = EXFOR_DatabaseIdConverter.DatatypeIdtoSF2(datatypeId);
        if (sf2 == null) {
            throw new EXFORBaseException("No SF2 for " + datatypeId);
        }
        return "SF2='" + sf2.replace("'", "''") + "'";
    }

    public DataTypeId getDatatypeId() {
        return (DataTypeId) id;
    }

    /**
     * Any dataset other than EXFOR throws a BaseException.
     */
    public DataSet getDataset(DataSetId datasetId) throws BaseException {
        if (isDatasetPresent(datasetId)) {
            return new EXFORDataset(this, datasetId);
        }
        throw new BaseException("No " + datasetId + " in " + id);
    }

    public Set getDatasetsIds() throws BaseException {
        Set result = new HashSet();
        result.add(DataSetId.EXFOR);
        return result;
    }

    public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
        return DataSetId.EXFOR.equals(datasetId);
    }
}
