/*
 * One ENDF section found by a search, identified by its datatype, library, material, MF and MT.
 * getValueAt feeds the five columns that ENDFSearchResults declares. getOpenObject turns the MF/MT
 * pair into the refs of the datablock that holds the section.
 */
package janus.database.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.search.SearchResult;
import janus.db.RelativesRefs;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.problems.ENDF_Exception;

/**
 * One ENDF section found: it opens the datablock the section belongs to.
 */
public class ENDFSearchResult implements SearchResult {
    public static final long serialVersionUID = 5350643909130537284L;

    private DataTypeId datatypeId;
    private DataSetId datasetId;
    private MaterialId materialId;
    private int mf;
    private int mt;

    public ENDFSearchResult(DataTypeId datatypeId, DataSetId datasetId, MaterialId materialId, int mf, int mt) {
        this.datatypeId = datatypeId;
        this.datasetId = datasetId;
        this.materialId = materialId;
        this.mf = mf;
        this.mt = mt;
    }

    /**
     * Refs down to the datablock of the section (the first category it belongs to), or down to
     * the material when MF/MT has no datablock.
     */
    public Object getOpenObject() {
        RelativesRefs refs = new RelativesRefs();
        refs.setDatatypeId(datatypeId);
        refs.setDatasetId(datasetId);
        try {
            // Only the first category/datablock pair returned for this MF/MT is used, so a section
            // listed under several categories always opens the first one.
            ENDF_DatabaseIdConverter.CategoryIdDatablockId[] ids = ENDF_DatabaseIdConverter.MfMt2CategoryIdDatablockId(mf, mt);
            refs.setCategoryId(ids[0].getCategoryId());
            refs.setMaterialId(materialId);
            refs.setDatablockId(ids[0].getDatablockId());
        } catch (ENDF_Exception e) {
            // When the MF/MT pair has no datablock, the refs stop at the material and carry no
            // category or datablock.
            refs.setMaterialId(materialId);
        }
        return refs;
    }

    /**
     * Column indexes follow ENDFSearchResults.columnsHeaders. MF and MT are boxed to match the
     * Integer column classes, and any other index throws IllegalArgumentException.
     */
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
        case 0: return datatypeId;
        case 1: return datasetId;
        case 2: return materialId;
        case 3: return new Integer(mf);
        case 4: return new Integer(mt);
        default: throw new IllegalArgumentException("Bad column " + columnIndex);
        }
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    public String toString() {
        return datatypeId + " " + datasetId + " " + materialId + " MF" + mf + " MT" + mt;
    }
}
