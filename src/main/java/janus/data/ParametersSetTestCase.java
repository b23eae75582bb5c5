/*
 * Unit tests for ParametersSet, which holds a list of values for each Variable and walks every
 * combination of them. Each test fills a set through buildParametersSet, asks for counts,
 * single-value flags, iterated Parameters, projections or scaled copies, and checks the answers.
 * Checks use the expected value arrays, the Parameters built by buildParameters, or a second
 * ParametersSet compared through assertParametersSetEquals. The private assert helpers share no
 * state, so tests can run in any order.
 */
package janus.data;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 * @see ParametersSet
 */
public class ParametersSetTestCase extends TestCase {

	public ParametersSetTestCase() {
	}

	/**
	 * JUnit 3 uses the name to pick which test method an instance runs.
	 */
	public ParametersSetTestCase(String name) {
		super(name);
	}

	/**
	 * Fills a fresh set one variable at a time and expects the combination count to be the product
	 * of the value-array lengths; variables and values must have the same length, index for index.
	 */
	private void assertGetCombinationsCount(String message, Variable[] variables, double[][] values) {
		ParametersSet ps = new ParametersSet(variables);

		int expectedNbCombinations = 1;
		for (int i=0; i < variables.length; i++) {
			ps.setMultipleValues(variables[i], values[i]);
			// Product example: lengths {1,3,3,1} give 1*1*3*1 = 3, and any empty array makes the
			// product 0.
			expectedNbCombinations *= values[i].length;
		}
		assertEquals(message, expectedNbCombinations, ps.getCombinationsCount());
	}

	/**
	 * Drains the iterator, comparing each returned Parameters with expected[i] in order, so order
	 * as well as content is checked.
	 */
	private void assertIterator(String message, Variable[] variables, ParametersSet.ParametersSetIterator it, Parameters[] expected) {
		int expectedNbCombinations = expected.length;

		int i = 0;
		while (it.hasNext()) {
			Parameters p = it.nextParameters();
			assertParametersEquals(message+"(i="+i+")", variables, expected[i], p);

			// assert to much element
			i++;
			// After the count of expected items is reached, one more hasNext() means the iterator
			// yields too many; the break stops the loop so the fail message is the one reported.
			if (i >= expectedNbCombinations && it.hasNext()) {
				fail(message + " : Iterator return too much elements !");
				break;
			}
		}
		// assert not enought element
		if (i != expectedNbCombinations) {
			// Reached when the iterator ran dry before all expected items were seen, or when the
			// loop ended early.
			fail(message + " : Iterator return too less elements !");
		}

	}

	/**
	 * Two Parameters match when their parameter counts agree and each listed variable holds
	 * exactly the same value; the delta of 0 allows no rounding.
	 */
	private void assertParametersEquals(String message, Variable[] variables, Parameters expected, Parameters actual) {
		assertEquals(message+" (getParameterNumber)", expected.getParameterNumber(), actual.getParameterNumber());
		for (int i=0; i < variables.length; i++) {
			double e = expected.getValue(variables[i]);
			double a = actual.getValue(variables[i]);
			assertEquals(message + " (value of "+variables[i].getSymbol()+")", e, a, 0);
		}
	}

	/**
	 * Compares two sets first by combination count and then item by item through their default
	 * iterators.
	 */
	private void assertParametersSetEquals(String message, Variable[] variables, ParametersSet expected, ParametersSet actual) {
		// comparison by getCombinationsCount
		assertEquals(message+" (getCombinationsCount)", expected.getCombinationsCount(), actual.getCombinationsCount());

		// comparison by using iterator
		ParametersSet.ParametersSetIterator itExp = expected.iteratorParameters();
		// The two iterators advance in lockstep, driven by the expected one; the count check above
		// is what keeps the actual iterator from running out first.
		ParametersSet.ParametersSetIterator itAct = actual.iteratorParameters();
		while (itExp.hasNext()) {
			Parameters pExp = itExp.nextParameters();
			Parameters pAct = itAct.nextParameters();
			assertParametersEquals(message, variables, pExp, pAct);
		}
	}

