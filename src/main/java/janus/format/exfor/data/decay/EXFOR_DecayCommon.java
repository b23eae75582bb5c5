/*
 * Groups the nuclide, half-life and radiation list shared by both decay keywords as one
 * serializable value; the constructor sets the fields once and the getters read them.
 */
package janus.format.exfor.data.decay;

import janus.database.MaterialId;
import janus.math.units.BigDecimalValue;

import java.io.Serializable;
import java.util.List;

/**
 * Part shared by DECAY-DATA and DECAY-MON: nuclide, half-life and radiations.
 */
public class EXFOR_DecayCommon implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private MaterialId nuclide;

    /** null when the code gives no half-life. */
    private BigDecimalValue halfLife;

    /** List of EXFOR_DecayRadiation. */
    private List radiationsList;

    public EXFOR_DecayCommon(MaterialId nuclide, BigDecimalValue halfLife, List radiationsList) {
        this.nuclide = nuclide;
        this.halfLife = halfLife;
        this.radiationsList = radiationsList;
    }

    public MaterialId getNuclide() {
        return nuclide;
    }

    public BigDecimalValue getHalfLife() {
        return halfLife;
    }

    public List getRadiationsList() {
        // Returns the list given to the constructor, not a copy.
        return radiationsList;
    }
}
