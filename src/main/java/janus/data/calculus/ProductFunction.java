/*
 * Multiplies a constant coefficient by the values of the sub-functions held in CompositeFunction's
 * subFunctions. EquationResolverFunction uses it for multiplication (coefficient 1) and for
 * negation (coefficient -1). The domain is whatever the CompositeFunction helpers report.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.VariableValuesFunctionQuery;
import janus.math.BiPoint;
import janus.math.DoubleRange;

/**
 * y = coef * f1 * f2 * ... over the intersection of the factors' domains.
 */
public class ProductFunction extends CompositeFunction {

	public static final long serialVersionUID = 5350643909130537284L;

	private double coef;

	public ProductFunction(ComputableFunction[] functions, double coef) {
		super(functions);
		this.coef = coef;
	}

	/** Left and right limits are multiplied apart; an empty factor gives an empty point. */
	public BiPoint getYBiPoint(Parameters params) {
		// Both limits start at coef, so with no factors the result is (coef, coef). For coef -1
		// and factors (2, 3) and (4, 4): left = -1*2*4 = -8, right = -1*3*4 = -12.
		double left = coef;
		double right = coef;
		for (int i = 0; i < subFunctions.length; i++) {
			BiPoint p = subFunctions[i].getYBiPoint(params);
			if (p.isEmpty())
				return BiPoint.NaN;
			left *= p.getYLeft();
			right *= p.getYRight();
		}
		return new BiPoint(left, right);
	}

	/**
	 * Both domain queries go to the CompositeFunction helpers with false.
	 */
	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
		return getVariableAvailableValues(query, false);
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
		return getVariableRange(query, false);
	}
}
