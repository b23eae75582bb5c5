/*
 * Base of the weighting spectra, which are functions of the single variable E. Subclasses supply a
 * display name and an integral over a range, while this class answers the function framework's
 * questions about which values are available. Both query methods apply the same rule: the
 * requested variable E gets definitionRange, and any other variable is unrestricted unless E is
 * fixed outside that range, in which case nothing is available.
 */
package janus.format.endf.data.weighting;

import janus.data.ComputableFunction;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.data.calculus.NonConvergentIntegralException;
import janus.math.DoubleRange;

/**
 * A weighting spectrum: a function of the energy E defined on definitionRange.
 */
public abstract class ENDF_Spectrum extends ComputableFunction {
    public static final long serialVersionUID = 5350643909130537284L;

    /** Energies where the spectrum is defined (set later by subclasses given null). */
    protected DoubleRange definitionRange;

    public ENDF_Spectrum(DoubleRange definitionRange) {
        // E is the only variable, so variables[0] is E in every subclass.
        super(new Variable[] {Variable.E});
        this.definitionRange = definitionRange;
    }

    /** Name of the spectrum shown to the user. */
    public abstract String getName();

    /** Integral of the spectrum over integrationRange, to the relative precision given. */
    public abstract double getIntegral(DoubleRange integrationRange, double precision)
        throws NonConvergentIntegralException;

    /** A fixed E outside definitionRange empties the result; E itself gets definitionRange. */
    public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
        if (!query.getRequestedVariable().equals(Variable.E)) {
            // When E is fixed at a point outside the range, every other variable is empty, since
            // the spectrum has no value there.
            if (query.isFixed(Variable.E) && !definitionRange.isInRange(query.getFixedValue(Variable.E))) {
                return FunctionVariableValues.EMPTY;
            }
            return FunctionVariableValues.FULL;
        }
        return new FunctionVariableValues(definitionRange.getMin(), definitionRange.getMax());
    }

    /** Same rules as getVariableAvailableValues, as a range. */
    public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
        if (!query.getRequestedVariable().equals(Variable.E)) {
            if (query.isFixed(Variable.E) && !definitionRange.isInRange(query.getFixedValue(Variable.E))) {
                // Serves here as the no-values counterpart of FunctionVariableValues.EMPTY.
                return new DoubleRange();
            }
            return new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        }
        return definitionRange;
    }
}
