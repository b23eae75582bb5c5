/*
 * Derives a data as coef * numerator / denominator. The constructor hands both operands to
 * DataFunctionComputed and sets the y unit to numerator unit divided by denominator unit.
 * getComputableFunction builds a RatioFunction on the first call and caches it in
 * computableFunction. If the operand functions cannot be obtained, it sets state 3 and returns
 * null without caching anything, so the next call tries again. On success it sets state 2.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.VariableValuesFunctionQuery;
import janus.math.BiPoint;
import janus.math.DoubleRange;

/**
 * Derived data: coef * numerator / denominator (e.g. an activation yield from an activation
 * cross section and the cross section). Computed on the first request.
 */
public class DataFunctionRatio extends DataFunctionComputed
{
	public static final long serialVersionUID = 5350643909130537284L;

	private double coef;

	public DataFunctionRatio(String name, DataFunctionVirtual numerator, DataFunctionVirtual denominator, double coef)
	{
		super(new Id(name), new DataFunctionVirtual[] { numerator, denominator },
			numerator.getYUnit().divide(denominator.getYUnit()));
		this.coef = coef;
	}

	public ComputableFunction getComputableFunction()
	throws MissingOperandException
	{
		if (computableFunction == null)
		{
			ComputableFunction[] operandsFunctions = getOperandsFunctions();
			if (operandsFunctions == null)
			{
				setState(3);
				return null;
			}
			computableFunction = new RatioFunction(operandsFunctions, coef);
			setState(2);
		}
		return computableFunction;
	}

	/**
	 * y = coef * f0 / f1 over the intersection of both domains; NaN where f1 is 0.
	 */
	private static class RatioFunction extends CompositeFunction
	{
		public static final long serialVersionUID = 5350643909130537284L;

		private double coef;

		RatioFunction(ComputableFunction[] numDen, double coef)
		{
			super(numDen);
			this.coef = coef;
		}

		public BiPoint getYBiPoint(Parameters params)
		{
			BiPoint num = subFunctions[0].getYBiPoint(params);
			BiPoint den = subFunctions[1].getYBiPoint(params);
			// If either operand has no value at these parameters, the whole point is NaN.
			if (num.isEmpty() || den.isEmpty())
				return BiPoint.NaN;
			// The left and right values are divided separately; with coef 1, num (6, 6) and den
			// (2, 0), the result is (3, NaN).
			return new BiPoint(ratio(num.getYLeft(), den.getYLeft()), ratio(num.getYRight(), den.getYRight()));
		}

		private double ratio(double num, double den)
		{
			// A zero denominator gives NaN rather than an infinity, so 6 / 0 reads as undefined.
			return den == 0 ? Double.NaN : coef * num / den;
		}

		public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query)
		{
			return getVariableAvailableValues(query, false);
		}

		public DoubleRange getVariableRange(VariableValuesFunctionQuery query)
		{
			return getVariableRange(query, false);
		}
	}
}
