/*
 * Checks ExtendedRangeFunction against a constant function worth 2.0 on X in [-1,1] and T in
 * [5,10], extended to X in [-2,2] and T in [0,18] with default 4.0. setUp rebuilds these fixtures
 * before each test, and each test then writes both parameter values before querying. The tests
 * cover range queries, the unsupported getY, and the left and right values of getYBiPoint outside,
 * on the edge of, and inside the underlying domain.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.format.endf.data.ENDF_ConstantFunction;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class ExtendedRangeFunctionTestCase extends TestCase {

	private ComputableFunction underFunction;

	private ExtendedRangeFunction extendedFunction;

	/**
	 * Shared parameter set; setUp fills X and T with NaN, so every test must set both before
	 * querying.
	 */
	private Parameters p;

	/**
	 * Query reused by testGetVariableRange, which switches the requested variable and fixed values
	 * between calls.
	 */
	private VariableValuesFunctionQuery q;

	public ExtendedRangeFunctionTestCase() {
		super();
	}

	public ExtendedRangeFunctionTestCase(String name) {
		super(name);
	}

	/**
	 * Runs this class in the JUnit Swing runner.
	 */
	public static void main(String[] args) {
		new TestRunner()
				.start(
						new String[] { ExtendedRangeFunctionTestCase.class
								.getName() });
	}

	public void setUp() {
		Variable[] variables = new Variable[] { Variable.X, Variable.T };
		underFunction = new ENDF_ConstantFunction(variables, new DoubleRange[] {
				new DoubleRange(-1, 1), new DoubleRange(5, 10) }, 2.0);
		Map newRanges = new HashMap();
		newRanges.put(Variable.X, new DoubleRange(-2, 2));
		newRanges.put(Variable.T, new DoubleRange(0, 18));
		// 4.0 differs from the underlying 2.0 so that each assertion shows which side came from
		// the extension.
		extendedFunction = new ExtendedRangeFunction(newRanges, underFunction,
				4.0);

		Map fixedParameters = new HashMap();
		fixedParameters.put(Variable.X, new Double(Double.NaN));
		fixedParameters.put(Variable.T, new Double(Double.NaN));
		p = new Parameters(fixedParameters);
		q = new VariableValuesFunctionQuery(variables);
	}

	/**
	 * The returned range is the extended one whatever the other variable is fixed to: T at 3 and
	 * 14 lies outside [5,10], yet X still spans [-2,2].
	 */
	public void testGetVariableRange() {
		double delta = 0.0d;
		q.setRequestedVariable(Variable.X);
		q.setFixedValue(Variable.T, 7);
		DoubleRange dr = extendedFunction.getVariableRange(q);
		assertEquals("1st min", -2, dr.getMin(), delta);
		assertEquals("1st max", +2, dr.getMax(), delta);
		q.setFixedValue(Variable.T, 3);
		dr = extendedFunction.getVariableRange(q);
		assertEquals("1st min", -2, dr.getMin(), delta);
		assertEquals("1st max", +2, dr.getMax(), delta);
		q.setFixedValue(Variable.T, 14);
		dr = extendedFunction.getVariableRange(q);
		assertEquals("1st min", -2, dr.getMin(), delta);
		assertEquals("1st max", +2, dr.getMax(), delta);
		q.setRequestedVariable(Variable.T);
		q.setFixedValue(Variable.X, 0);
		dr = extendedFunction.getVariableRange(q);
		assertEquals("2nd min", 0, dr.getMin(), delta);
		assertEquals("2nd max", 18, dr.getMax(), delta);
		q.setFixedValue(Variable.X, -1.5);
		dr = extendedFunction.getVariableRange(q);
		assertEquals("2nd min", 0, dr.getMin(), delta);
		assertEquals("2nd max", 18, dr.getMax(), delta);
		q.setFixedValue(Variable.X, 1.5);
		dr = extendedFunction.getVariableRange(q);
		assertEquals("2nd min", 0, dr.getMin(), delta);
		assertEquals("2nd max", 18, dr.getMax(), delta);
	}

	/**
	 * getY is unsupported on the extension; only the BiPoint form yields values.
	 */
	public void testGetY() {
		p.setValue(Variable.X, -1.5);
		p.setValue(Variable.T, 7);
		try {
			extendedFunction.getY(p);
			fail("should throw exception");
		} catch (RuntimeException e) {
			// expected
		}
	}

	public void testGetYBiPointBorder() {
		double delta = 0.0d;
		// X=-2 sits on the extended bound, so the point passes the global range check, the
		// underlying function yields an empty BiPoint because -2 lies outside [-1,1], and both
		// sides take the default 4; this also requires the global bound itself to count as in
		// range.
		p.setValue(Variable.X, -2);
		p.setValue(Variable.T, 7);
		BiPoint bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);

		p.setValue(Variable.X, 2);
		p.setValue(Variable.T, 7);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);

		p.setValue(Variable.X, 0);
		p.setValue(Variable.T, 18);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);

		p.setValue(Variable.X, 0);
		p.setValue(Variable.T, 0);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);
	}

	public void testGetYBiPointBorderDiscontinuity() {
		double delta = 0.0d;
		// X=-1 is inside the underlying domain and equals its X minimum, so the left value is
		// replaced by the default: left 4, right 2 from the constant.
		p.setValue(Variable.X, -1);
		p.setValue(Variable.T, 7);
		BiPoint bp = extendedFunction.getYBiPoint(p);
		assertEquals(p + " left", 4, bp.getYLeft(), delta);
		assertEquals(p + " right", 2, bp.getYRight(), delta);

		p.setValue(Variable.X, 1);
		p.setValue(Variable.T, 7);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals(p + " left", 2, bp.getYLeft(), delta);
		assertEquals(p + " right", 4, bp.getYRight(), delta);

		// X=0 matches neither X bound, so the loop moves on to T, where 10 equals the underlying
		// maximum and the right side becomes 4.
		p.setValue(Variable.X, 0);
		p.setValue(Variable.T, 10);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals(p + " left", 2, bp.getYLeft(), delta);
		assertEquals(p + " right", 4, bp.getYRight(), delta);

		// T=5 equals the underlying minimum, giving left 4 and right 2.
		p.setValue(Variable.X, 0);
		p.setValue(Variable.T, 5);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals(p + " left", 4, bp.getYLeft(), delta);
		assertEquals(p + " right", 2, bp.getYRight(), delta);
	}

	public void testGetYBiPointExtendedPart() {
		double delta = 0.0d;
		// Points strictly between the underlying and extended bounds get the default on both
		// sides.
		p.setValue(Variable.X, -1.5);
		p.setValue(Variable.T, 7);
		BiPoint bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);

		p.setValue(Variable.X, 1.5);
		p.setValue(Variable.T, 7);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);

		p.setValue(Variable.X, 0);
		p.setValue(Variable.T, 15);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);

		p.setValue(Variable.X, 0);
		// T=2.5 lies in [0,5), inside the extension but below the underlying T range.
		p.setValue(Variable.T, 2.5);
		bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 4, bp.getYLeft(), delta);
		assertEquals("right", 4, bp.getYRight(), delta);
	}

	/**
	 * A point strictly inside both underlying ranges matches no bound, so the underlying BiPoint
	 * of 2 is returned unchanged.
	 */
	public void testGetYBiPointUnderPart() {
		double delta = 0.0d;
		p.setValue(Variable.X, .5);
		p.setValue(Variable.T, 7.5);
		BiPoint bp = extendedFunction.getYBiPoint(p);
		assertEquals("left", 2, bp.getYLeft(), delta);
		assertEquals("right", 2, bp.getYRight(), delta);
	}

}
