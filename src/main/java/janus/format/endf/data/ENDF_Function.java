/*
 * Common base of the ENDF functions; it passes the variables straight on to ComputableFunction.
 */
package janus.format.endf.data;

import janus.data.ComputableFunction;
import janus.data.Variable;

/**
 * Base of every ENDF function, analytic or tabulated.
 */
public abstract class ENDF_Function extends ComputableFunction {
    public static final long serialVersionUID = 5350643909130537284L;

    public ENDF_Function(Variable[] variables) {
        super(variables);
    }
}
