/*
 * Keeps dataset names as patterns of the inherited string criterion and tests a dataset by its
 * name alone.
 */
package janus.database.search;

import janus.database.DataSetId;

/**
 * Datasets (libraries) a search is limited to, matched by their case-sensitive names.
 */
public class DatasetCriteria extends StringCriteria {
    public static final long serialVersionUID = 5350643909130537284L;

    public DatasetCriteria() {
        super(null, DEFAULT_SEPARATORS, false, false);
    }

    public void addDatasetId(DataSetId datasetId) {
        // Only the name of the id is kept as a pattern.
        addPattern(datasetId.getName(), false, false);
    }

    /** An empty criteria matches every dataset. */
    public boolean datasetIdMatch(DataSetId datasetId) {
        return stringMatch(datasetId.getName(), true);
    }
}
