/*
 * JUnit checks of Integral. One test integrates a known analytic function over a range wide enough
 * to switch on log sampling. The other uses an integrand with a pole, which must raise
 * NonConvergentIntegralException.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.math.DoubleRange;

import junit.framework.TestCase;

public class IntegralTestCase extends TestCase {

	/**
	 * Query over E alone, with E requested and no fixed values.
	 */
	private static VariableValuesFunctionQuery queryE() {
		VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(new Variable[] { Variable.E });
		query.setRequestedVariable(Variable.E);
		return query;
	}

	/** Integral of E * sqrt(E) from 1 to 1E4 eV (several decades) = 2/5 (1E10 - 1). */
	public void testKnownIntegral() throws NonConvergentIntegralException {
		// The product of three sqrt(E) factors is E^1.5, whose integral from 1 to 1E4 is 0.4 *
		// ((1E4)^2.5 - 1) = 0.4 * (1E10 - 1). The range ratio 1E4 makes Integral use the log
		// scale.
		ComputableFunction eSqrtE = new ProductFunction(new ComputableFunction[] {
				new SqrtEFunction(), new SqrtEFunction(), new SqrtEFunction() }, 1.0);
		double value = Integral.getValue(eSqrtE, queryE(), new DoubleRange(1, 1E4), 1E-6);
		// Checked as a ratio to the exact value, i.e. relative error within 1E-6.
		assertEquals(1.0, value / (0.4 * (1E10 - 1)), 1E-6);
	}

	/** 1/E^2 is not integrable across 0. */
	public void testNonConvergent() {
		ComputableFunction inverseSquare = new ComputableFunction(new Variable[] { Variable.E }) {
			public double getY(Parameters p) {
				double e = p.getValue(Variable.E);
				return 1 / (e * e);
			}
			public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery q) {
				return FunctionVariableValues.FULL;
			}
			public DoubleRange getVariableRange(VariableValuesFunctionQuery q) {
				return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);
			}
		};
		try {
			// With a = -1 and h = 2/32, sample u[32] = -1 + 32 * 0.0625 / 2 is exactly 0. That
			// gives 1/0 = Infinity, so the rough sum is infinite and compute throws "Divergent
			// integral".
			Integral.getValue(inverseSquare, queryE(), new DoubleRange(-1, 1), 1E-3);
			fail("1/E^2 integrated over [-1,1]");
		} catch (NonConvergentIntegralException e) {
			// expected
		}
	}
}
