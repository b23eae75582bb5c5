/*
 * Tests GeneralEvaporationSpectrumFunction, a function of incident energy E and outgoing energy E'
 * that is built from a tabulated θ(E) and a tabulated g(x). setUp builds both tables and stores
 * the function in the inherited field that the support class's assert helpers read. The expected
 * values encode one rule: at a given E, the E' axis is g's x grid scaled by θ(E), and y(E, E')
 * equals g(E'/θ(E)). The result is NaN or empty whenever E or E' lies outside the tables. Each
 * helper takes the queried variable (where there is one), then the expected result, then the E
 * argument and the E' argument, with NaN passed for an argument left open.
 */
package janus.format.endf.data.energydistrib;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

/**
 * Inherits the assert helpers and the function field they evaluate from
 * ComputableFunctionTestSupport.
 */
public class GeneralEvaporationSpectrumFunctionTestCase extends ComputableFunctionTestSupport {

	public GeneralEvaporationSpectrumFunctionTestCase() {
		super();
	}

	/**
	 * JUnit 3 passes the test method name here when it builds one instance per test.
	 */
	public GeneralEvaporationSpectrumFunctionTestCase(String name) {
		super(name);
	}

	/**
	 * Starts the Swing runner on this class. The class object is looked up by name on first use
	 * and cached in testCaseClass.
	 */
	public static void main(String[] args) {
		new TestRunner().start(new String[] {
				(testCaseClass == null ? (testCaseClass = classForName("janus.format.endf.data.energydistrib.GeneralEvaporationSpectrumFunctionTestCase")) : testCaseClass)
						.getName() });
	}
	
	/**
	 * JUnit calls this before every test method, so each test gets a freshly built function. The g
	 * table below holds 26 points, with x running from 0 to 3e6 in steps of 1.2e5.
	 */
	public void setUp() {
		// In the ENDF head record, N1 = 1 interpolation range and N2 = 26 points; these must agree
		// with the addInterpolationRange and addData calls that follow.
		ENDF_CONT cont_g = new ENDF_CONT(0.0, 0.0, 0, 0, 1, 26);
		ENDF_TAB1 tab1_g = new ENDF_TAB1(cont_g);
		// The single range ends at point 26 and so covers every point, using ENDF interpolation
		// law 2 (linear in x and y).
		tab1_g.addInterpolationRange(26, 2);
		tab1_g.addData(0.000000E+00, 3.13491E-07);
		tab1_g.addData(1.200000E+05, 1.38912E-06);
		tab1_g.addData(2.400000E+05, 1.36861E-06);
		tab1_g.addData(3.600000E+05, 1.17477E-06);
		tab1_g.addData(4.800000E+05, 1.02453E-06);
		tab1_g.addData(6.000000E+05, 7.74412E-07);
		tab1_g.addData(7.200000E+05, 5.39622E-07);
		tab1_g.addData(8.400000E+05, 3.44407E-07);
		tab1_g.addData(9.600000E+05, 2.96174E-07);
		tab1_g.addData(1.080000E+06, 2.19485E-07);
		tab1_g.addData(1.200000E+06, 1.96091E-07);
		tab1_g.addData(1.320000E+06, 1.23148E-07);
		tab1_g.addData(1.440000E+06, 1.07094E-07);
		tab1_g.addData(1.560000E+06, 8.15985E-08);
		tab1_g.addData(1.680000E+06, 6.18722E-08);
		tab1_g.addData(1.800000E+06, 3.85660E-08);
		tab1_g.addData(1.920000E+06, 3.77122E-08);
		tab1_g.addData(2.040000E+06, 4.44733E-08);
		tab1_g.addData(2.160000E+06, 2.09044E-08);
		tab1_g.addData(2.280000E+06, 1.91663E-08);
		tab1_g.addData(2.400000E+06, 1.43685E-08);
		tab1_g.addData(2.520000E+06, 8.37607E-09);
		tab1_g.addData(2.640000E+06, 6.08203E-09);
		tab1_g.addData(2.760000E+06, 7.63593E-09);
		tab1_g.addData(2.880000E+06, 5.16062E-09);
		// The last g value is exactly 0 at x = 3e6. testGetY relies on this to tell a zero inside
		// the table apart from the NaN returned beyond it.
		tab1_g.addData(3.000000E+06, 0.000000E+00);
		// The θ table has three points spanning E from 1e-5 to 2e7 and dips to 0.25 at E = 1e4. It
		// uses the same single linear range.
		ENDF_CONT cont_theta = new ENDF_CONT(0.0, 0.0, 0, 0, 1, 3);
		ENDF_TAB1 tab1_theta = new ENDF_TAB1(cont_theta);
		tab1_theta.addInterpolationRange(3, 2);
		tab1_theta.addData(0.000010, 1.0);
		tab1_theta.addData(10000, 0.25);
		tab1_theta.addData(2E7, 1.0);
		// The constructor takes θ first and g second.
		function = new GeneralEvaporationSpectrumFunction(tab1_theta, tab1_g);
	}
	
