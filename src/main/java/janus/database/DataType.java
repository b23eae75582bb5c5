/*
 * First level of an opened base: gives its id and reaches its datasets by DataSetId, as a set of
 * ids, or through a presence test.
 */
package janus.database;

import java.util.Set;

/**
 * Level 1 of a base.
 */
public interface DataType extends DatabaseLevel {

    DataTypeId getDatatypeId();

    DataSet getDataset(DataSetId datasetId) throws BaseException;

    /** Set of DataSetId. */
    Set getDatasetsIds() throws BaseException;

    boolean isDatasetPresent(DataSetId datasetId) throws BaseException;
}
