/*
 * Square root of the variable E, declared on E alone. Its domain queries report E >= 0 when E is
 * requested, and an unrestricted domain for any other variable.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.math.DoubleRange;

/**
 * y = sqrt(E), defined for E >= 0.
 */
public class SqrtEFunction extends ComputableFunction {

	public static final long serialVersionUID = 5350643909130537284L;

	public SqrtEFunction() {
		super(new Variable[] { Variable.E });
	}

	public double getY(Parameters parameters) {
		// A negative E gives NaN from Math.sqrt; callers learn the valid domain from the two range
		// methods.
		return Math.sqrt(parameters.getValue(Variable.E));
	}

	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
		if (!hasVariable(query.getRequestedVariable()))
			return FunctionVariableValues.FULL;
		return new FunctionVariableValues(0, Double.POSITIVE_INFINITY);
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
		if (!hasVariable(query.getRequestedVariable()))
			return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);
		// The upper bound is Double.MAX_VALUE, while getVariableAvailableValues uses positive
		// infinity.
		return new DoubleRange(0, Double.MAX_VALUE);
	}
}
