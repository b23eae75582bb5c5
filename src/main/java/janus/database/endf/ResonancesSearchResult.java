/*
 * One resonance found by a search: the datatype, library and material it belongs to, the isotope
 * it comes from and its energy. getValueAt gives the five columns of ResonancesSearchResults.
 * getOpenObject points to the resonances datablock of the material.
 */
package janus.database.endf;

import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialDatablockId;
import janus.database.MaterialId;
import janus.database.search.SearchResult;
import janus.db.RelativesRefs;

/**
 * One resonance found: it opens the resonances datablock of its material.
 */
public class ResonancesSearchResult implements SearchResult {
    public static final long serialVersionUID = 5350643909130537284L;

    private DataTypeId datatypeId;
    private DataSetId datasetId;
    private MaterialId materialId;
    private IsotopeMaterialId isotopeId;
    private Double energy;

    public ResonancesSearchResult(DataTypeId datatypeId, DataSetId datasetId, MaterialId materialId,
                                  IsotopeMaterialId isotopeId, Double energy) {
        this.datatypeId = datatypeId;
        this.datasetId = datasetId;
        this.materialId = materialId;
        this.isotopeId = isotopeId;
        this.energy = energy;
    }

    /**
     * The isotope and energy do not enter the refs, so every resonance of one material, datatype
     * and library opens the same datablock, placed under the cross-section category.
     */
    public Object getOpenObject() {
        RelativesRefs refs = new RelativesRefs();
        refs.setDatatypeId(datatypeId);
        refs.setDatasetId(datasetId);
        refs.setCategoryId(CategoryId.CROSS);
        refs.setMaterialId(materialId);
        refs.setDatablockId(MaterialDatablockId.RESONANCES);
        return refs;
    }

    /**
     * Indexes follow ResonancesSearchResults.columnsHeaders, and any other index throws
     * IllegalArgumentException.
     */
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
        case 0: return datatypeId;
        case 1: return datasetId;
        case 2: return materialId;
        case 3: return isotopeId;
        case 4: return energy;
        default: throw new IllegalArgumentException("Bad column " + columnIndex);
        }
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }
}
