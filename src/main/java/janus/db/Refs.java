/*
 * Read-only view of one refs tuple: a getter for each level, plus getId, which reaches the same
 * ids by number. Callers here use 0 for the connection, 1 to 5 for datatype to datablock, and 6
 * upward for the data ids.
 */
package janus.db;

import janus.connection.JanisConnectionId;
import janus.data.DataId;
import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;

/**
 * Read view of a refs tuple (connection, datatype, dataset, category, material, datablock,
 * data ids). A null level is unset.
 */
public interface Refs {

    JanisConnectionId getConnectionId();

    DataTypeId getDatatypeId();

    DataSetId getDatasetId();

    CategoryId getCategoryId();

    MaterialId getMaterialId();

    DataBlockId getDatablockId();

    DataId[] getDataIds();

    JanisId getId(int level);

    int length();
}
