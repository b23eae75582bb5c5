/*
 * Base of the chart-of-nuclides cell states: it holds the material id and whether data exists,
 * derives the isomeric state from the id, and leaves the cell text to subclasses. Instances are
 * serializable.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;
import janus.database.IsotopeMaterialId;

import java.io.Serializable;

/**
 * One state (ground, metastable) of a cell of the chart of nuclides, with what the chart shows
 * for it.
 */
public abstract class MiniMaterialState implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private ChartableMaterialId materialId;
    private boolean dataAvailable;

    public MiniMaterialState(ChartableMaterialId materialId, boolean dataAvailable) {
        this.materialId = materialId;
        this.dataAvailable = dataAvailable;
    }

    public ChartableMaterialId getMaterialId() {
        return materialId;
    }

    /**
     * The isomeric state of an isotope; 0 for a natural element.
     */
    public int getState() {
        // Only an IsotopeMaterialId carries a state; natural or other chartable ids give 0.
        if (materialId instanceof IsotopeMaterialId)
            return ((IsotopeMaterialId) materialId).getState();
        return 0;
    }

    public boolean isDataAvailable() {
        return dataAvailable;
    }

    /** The lines written in the chart cell. */
    public abstract String[] getChartStrings();
}
