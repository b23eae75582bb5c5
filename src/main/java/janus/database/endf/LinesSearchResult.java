/*
 * One decay line found by a search: its library, material and half life, the kind of radiation,
 * and its energy and intensity with their errors. getValueAt lays these out in the order of
 * LinesSearchResults. getOpenObject always points to the decay datablock of the line's material.
 */
package janus.database.endf;

import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialDatablockId;
import janus.database.MaterialId;
import janus.database.search.SearchResult;
import janus.db.RelativesRefs;
import janus.format.endf.data.decay.DecaySpectrum;

/**
 * One decay line found: it opens the decay datablock of its material.
 */
public class LinesSearchResult implements SearchResult {
    public static final long serialVersionUID = 5350643909130537284L;

    private DataSetId datasetId;
    private double energy;
    private double intensity;
    private double energyError;
    private double intensityError;
    private MaterialId materialId;
    private double halfLife;
    private int styp;

    public LinesSearchResult(DataSetId datasetId, double energy, double intensity, double energyError,
                             double intensityError, MaterialId materialId, double halfLife, int styp) {
        this.datasetId = datasetId;
        this.energy = energy;
        this.intensity = intensity;
        this.energyError = energyError;
        this.intensityError = intensityError;
        this.materialId = materialId;
        this.halfLife = halfLife;
        this.styp = styp;
    }

    /**
     * Datatype, category and datablock are fixed (radioactive decay data), and only library and
     * material vary. As a result, every line of one material in one library opens the same
     * datablock.
     */
    public Object getOpenObject() {
        RelativesRefs refs = new RelativesRefs();
        refs.setDatatypeId(DataTypeId.RADIO);
        refs.setDatasetId(datasetId);
        refs.setCategoryId(CategoryId.DECAY);
        refs.setMaterialId(materialId);
        refs.setDatablockId(MaterialDatablockId.DECAY);
        return refs;
    }

    /**
     * The column order differs from the constructor's argument order and follows
     * LinesSearchResults.columnsHeaders. The styp code is shown as its radiation name, matching
     * the String column class, and any other index throws IllegalArgumentException.
     */
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
        case 0: return datasetId;
        case 1: return materialId;
        case 2: return new Double(halfLife);
        case 3: return DecaySpectrum.getRadiationName(styp);
        case 4: return new Double(energy);
        case 5: return new Double(energyError);
        case 6: return new Double(intensity);
        case 7: return new Double(intensityError);
        default: throw new IllegalArgumentException("Bad column " + columnIndex);
        }
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }
}
