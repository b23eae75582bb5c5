/*
 * Abstract base for ENDF functions that a TAB2-like table can blend. A subclass must be able to
 * become, or to evaluate, the interpolation between two instances of its own kind placed at two
 * outer-variable values, using an ENDF INT code. interpolate rewrites the receiver itself.
 * interpolatedGetYBiPoint and interpolatedGetYs return values for one Parameters or a whole
 * ParametersSet. isPointDefined lets callers test a point against the domain before evaluating it.
 */
package janus.format.endf.data;

import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.math.BiPoint;

/**
 * An ENDF function that can be interpolated between two functions of the same kind, given at two
 * values of an outer variable (the Z values of a TAB2 record).
 */
public abstract class ENDF_TabulableFunction extends ENDF_Function {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * The variables are passed to ENDF_Function as they are; this class adds no fields of its own.
     */
    public ENDF_TabulableFunction(Variable[] variables) {
        super(variables);
    }

    /** Makes this function the interpolation at x of tf1 (given at x1) and tf2 (given at x2). */
    public abstract void interpolate(double x1, ENDF_TabulableFunction tf1, double x2,
            ENDF_TabulableFunction tf2, double x, int interpolationType);

    /** Value at params of the interpolation at x of tf1 (at x1) and tf2 (at x2). */
    public abstract BiPoint interpolatedGetYBiPoint(Parameters params, double x1,
            ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2, double x,
            int interpolationType);

    /** Same as interpolatedGetYBiPoint for every combination of the set. */
    public abstract BiPoint[] interpolatedGetYs(ParametersSet paramsSet, double x1,
            ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2, double x,
            int interpolationType);

    /** True when the point (one value per variable) lies in the definition domain. */
    public abstract boolean isPointDefined(double[] variablesValues);
}
