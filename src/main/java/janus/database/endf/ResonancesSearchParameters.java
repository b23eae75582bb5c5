/*
 * Holds the criteria of a resonances search: exact datatype and library ids, plus material and
 * energy criteria objects. The criteria start as new empty objects, but the setters accept null,
 * and isEmpty treats null the same as empty.
 */
package janus.database.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.search.DoubleCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;

/**
 * Criteria of a resonances search; a null or empty criterion matches everything.
 */
public class ResonancesSearchParameters implements SearchParameters {
    public static final long serialVersionUID = 5350643909130537284L;

    private DataTypeId datatypeId;
    private DataSetId datasetId;
    /**
     * Getters return this live object, so a caller can fill the returned criteria in place without
     * calling the setter.
     */
    private MaterialIdCriteria materialIdCriteria = new MaterialIdCriteria();
    private DoubleCriteria energyCriteria = new DoubleCriteria();

    public ResonancesSearchParameters() {
    }

    public SearchType getSearchType() {
        return SearchType.RESONANCES;
    }

    public boolean isEmpty() {
        // True only when both ids are null and each criteria object is null or reports itself
        // empty.
        return datatypeId == null && datasetId == null && (materialIdCriteria == null || materialIdCriteria.isEmpty())
            && (energyCriteria == null || energyCriteria.isEmpty());
    }

    public DataTypeId getDatatypeId() {
        return datatypeId;
    }

    public void setDatatypeId(DataTypeId datatypeId) {
        this.datatypeId = datatypeId;
    }

    public DataSetId getDatasetId() {
        return datasetId;
    }

    public void setDatasetId(DataSetId datasetId) {
        this.datasetId = datasetId;
    }

    public MaterialIdCriteria getMaterialIdCriteria() {
        return materialIdCriteria;
    }

    public void setMaterialIdCriteria(MaterialIdCriteria materialIdCriteria) {
        this.materialIdCriteria = materialIdCriteria;
    }

    public DoubleCriteria getEnergyCriteria() {
        return energyCriteria;
    }

    public void setEnergyCriteria(DoubleCriteria energyCriteria) {
        this.energyCriteria = energyCriteria;
    }
}
