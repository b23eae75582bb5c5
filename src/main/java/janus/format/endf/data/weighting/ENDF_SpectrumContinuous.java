/*
 * Adds a pointwise formula to the weighting spectrum, guarded so that any E outside
 * definitionRange gives NaN instead of the formula's value.
 */
package janus.format.endf.data.weighting;

import janus.data.Parameters;
import janus.math.DoubleRange;

/**
 * A spectrum given by a formula y(E).
 */
public abstract class ENDF_SpectrumContinuous extends ENDF_Spectrum {
    public static final long serialVersionUID = 5350643909130537284L;

    public ENDF_SpectrumContinuous(DoubleRange definitionRange) {
        super(definitionRange);
    }

    /** The formula at E, without range check. */
    protected abstract double getY(double E);

    /** The formula at the E of params, NaN outside definitionRange. */
    public double getY(Parameters params) {
        // variables[0] is E, the only variable that ENDF_Spectrum sets.
        double E = params.getValue(variables[0]);
        // The range test comes first, so the formulas of subclasses are only evaluated inside
        // definitionRange.
        if (!definitionRange.isInRange(E)) return Double.NaN;
        return getY(E);
    }
}
