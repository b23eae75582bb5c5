/*
 * Base of JUnit test cases for one-variable tabulable functions, built on
 * ComputableFunctionTestSupport. Each assertion helper builds a query, a Parameters or a
 * ParametersSet for the single variable of the inherited function field. It then calls the
 * function under test and compares the result with a relative tolerance, naming the call and its
 * input in the failure message. Subclasses must assign function before any helper runs, and tf1
 * and tf2 before assertInterpolatedGetYBiPoint.
 */
package janus.format.endf.data;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared checks for the test cases of one-variable ENDF_TabulableFunction. The subclass sets
 * <code>function</code>, and <code>tf1</code>, <code>tf2</code> for the interpolation checks.
 */
public abstract class ENDF_TabulableFunctionTestSupport extends ComputableFunctionTestSupport {

    /** Relative tolerance of the value checks. */
    private static final double TOLERANCE = 1.0E-9;

    /** First function of the interpolation checks. */
    protected ENDF_TabulableFunction tf1;
    /** Second function of the interpolation checks. */
    protected ENDF_TabulableFunction tf2;

    public ENDF_TabulableFunctionTestSupport() {
        super();
    }

    public ENDF_TabulableFunctionTestSupport(String name) {
        super(name);
    }

    /**
     * Only the first variable is ever fixed or varied, so these helpers suit one-variable
     * functions.
     */
    private Variable getVariable() {
        return function.getVariables()[0];
    }

    private VariableValuesFunctionQuery buildQuery(Variable requested, double fixed) {
        VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(function.getVariables());
        query.setRequestedVariable(requested);
        // NaN means the variable is left free, so a NaN position can never be fixed through these
        // helpers.
        if (!Double.isNaN(fixed)) query.setFixedValue(getVariable(), fixed);
        return query;
    }

    private Parameters buildParameters(double x) {
        Map map = new HashMap();
        map.put(getVariable(), new Double(x));
        return new Parameters(map);
    }

    private static void assertClose(String message, double expected, double actual) {
        // A NaN expected value cannot pass a tolerance comparison, so it is checked with isNaN
        // instead, and any NaN result passes.
        if (Double.isNaN(expected)) {
            assertTrue(message + " : NaN expected, got " + actual, Double.isNaN(actual));
        } else {
            // The tolerance is relative above 1 in magnitude and absolute below it. Expecting 1000
            // allows an error of 1e-6, and expecting 0.001 still allows 1e-9.
            assertEquals(message, expected, actual, TOLERANCE * Math.max(1.0, Math.abs(expected)));
        }
    }

    /**
     * The left and the right value are compared separately, each with its own suffix in the
     * message.
     */
    private static void assertClose(String message, BiPoint expected, BiPoint actual) {
        assertClose(message + " (left)", expected.getYLeft(), actual.getYLeft());
        assertClose(message + " (right)", expected.getYRight(), actual.getYRight());
    }

    /** The function's variable fixed at x (NaN = not fixed), values of v requested. */
    protected void assertGetVariableAvailableValues(Variable v, FunctionVariableValues expected, double x) {
        assertEquals("getVariableAvailableValues(" + v + ", x=" + x + ")", expected,
                function.getVariableAvailableValues(buildQuery(v, x)));
    }

    /** The function's variable fixed at x (NaN = not fixed), range of v requested. */
    protected void assertGetVariableRange(Variable v, DoubleRange expected, double x) {
        assertEquals("getVariableRange(" + v + ", x=" + x + ")", expected,
                function.getVariableRange(buildQuery(v, x)));
    }

    protected void assertGetY(double expected, double x) {
        assertClose("getY(" + x + ")", expected, function.getY(buildParameters(x)));
    }

    protected void assertGetYBiPoint(BiPoint expected, double x) {
        assertClose("getYBiPoint(" + x + ")", expected, function.getYBiPoint(buildParameters(x)));
    }

    /** getYs over nbValues points of range (log spaced if asked) agrees with getYBiPoint. */
    protected void assertGetYs(DoubleRange range, int nbValues, boolean logSpaced) {
        double[] xs = new double[nbValues];
        for (int i = 0; i < nbValues; i++) {
            // t runs from 0 to 1 in nbValues equal steps. With a single value t stays 0, so only
            // the range minimum is tested and there is no division by zero.
            double t = (nbValues == 1) ? 0.0 : (double) i / (nbValues - 1);
            // Linear spacing over 0 to 10 with 3 values gives 0, 5, 10. Log spacing multiplies by
            // a constant ratio, so 1 to 100 gives 1, 10, 100; it needs a non-zero minimum and
            // maximum of the same sign.
            xs[i] = logSpaced
                ? range.getMin() * Math.pow(range.getMax() / range.getMin(), t)
                : range.getMin() + t * (range.getMax() - range.getMin());
        }
        // All points go into one ParametersSet as multiple values of the single variable. getYs is
        // therefore called once and must return one BiPoint per point, in the order of xs.
        ParametersSet set = new ParametersSet(function.getVariables());
        set.setMultipleValues(getVariable(), xs);
        BiPoint[] ys = function.getYs(set);
        assertEquals("getYs length", nbValues, ys.length);
        for (int i = 0; i < nbValues; i++) {
            // The single-point getYBiPoint is the reference here. This checks only that the batch
            // call agrees with single calls, not that the values are correct.
            assertClose("getYs[" + i + "] (x=" + xs[i] + ")", function.getYBiPoint(buildParameters(xs[i])), ys[i]);
        }
    }

    /**
     * tf1 is set at 0 and tf2 at 1, and the interpolation is taken at 1 - bary, so that bary is
     * the weight of tf1 in a lin-lin law.
     */
    protected void assertInterpolatedGetYBiPoint(double bary, int INT, double x, BiPoint expected) {
        // tf1 is both the receiver and the first function. With tf1 at 0, tf2 at 1 and x = 1 -
        // bary, a lin-lin law gives bary*y1 + (1-bary)*y2, so bary 0.25 gives 0.25*y1 + 0.75*y2.
        BiPoint actual = tf1.interpolatedGetYBiPoint(buildParameters(x), 0.0, tf1, 1.0, tf2, 1.0 - bary, INT);
        assertClose("interpolatedGetYBiPoint(" + bary + ", INT=" + INT + ", x=" + x + ")", expected, actual);
    }

    protected void assertIsPointDefined(String message, boolean expected, double x) {
        // function is cast here, so this helper throws ClassCastException if the subclass assigned
        // a function that is not an ENDF_TabulableFunction.
        assertEquals(message + " (x=" + x + ")", expected,
                ((ENDF_TabulableFunction) function).isPointDefined(new double[] {x}));
    }
}