	/**
	 * The flag array is passed unchanged to the support class's check.
	 */
	public void testConsistency_Range_AvailableValues() {
		assertConsistencyRangeAvailableValues(new boolean[] { true, false });
	}
	
	public void testConsistency_Range_BiPoint() {
		assertConsistencyRangeYBiPoint(new boolean[] { true, false });
	}
	
	/**
	 * X is not an argument of this function. A full set is expected whenever the given arguments
	 * lie inside the tables, and an empty set as soon as either one is outside. E = 1e-7 is below
	 * the first θ point (1e-5), and E' = -12 is below g's first x (0).
	 */
	public void testGetVariableAvailableValues() {
		double eInside = 1.0e5;
		double eOutside = 1.0e-7;
		double epInside = 100000;
		double epOutside = -12;
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, Double.NaN, Double.NaN);
		// The second argument is E', so 1e5 here lies inside g's range of 0 to 3e6.
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, Double.NaN, eInside);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, Double.NaN, epOutside);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, eInside, Double.NaN);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, eOutside, Double.NaN);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, eInside, epInside);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, eOutside, epInside);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, eInside, epOutside);
		assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, eOutside, epOutside);
	}
	
	/**
	 * The E axis comes from the θ table, so the E argument (NaN, 1 or -12) never changes the
	 * expected result; only E' does.
	 */
	public void testGetVariableAvailableValues_E() {
		double[] testingEValues = new double[] { Double.NaN, 1.0, -12.0 };
		for (int i = 0; i < testingEValues.length; i++) {
			double[] EValues = new double[] { 1.0e-5, 1.0e4, 2.0e7 };
			assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.0e-5, 2.0e7, EValues), testingEValues[i], Double.NaN);
			// A negative E' lies below every scaled g range, so no E is available.
			assertGetVariableAvailableValues(Variable.E, FunctionVariableValues.EMPTY, testingEValues[i], -10);
			double Ep = 0.0;
			assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.0e-5, 2.0e7, EValues), testingEValues[i], Ep);
			Ep = 1.0e3;
			assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.0e-5, 2.0e7, EValues), testingEValues[i], Ep);
			Ep = 1.0e6;
			// At E = 1e4, θ = 0.25, so E' = 1e6 maps to x = 4e6, which is past g's last point 3e6.
			// The expected grid here keeps only the two endpoints and drops 1e4. With E' = 1e3, x
			// = 4000 stays inside g's range, so all three points are expected.
			assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.0e-5, 2.0e7, new double[] { 1.0e-5, 2.0e7 }), testingEValues[i], Ep);
			Ep = 3.0e6;
			assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.0e-5, 2.0e7, new double[] { 1.0e-5, 2.0e7 }), testingEValues[i], Ep);
		}
	}
	
	/**
	 * The E' argument varies but never changes the result; E alone decides the scaling.
	 */
	public void testGetVariableAvailableValues_Ep() {
		double[] testingEpValues = new double[] { Double.NaN, 1.0, -12.0 };
		for (int i = 0; i < testingEpValues.length; i++) {
			// With E open, the expected bounds are 0 to 3e6 with no grid points listed.
			assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.000000E+00, 3.000000E+06), Double.NaN, testingEpValues[i]);
			// 3e7 is beyond the last θ point (2e7), so nothing is available.
			assertGetVariableAvailableValues(Variable.E_PRIME, FunctionVariableValues.EMPTY, 3.0e7, testingEpValues[i]);
			double[] xValues = new double[] { 0.000000E+00, 1.200000E+05, 2.400000E+05, 3.600000E+05, 4.800000E+05, 6.000000E+05,
					7.200000E+05, 8.400000E+05, 9.600000E+05, 1.080000E+06, 1.200000E+06, 1.320000E+06, 1.440000E+06, 1.560000E+06, 1.680000E+06, 1.800000E+06,
					1.920000E+06, 2.040000E+06, 2.160000E+06, 2.280000E+06, 2.400000E+06, 2.520000E+06, 2.640000E+06, 2.760000E+06, 2.880000E+06, 3.000000E+06 };
			// θ(1e-5) = 1, so the grid is g's x values unchanged.
			double E = 0.000010;
			assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.000000E+00, 3.000000E+06, xValues), E, testingEpValues[i]);
			E = 10000;
			double theta_E = 0.25;
			double[] xValues_mul_thetaE = new double[xValues.length];
			for (int j = 0; j < xValues.length; j++) {
				xValues_mul_thetaE[j] = xValues[j] * theta_E;
			}
			assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.000000E+00, 3.000000E+06 * theta_E, xValues_mul_thetaE), E, testingEpValues[i]);
			// θ is interpolated linearly between (1e4, 0.25) and (2e7, 1.0). The fraction is
			// (10005000 - 10000) / (2e7 - 1e4) = 0.5, so θ = 0.25 + 0.5 × 0.75 = 0.625, and the
			// upper bound is 3e6 × 0.625 = 1.875e6.
			E = 10005000;
			theta_E = 0.625;
			xValues_mul_thetaE = new double[xValues.length];
			for (int j = 0; j < xValues.length; j++) {
				xValues_mul_thetaE[j] = xValues[j] * theta_E;
			}
			assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.000000E+00, 3.000000E+06 * theta_E, xValues_mul_thetaE), E, testingEpValues[i]);
			// θ(2e7) = 1, so the grid is unscaled again.
			E = 2E7;
			assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.000000E+00, 3.000000E+06, xValues), E, testingEpValues[i]);
		}
	}
	
	/**
	 * These are the same cases as the availability test, but checked as ranges; the full range is
	 * unbounded at both ends.
	 */
	public void testGetVariableRange() {
		DoubleRange FULL_RANGE = new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
		DoubleRange EMPTY_RANGE = new DoubleRange();
		double eInside = 1.0e5;
		double eOutside = 1.0e-7;
		double epInside = 100000;
		double epOutside = -12;
		assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN, Double.NaN);
		assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN, epInside);
		assertGetVariableRange(Variable.X, EMPTY_RANGE, Double.NaN, epOutside);
		assertGetVariableRange(Variable.X, FULL_RANGE, eInside, Double.NaN);
		assertGetVariableRange(Variable.X, EMPTY_RANGE, eOutside, Double.NaN);
		assertGetVariableRange(Variable.X, FULL_RANGE, eInside, epInside);
		assertGetVariableRange(Variable.X, EMPTY_RANGE, eOutside, epInside);
		assertGetVariableRange(Variable.X, EMPTY_RANGE, eInside, epOutside);
		assertGetVariableRange(Variable.X, EMPTY_RANGE, eInside, epOutside);
	}
	
	/**
	 * The E range is always the θ table's ends, 1e-5 to 2e7, whatever the E argument. It is empty
	 * only when E' is negative.
	 */
	public void testGetVariableRange_E() {
		DoubleRange EMPTY_RANGE = new DoubleRange();
		double eInside = 1.0e5;
		double eOutside = 1.0e-7;
		double epInside = 100000;
		double epOutside = -12;
		double[] testingEValues = new double[] { Double.NaN, eInside, eOutside };
		for (int i = 0; i < testingEValues.length; i++) {
			DoubleRange eRange = new DoubleRange(1.0e-5, 2.0e7);
			assertGetVariableRange(Variable.E, eRange, testingEValues[i], Double.NaN);
			assertGetVariableRange(Variable.E, eRange, testingEValues[i], epInside);
			assertGetVariableRange(Variable.E, EMPTY_RANGE, testingEValues[i], epOutside);
		}
	}
	
	/**
	 * The lower E' bound stays 0, and the upper bound is 3e6 × θ(E). This holds whichever E'
	 * argument is passed.
	 */
	public void testGetVariableRange_Ep() {
		DoubleRange EMPTY_RANGE = new DoubleRange();
		double[] testingEpValues = new double[] { Double.NaN, 1.0e5, -12.0 };
		for (int i = 0; i < testingEpValues.length; i++) {
			DoubleRange EpRange = new DoubleRange(0, 3.0e6);
			assertGetVariableRange(Variable.E_PRIME, EpRange, Double.NaN, testingEpValues[i]);
			double E = 1.0e-7;
			assertGetVariableRange(Variable.E_PRIME, EMPTY_RANGE, E, testingEpValues[i]);
			E = 1.0e-5;
			EpRange = new DoubleRange(0, 3.0e6);
			assertGetVariableRange(Variable.E_PRIME, EpRange, E, testingEpValues[i]);
			E = 10000;

			// 3e6 × θ(1e4) = 3e6 × 0.25 = 750000.
			EpRange = new DoubleRange(0, 750000.0);
			assertGetVariableRange(Variable.E_PRIME, EpRange, E, testingEpValues[i]);
			E = 2E7;
			EpRange = new DoubleRange(0, 3.0e6);
			assertGetVariableRange(Variable.E_PRIME, EpRange, E, testingEpValues[i]);
		}
	}
	
	/**
	 * Each tabulated g point must be reproduced exactly at E' = x × θ(E), with no extra scaling of
	 * y.
	 */
	public void testGetY() {
		// 9e-6 is below the first θ point, so every E' gives NaN.
		double E = 9.0e-6;
		assertGetY(Double.NaN, E, -1);
		assertGetY(Double.NaN, E, 0);
		assertGetY(Double.NaN, E, 1e4);
		assertGetY(Double.NaN, E, 1e5);
		assertGetY(Double.NaN, E, 1e6);
		assertGetY(Double.NaN, E, 1e7);
		E = 0.000010;
		// A negative E' is below g's first x, so the result is NaN.
		assertGetY(Double.NaN, E, -1);
		assertGetY(3.13491E-07, E, 0);
		assertGetY(1.38912E-06, E, 120000);
		assertGetY(1.36861E-06, E, 240000);
		assertGetY(1.17477E-06, E, 360000);
		assertGetY(1.02453E-06, E, 480000);
		assertGetY(7.74412E-07, E, 600000);
		assertGetY(5.39622E-07, E, 720000);
		assertGetY(3.44407E-07, E, 840000);
		assertGetY(2.96174E-07, E, 960000);
		assertGetY(2.19485E-07, E, 1080000);
		assertGetY(1.96091E-07, E, 1200000);
		assertGetY(1.23148E-07, E, 1320000);
		assertGetY(1.07094E-07, E, 1440000);
		assertGetY(8.15985E-08, E, 1560000);
		assertGetY(6.18722E-08, E, 1680000);
		assertGetY(3.85660E-08, E, 1800000);
		assertGetY(3.77122E-08, E, 1920000);
		assertGetY(4.44733E-08, E, 2040000);
		assertGetY(2.09044E-08, E, 2160000);
		assertGetY(1.91663E-08, E, 2280000);
		assertGetY(1.43685E-08, E, 2400000);
		assertGetY(8.37607E-09, E, 2520000);
		assertGetY(6.08203E-09, E, 2640000);
		assertGetY(7.63593E-09, E, 2760000);
		assertGetY(5.16062E-09, E, 2880000);
		// x = 3e6 is the last tabulated point, so the result is 0, not NaN.
		assertGetY(0.000000E+00, E, 3000000);
		// 3.1e7 lies well past the g range, so the result is NaN.
		assertGetY(Double.NaN, E, 31000000);
		E = 10000;
		double theta_E = 0.25;
		assertGetY(Double.NaN, E, -1);
		// With θ = 0.25, each tabulated y appears at a quarter of its x; for example, 1.38912E-06
		// appears at E' = 30000.
		assertGetY(3.13491E-07, E, 0*theta_E);
		assertGetY(1.38912E-06, E, 120000*theta_E);
		assertGetY(1.36861E-06, E, 240000*theta_E);
		assertGetY(1.17477E-06, E, 360000*theta_E);
		assertGetY(1.02453E-06, E, 480000*theta_E);
		assertGetY(7.74412E-07, E, 600000*theta_E);
		assertGetY(5.39622E-07, E, 720000*theta_E);
		assertGetY(3.44407E-07, E, 840000*theta_E);
		assertGetY(2.96174E-07, E, 960000*theta_E);
		assertGetY(2.19485E-07, E, 1080000*theta_E);
		assertGetY(1.96091E-07, E, 1200000*theta_E);
		assertGetY(1.23148E-07, E, 1320000*theta_E);
		assertGetY(1.07094E-07, E, 1440000*theta_E);
		assertGetY(8.15985E-08, E, 1560000*theta_E);
		assertGetY(6.18722E-08, E, 1680000*theta_E);
		assertGetY(3.85660E-08, E, 1800000*theta_E);
		assertGetY(3.77122E-08, E, 1920000*theta_E);
		assertGetY(4.44733E-08, E, 2040000*theta_E);
		assertGetY(2.09044E-08, E, 2160000*theta_E);
		assertGetY(1.91663E-08, E, 2280000*theta_E);
		assertGetY(1.43685E-08, E, 2400000*theta_E);
		assertGetY(8.37607E-09, E, 2520000*theta_E);
		assertGetY(6.08203E-09, E, 2640000*theta_E);
		assertGetY(7.63593E-09, E, 2760000*theta_E);
		assertGetY(5.16062E-09, E, 2880000*theta_E);
		assertGetY(0.000000E+00, E, 3000000*theta_E);
		// 3100000 × 0.25 = 775000, which is above the 750000 upper bound, so the result is NaN.
		assertGetY(Double.NaN, E, 3100000*theta_E);
		E = 10005000;
		// 0.625 is the linear θ value derived at the midpoint E of the θ table.
		theta_E = 0.625;
		assertGetY(Double.NaN, E, -1);
		assertGetY(3.13491E-07, E, 0*theta_E);
		assertGetY(1.38912E-06, E, 120000*theta_E);
		assertGetY(1.36861E-06, E, 240000*theta_E);
		assertGetY(1.17477E-06, E, 360000*theta_E);
		assertGetY(1.02453E-06, E, 480000*theta_E);
		assertGetY(7.74412E-07, E, 600000*theta_E);
		assertGetY(5.39622E-07, E, 720000*theta_E);
		assertGetY(3.44407E-07, E, 840000*theta_E);
		assertGetY(2.96174E-07, E, 960000*theta_E);
		assertGetY(2.19485E-07, E, 1080000*theta_E);
		assertGetY(1.96091E-07, E, 1200000*theta_E);
		assertGetY(1.23148E-07, E, 1320000*theta_E);
		assertGetY(1.07094E-07, E, 1440000*theta_E);
		assertGetY(8.15985E-08, E, 1560000*theta_E);
		assertGetY(6.18722E-08, E, 1680000*theta_E);
		assertGetY(3.85660E-08, E, 1800000*theta_E);
		assertGetY(3.77122E-08, E, 1920000*theta_E);
		assertGetY(4.44733E-08, E, 2040000*theta_E);
		assertGetY(2.09044E-08, E, 2160000*theta_E);
		assertGetY(1.91663E-08, E, 2280000*theta_E);
		assertGetY(1.43685E-08, E, 2400000*theta_E);
		assertGetY(8.37607E-09, E, 2520000*theta_E);
		assertGetY(6.08203E-09, E, 2640000*theta_E);
		assertGetY(7.63593E-09, E, 2760000*theta_E);
		assertGetY(5.16062E-09, E, 2880000*theta_E);
		assertGetY(0.000000E+00, E, 3000000*theta_E);
		// 3100000 × 0.625 = 1937500, which is above the 1875000 bound.
		assertGetY(Double.NaN, E, 3100000*theta_E);
		E = 2E7;
		assertGetY(Double.NaN, E, -1);
		assertGetY(3.13491E-07, E, 0);
		assertGetY(1.38912E-06, E, 120000);
		assertGetY(1.36861E-06, E, 240000);
		assertGetY(1.17477E-06, E, 360000);
		assertGetY(1.02453E-06, E, 480000);
		assertGetY(7.74412E-07, E, 600000);
		assertGetY(5.39622E-07, E, 720000);
		assertGetY(3.44407E-07, E, 840000);
		assertGetY(2.96174E-07, E, 960000);
		assertGetY(2.19485E-07, E, 1080000);
		assertGetY(1.96091E-07, E, 1200000);
		assertGetY(1.23148E-07, E, 1320000);
		assertGetY(1.07094E-07, E, 1440000);
		assertGetY(8.15985E-08, E, 1560000);
		assertGetY(6.18722E-08, E, 1680000);
		assertGetY(3.85660E-08, E, 1800000);
		assertGetY(3.77122E-08, E, 1920000);
		assertGetY(4.44733E-08, E, 2040000);
		assertGetY(2.09044E-08, E, 2160000);
		assertGetY(1.91663E-08, E, 2280000);
		assertGetY(1.43685E-08, E, 2400000);
		assertGetY(8.37607E-09, E, 2520000);
		assertGetY(6.08203E-09, E, 2640000);
		assertGetY(7.63593E-09, E, 2760000);
		assertGetY(5.16062E-09, E, 2880000);
		assertGetY(0.000000E+00, E, 3000000);
		assertGetY(Double.NaN, E, 31000000);
		// 2.1e7 is above the last θ point (2e7), so every E' gives NaN.
		E = 21000000;
		assertGetY(Double.NaN, E, -1);
		assertGetY(Double.NaN, E, 0);
		assertGetY(Double.NaN, E, 1e4);
		assertGetY(Double.NaN, E, 1e5);
		assertGetY(Double.NaN, E, 1e6);
		assertGetY(Double.NaN, E, 1e7);
	}
	
	/**
	 * Stays null until main first resolves the class, and is then reused.
	 */
	static Class testCaseClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * its message, so the lookup can sit inside main's expression without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