	/**
	 * Builds a single Parameters from a variable-to-value map; the two arrays must line up index
	 * for index, or the test fails.
	 */
	private Parameters buildParameters(Variable[] variables, double values[]) {
		if (variables.length != values.length) {
			fail("Problem in buildParameters");
		}
		// Values are boxed as Double because the map holds objects.
		Map map = new HashMap();
		for (int i=0; i < variables.length; i++) {
			map.put(variables[i], new Double(values[i]));
		}
		Parameters p = new Parameters(map);
		return p;
	}


	/**
	 * Same filling steps as assertGetCombinationsCount, without the count check; the nth value
	 * array goes to the nth variable.
	 */
	private ParametersSet buildParametersSet(Variable[] variables, double[][] values) {
		ParametersSet ps = new ParametersSet(variables);
		for (int i=0; i < variables.length; i++) {
			ps.setMultipleValues(variables[i], values[i]);
		}
		return ps;
	}

	/**
	 * Starts the Swing JUnit runner on this class alone.
	 */
	public static void main(String[] args) {
		new TestRunner().start(new String[] { ParametersSetTestCase.class.getName()});
	}

	/**
	 * constructUnder(v) is expected to give the same set with v and its values removed, the other
	 * variables keeping their value lists.
	 */
	public void testConstructUnder() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};
		Variable[] variablesE =
			new Variable[] {Variable.E_PRIME, Variable.MU, Variable.X};
		Variable[] variablesEp =
			new Variable[] {Variable.E, Variable.MU, Variable.X};
		Variable[] variablesMu =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.X};
		Variable[] variablesX =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU};

		// case 1: only simple value
		//*************************
		ParametersSet ps =
			buildParametersSet(variables, new double[][] {{10.0}, {4.0}, {25, 30.0, 35.0}, {17.0}});
		ParametersSet psE =
			buildParametersSet(variablesE, new double[][] {{4.0}, {25, 30.0, 35.0}, {17.0}});
		ParametersSet psEp =
			buildParametersSet(variablesEp, new double[][] {{10.0}, {25, 30.0, 35.0}, {17.0}});
		ParametersSet psMu =
			buildParametersSet(variablesMu, new double[][] {{10.0}, {4.0}, {17.0}});
		ParametersSet psX =
			buildParametersSet(variablesX, new double[][] {{10.0}, {4.0}, {25, 30.0, 35.0}});

		// With MU holding three values and the rest one each, dropping E leaves E', MU and X with
		// 1*3*1 = 3 combinations.
		assertParametersSetEquals("1D underE", variablesE , psE, ps.constructUnder(Variable.E));
		assertParametersSetEquals("1D underEp", variablesEp , psEp, ps.constructUnder(Variable.E_PRIME));
		assertParametersSetEquals("1D underMu", variablesMu , psMu, ps.constructUnder(Variable.MU));
		assertParametersSetEquals("1D underX", variablesX , psX, ps.constructUnder(Variable.X));

		// case 3: 3 multiple values
		//*************************
		ps =
			buildParametersSet(variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0, 25.0}});
		psE =
			buildParametersSet(variablesE, new double[][] {{2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0, 25.0}});
		psEp =
			buildParametersSet(variablesEp, new double[][] {{10.0}, {25, 30.0, 35.0}, {17.0, 25.0}});
		psMu =
			buildParametersSet(variablesMu, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {17.0, 25.0}});
		psX =
			buildParametersSet(variablesX, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}});

		assertParametersSetEquals("3D underE", variablesE , psE, ps.constructUnder(Variable.E));
		assertParametersSetEquals("3D underEp", variablesEp , psEp, ps.constructUnder(Variable.E_PRIME));
		assertParametersSetEquals("3D underMu", variablesMu , psMu, ps.constructUnder(Variable.MU));
		assertParametersSetEquals("3D underX", variablesX , psX, ps.constructUnder(Variable.X));

		// case 2: some non simple values
		//*************************
		ps =
			buildParametersSet(variables, new double[][] {{10.0}, {}, {25, 30.0, 35.0}, {17.0, 25.0}});
		// Here E' has no values, so every projection that keeps E' has 0 combinations; only
		// dropping E' brings back 1*3*2 = 6.
		psE =
			buildParametersSet(variablesE, new double[][] {{}, {25, 30.0, 35.0}, {17.0, 25.0}});
		psEp =
			buildParametersSet(variablesEp, new double[][] {{10.0}, {25, 30.0, 35.0}, {17.0, 25.0}});
		psMu =
			buildParametersSet(variablesMu, new double[][] {{10.0}, {}, {17.0, 25.0}});
		psX =
			buildParametersSet(variablesX, new double[][] {{10.0}, {}, {25, 30.0, 35.0}});

		assertParametersSetEquals("0D underE", variablesE , psE, ps.constructUnder(Variable.E));
		assertParametersSetEquals("0D underEp", variablesEp , psEp, ps.constructUnder(Variable.E_PRIME));
		assertParametersSetEquals("0D underMu", variablesMu , psMu, ps.constructUnder(Variable.MU));
		assertParametersSetEquals("0D underX", variablesX , psX, ps.constructUnder(Variable.X));


	}

	/**
	 * Covers one multi-valued variable (3 combinations), two (1*3*3*1 = 9), and an empty value
	 * list (0).
	 */
	public void testGetCombinationsCount() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};

		assertGetCombinationsCount("1D", variables, new double[][] {{10.0}, {4.0}, {25, 30.0, 35.0}, {17.0}});
		assertGetCombinationsCount("2D", variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0}});
		assertGetCombinationsCount("0D", variables, new double[][] {{10.0}, {}, {25, 30.0, 35.0}, {17.0}});

	}

	/**
	 * getValuesCount is expected to return the length of the array given for that variable, 0 when
	 * it is empty.
	 */
	public void testGetValuesCount() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};

		// case 1: only simple value
		//*************************
		ParametersSet ps =
			buildParametersSet(variables, new double[][] {{10.0}, {4.0}, {25, 30.0, 35.0}, {17.0}});

		assertEquals("1D #1", 1, ps.getValuesCount(Variable.E));
		assertEquals("1D #2", 1, ps.getValuesCount(Variable.E_PRIME));
		assertEquals("1D #3", 3, ps.getValuesCount(Variable.MU));
		assertEquals("1D #4", 1, ps.getValuesCount(Variable.X));

		// case 3: 3 multiple values
		//*************************
		ps =
			buildParametersSet(variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0, 25.0}});

		assertEquals("3D #1", 1, ps.getValuesCount(Variable.E));
		assertEquals("3D #2", 3, ps.getValuesCount(Variable.E_PRIME));
		assertEquals("3D #3", 3, ps.getValuesCount(Variable.MU));
		assertEquals("3D #4", 2, ps.getValuesCount(Variable.X));

		// case 2: some non simple values
		//*************************
		ps =
			buildParametersSet(variables, new double[][] {{10.0}, {}, {25, 30.0, 35.0}, {17.0}});

		assertEquals("0D #1", 1, ps.getValuesCount(Variable.E));
		// The empty array for E' gives a count of 0, not 1.
		assertEquals("0D #2", 0, ps.getValuesCount(Variable.E_PRIME));
		assertEquals("0D #3", 3, ps.getValuesCount(Variable.MU));
		assertEquals("0D #4", 1, ps.getValuesCount(Variable.X));

	}

	/**
	 * isSingleValue is expected to be true only for exactly one value: three, two and zero values
	 * all give false.
	 */
	public void testIsSingleValue() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};

		// case 1: only simple value
		//*************************
		ParametersSet ps =
			buildParametersSet(variables, new double[][] {{10.0}, {4.0}, {25, 30.0, 35.0}, {17.0}});

		assertEquals("1D #1", true, ps.isSingleValue(Variable.E));
		assertEquals("1D #2", true, ps.isSingleValue(Variable.E_PRIME));
		assertEquals("1D #3", false, ps.isSingleValue(Variable.MU));
		assertEquals("1D #4", true, ps.isSingleValue(Variable.X));

		// case 3: 3 multiple values
		//*************************
		ps =
			buildParametersSet(variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0, 25.0}});

		assertEquals("3D #1", true, ps.isSingleValue(Variable.E));
		assertEquals("3D #2", false, ps.isSingleValue(Variable.E_PRIME));
		assertEquals("3D #3", false, ps.isSingleValue(Variable.MU));
		assertEquals("3D #4", false, ps.isSingleValue(Variable.X));

		// case 2: some non simple values
		//*************************
		ps =
			buildParametersSet(variables, new double[][] {{10.0}, {}, {25, 30.0, 35.0}, {17.0}});

		assertEquals("0D #1", true, ps.isSingleValue(Variable.E));
		// An empty value list is not a single value.
		assertEquals("0D #2", false, ps.isSingleValue(Variable.E_PRIME));
		assertEquals("0D #3", false, ps.isSingleValue(Variable.MU));
		assertEquals("0D #4", true, ps.isSingleValue(Variable.X));

	}

	/**
	 * A variable with no values makes the set have no combinations, so the iterator must report no
	 * next element at all.
	 */
	public void testIterator0D() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};
		double[][] values = new double[][] {{10.0}, {}, {25, 30.0, 35.0}, {17.0}};
		ParametersSet ps = buildParametersSet(variables, values);

		// An empty expected array makes assertIterator require that hasNext() is false from the
		// start.
		Parameters[] expected = new Parameters[0];
		ParametersSet.ParametersSetIterator it = ps.iteratorParameters();

		assertIterator("0D", variables, it, expected);

	}

	/**
	 * Only MU has several values, so the default iterator yields its three values in the order
	 * given, the others held fixed.
	 */
	public void testIterator1D() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};
		double[][] values = new double[][] {{10.0}, {2.0}, {25, 30.0, 35.0}, {17.0}};
		ParametersSet ps = buildParametersSet(variables, values);

		Parameters[] expected = new Parameters[] {
			buildParameters(variables, new double[] {10.0, 2, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 35, 17.0})
		};
		ParametersSet.ParametersSetIterator it = ps.iteratorParameters();

		assertIterator("1D", variables, it, expected);

	}

	/**
	 * In default order E' changes fastest and MU slowest: E' runs 2, 3, 4 for MU = 25, then again
	 * for 30 and 35, giving 3*3 = 9 items.
	 */
	public void testIterator2D() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};
		double[][] values = new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0}};
		ParametersSet ps = buildParametersSet(variables, values);

		Parameters[] expected = new Parameters[] {
			buildParameters(variables, new double[] {10.0, 2, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 35, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 35, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 35, 17.0})
		};
		ParametersSet.ParametersSetIterator it = ps.iteratorParameters();

		assertIterator("2D", variables, it, expected);

	}

	/**
	 * With an explicit variable order, the expected arrays put the first multi-valued variable
	 * listed outermost and the later one fastest-changing.
	 */
	public void testIterator2DOrdered() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};
		double[][] values = new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0}};
		ParametersSet ps = buildParametersSet(variables, values);

		/* ordered by (E,E',mu,X) */
		Parameters[] expected_EP_Mu = new Parameters[] {
			buildParameters(variables, new double[] {10.0, 2, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 35, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 35, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 35, 17.0})
		};
		/* ordered by (mu,E,E',X) */
		Parameters[] expected_Mu_EP = new Parameters[] {
			buildParameters(variables, new double[] {10.0, 2, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 25, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 30, 17.0}),
			buildParameters(variables, new double[] {10.0, 2, 35, 17.0}),
			buildParameters(variables, new double[] {10.0, 3, 35, 17.0}),
			buildParameters(variables, new double[] {10.0, 4, 35, 17.0})
		};

		ParametersSet.ParametersSetIterator it;

		// ordered (E,E',mu,X)
		it = ps.iteratorParameters(new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X});
		// Order (E,E',MU,X): E' is outermost and MU cycles 25, 30, 35 inside each E' value.
		assertIterator("2D ordered (E,E',"+Variable.MU.getSymbol()+",X)", variables, it, expected_EP_Mu);
		// Swapping E and E' gives the same sequence, because E has one value and its place in the
		// order has no effect.
		it = ps.iteratorParameters(new Variable[] {Variable.E_PRIME, Variable.E, Variable.MU, Variable.X});
		assertIterator("2D ordered (E',E,"+Variable.MU.getSymbol()+",X)", variables, it, expected_EP_Mu);

		// ordered (mu,E,E',X)
		it = ps.iteratorParameters(new Variable[] {Variable.MU, Variable.E, Variable.E_PRIME, Variable.X});
		// Putting MU first makes it the outer loop, so E' cycles 2, 3, 4 inside each MU value.
		assertIterator("2D ordered ("+Variable.MU.getSymbol()+",E,E',X)", variables, it, expected_Mu_EP);
		it = ps.iteratorParameters(new Variable[] {Variable.MU, Variable.E_PRIME, Variable.E, Variable.X});
		assertIterator("2D ordered ("+Variable.MU.getSymbol()+",E',E,X)", variables, it, expected_Mu_EP);

		// assert ordered with others variables
		it = ps.iteratorParameters(new Variable[] {Variable.MU, Variable.E_PRIME, Variable.X, Variable.E});
		// X also has one value, so moving it between the multi-valued variables leaves the
		// sequence unchanged.
		assertIterator("2D ordered ("+Variable.MU.getSymbol()+",E',X,E)", variables, it, expected_Mu_EP);

		it = ps.iteratorParameters(new Variable[] {Variable.MU, Variable.E, Variable.X, Variable.E_PRIME});
		assertIterator("2D ordered ("+Variable.MU.getSymbol()+",E,X,E')", variables, it, expected_Mu_EP);


	}

	/**
	 * multVariable is expected to return a new set with one variable's values scaled and to leave
	 * the receiver unchanged, which is checked against an identical set built separately.
	 */
	public void testMultVariable() {
		Variable[] variables =
			new Variable[] {Variable.E, Variable.E_PRIME, Variable.MU, Variable.X};

		ParametersSet ps =
			buildParametersSet(variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0}});
		ParametersSet ps_origin =
			buildParametersSet(variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {25, 30.0, 35.0}, {17.0}});

		ParametersSet psEp_x2 =
			buildParametersSet(variables, new double[][] {{10.0}, {4.0, 6.0, 8.0}, {25, 30.0, 35.0}, {17.0}});
		ParametersSet psMu_div2 =
			buildParametersSet(variables, new double[][] {{10.0}, {2.0, 3.0, 4.0}, {12.5, 15, 17.5}, {17.0}});

		// Scaling E' by 2.0 turns {2, 3, 4} into {4, 6, 8}; the other lists keep their values.
		assertParametersSetEquals("x2", variables, psEp_x2, ps.multVariable(Variable.E_PRIME, 2.0));
		// Comparing ps with ps_origin after the call shows the receiver was not modified.
		assertParametersSetEquals("original changed by x2", variables, ps, ps_origin);

		// Scaling MU by 0.5 gives {12.5, 15, 17.5}; the exact comparison works because halving
		// these values loses no precision.
		assertParametersSetEquals("/2", variables, psMu_div2, ps.multVariable(Variable.MU, 0.5));
		assertParametersSetEquals("original changed by /2", variables, ps, ps_origin);

	}

}
