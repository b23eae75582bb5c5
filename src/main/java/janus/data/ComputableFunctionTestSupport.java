/*
 * Gives ComputableFunction test cases assertions on single values and on agreement between the
 * function's own methods. Every check takes an array of values, one per variable in getVariables
 * order. buildQuery turns it into a VariableValuesFunctionQuery, where NaN means free.
 * buildParameters turns it into Parameters, where NaN is passed as is. The consistency checks
 * sample ranges the function itself reports, so they need no expected values. buildFixedSets
 * chooses which variables are fixed, samples spreads points inside a range, and outsideValues
 * picks points just beyond it. function must be set before any assert runs.
 */
package janus.data;

import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Shared checks of the ComputableFunction test cases. The subclass sets {@link #function} in
 * setUp. The fixed values f1, f2 of the asserts are those of the function's first and second
 * variables; NaN leaves that variable free.
 */
public abstract class ComputableFunctionTestSupport extends TestCase {

    /** Relative precision of assertGetY(expected, x1, x2): 6 significant digits. */
    private static final int DEFAULT_SIGNIFICANT_DIGITS = 6;

    /** Number of samples taken in a range by the consistency checks. */
    private static final int NB_SAMPLES = 20;

    protected ComputableFunction function;

    public ComputableFunctionTestSupport() {
        super();
    }

    public ComputableFunctionTestSupport(String name) {
        super(name);
    }

    /** A query on requested, the function's other variables fixed at the given values. */
    private VariableValuesFunctionQuery buildQuery(Variable requested, double[] fixed) {
        Variable[] variables = function.getVariables();
        VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(variables);
        query.setRequestedVariable(requested);
        // Only the first min(variables, fixed) entries are read. The requested variable is never
        // fixed, even when its entry holds a number.
        for (int i = 0; i < variables.length && i < fixed.length; i++)
            if (!variables[i].equals(requested) && !Double.isNaN(fixed[i]))
                query.setFixedValue(variables[i], fixed[i]);
        return query;
    }

    private Parameters buildParameters(double[] xs) {
        Variable[] variables = function.getVariables();
        Map map = new HashMap();
        // Every variable gets a value, NaN where xs is too short, so the Parameters always cover
        // all variables.
        for (int i = 0; i < variables.length; i++)
            map.put(variables[i], new Double(i < xs.length ? xs[i] : Double.NaN));
        return new Parameters(map);
    }

    private static String describe(double[] xs) {
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < xs.length; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(xs[i]);
        }
        return sb.append(")").toString();
    }

    public void assertGetVariableAvailableValues(Variable v, FunctionVariableValues expected, double f1, double f2) {
        double[] fixed = { f1, f2 };
        FunctionVariableValues actual = function.getVariableAvailableValues(buildQuery(v, fixed));
        assertEquals("getVariableAvailableValues(" + v.getSymbol() + ") at " + describe(fixed), expected, actual);
    }

    public void assertGetVariableRange(Variable v, DoubleRange expected, double f1, double f2) {
        double[] fixed = { f1, f2 };
        DoubleRange actual = function.getVariableRange(buildQuery(v, fixed));
        assertEquals("getVariableRange(" + v.getSymbol() + ") at " + describe(fixed), expected, actual);
    }

    public void assertGetY(double expected, double x1, double x2) {
        assertGetY(expected, x1, x2, DEFAULT_SIGNIFICANT_DIGITS);
    }

    /**
     * NaN expected means the result must be NaN; otherwise it must agree to nbSignificantDigits.
     * Differences below 1e-20 are not significant: a reference 0 may stand for a value that
     * underflowed or cancelled out where the function gives about 1e-22.
     */
    public void assertGetY(double expected, double x1, double x2, int nbSignificantDigits) {
        double[] xs = { x1, x2 };
        double actual = function.getY(buildParameters(xs));
        String message = "getY" + describe(xs);
        if (Double.isNaN(expected)) {
            assertTrue(message + " expected NaN but was " + actual, Double.isNaN(actual));
        } else {
            // The tolerance is relative, with an absolute floor. Example: expected 2.5 at 6 digits
            // gives a delta of 2.5e-6; expected 0 gives 1e-20.
            double delta = Math.max(Math.abs(expected) * Math.pow(10, -nbSignificantDigits), 1e-20);
            assertEquals(message, expected, actual, delta);
        }
    }

    public void assertGetYBiPoint(BiPoint expected, double x1, double x2) {
        double[] xs = { x1, x2 };
        BiPoint actual = function.getYBiPoint(buildParameters(xs));
        assertEquals("getYBiPoint" + describe(xs), expected, actual);
    }

    /**
     * For each variable, with the other variables free or fixed at samples of their ranges,
     * getVariableRange must be the hull of getVariableAvailableValues (both empty together).
     * @param logSampling per variable: sample its range on a log grid rather than a linear one
     */
    public void assertConsistencyRangeAvailableValues(boolean[] logSampling) {
        Variable[] variables = function.getVariables();
        for (int i = 0; i < variables.length; i++) {
            // For two variables, the first set leaves the other variable free, and each later set
            // fixes it at one sample.
            double[][] fixedSets = buildFixedSets(i, logSampling);
            for (int k = 0; k < fixedSets.length; k++) {
                VariableValuesFunctionQuery query = buildQuery(variables[i], fixedSets[k]);
                DoubleRange range = function.getVariableRange(query);
                FunctionVariableValues values = function.getVariableAvailableValues(query);
                String message = variables[i].getSymbol() + " at " + describe(fixedSets[k])
                    + " : range " + range + ", values " + values;
                // An empty range must go with empty available values. Otherwise the bounds must
                // match exactly, with a delta of 0.
                assertEquals(message + " (empty)", range.isEmpty(), values.isEmpty());
                if (!range.isEmpty()) {
                    assertEquals(message + " (min)", range.getMin(), values.getMin(), 0.0);
                    assertEquals(message + " (max)", range.getMax(), values.getMax(), 0.0);
                }
            }
        }
    }

    /**
     * For each variable, with the other variables fixed at samples of their ranges, getYBiPoint
     * must be empty just outside getVariableRange and defined at some samples inside it (the
     * range may be wider than the domain for some fixed values, not narrower).
     * @param logSampling per variable: sample its range on a log grid rather than a linear one
     */
    public void assertConsistencyRangeYBiPoint(boolean[] logSampling) {
        Variable[] variables = function.getVariables();
        for (int i = 0; i < variables.length; i++) {
            double[][] fixedSets = buildFixedSets(i, logSampling);
            for (int k = 0; k < fixedSets.length; k++) {
                double[] point = fixedSets[k];
                // every other variable must be fixed to compute a value
                boolean allFixed = true;
                // With a single variable there is no other, so allFixed stays true. For two
                // variables, the all-free first set is skipped here.
                for (int j = 0; j < point.length; j++)
                    if (j != i && Double.isNaN(point[j]))
                        allFixed = false;
                if (!allFixed)
                    continue;
                DoubleRange range = function.getVariableRange(buildQuery(variables[i], point));
                if (range.isEmpty())
                    continue;
                double[] inside = samples(range, logSampling[i]);
                boolean defined = false;
                for (int s = 0; s < inside.length; s++) {
                    // point is the fixedSets row itself. It is written in place and reset to NaN
                    // afterwards, so the message and the outside phase see the variable free.
                    point[i] = inside[s];
                    // |= keeps evaluating every sample; one non-empty BiPoint is enough to pass.
                    defined |= !function.getYBiPoint(buildParameters(point)).isEmpty();
                }
                point[i] = Double.NaN;
                assertTrue("getYBiPoint empty everywhere in " + range + " for "
                    + variables[i].getSymbol() + " at " + describe(point), defined);
                double[] outside = outsideValues(range);
                for (int s = 0; s < outside.length; s++) {
                    point[i] = outside[s];
                    BiPoint bp = function.getYBiPoint(buildParameters(point));
                    assertTrue("getYBiPoint" + describe(point) + " = " + bp + " outside " + range, bp.isEmpty());
                }
                point[i] = Double.NaN;
            }
        }
    }

    /**
     * The sets of fixed values to try when variable i is requested: all free, then, for a
     * function of two variables, the other one fixed at samples of its range.
     */
    private double[][] buildFixedSets(int i, boolean[] logSampling) {
        Variable[] variables = function.getVariables();
        int n = variables.length;
        double[] free = new double[n];
        for (int j = 0; j < n; j++)
            free[j] = Double.NaN;
        // Functions of one variable, or of three or more, get only the all-free set.
        if (n != 2)
            return new double[][] { free };
        int other = 1 - i;
        // The other variable's full range, taken with everything free, supplies the values it is
        // fixed at. NB_SAMPLES 20 gives 21 samples, hence 22 sets counting the free one.
        DoubleRange otherRange = function.getVariableRange(buildQuery(variables[other], free));
        double[] otherSamples = otherRange.isEmpty() ? new double[0] : samples(otherRange, logSampling[other]);
        double[][] result = new double[otherSamples.length + 1][];
        result[0] = free;
        for (int s = 0; s < otherSamples.length; s++) {
            result[s + 1] = new double[n];
            // The requested variable stays NaN. buildQuery ignores it for the requested variable,
            // and assertConsistencyRangeYBiPoint fills it in for each sample.
            result[s + 1][i] = Double.NaN;
            result[s + 1][other] = otherSamples[s];
        }
        return result;
    }

    /** Samples of a non-empty range, bounds included; infinite bounds are cut at +-1e10. */
    private static double[] samples(DoubleRange range, boolean log) {
        // Clamping keeps an infinite bound from making the grid infinite or NaN.
        double min = Math.max(range.getMin(), -1e10);
        double max = Math.min(range.getMax(), 1e10);
        // A zero-width range, or one clamped down to a point, gives a single sample.
        if (min >= max)
            return new double[] { min };
        double[] result = new double[NB_SAMPLES + 1];
        // A log grid needs a positive min, so a non-positive min falls back to linear even when
        // log is asked. Example: [1, 100] log gives 1, 10^0.1 ≈ 1.259, …, 100; [0, 10] linear
        // steps by 0.5.
        boolean useLog = log && min > 0;
        for (int s = 0; s <= NB_SAMPLES; s++) {
            if (useLog)
                result[s] = min * Math.pow(max / min, (double) s / NB_SAMPLES);
            else
                result[s] = min + (max - min) * s / NB_SAMPLES;
        }
        // exact bounds, free of rounding
        result[0] = min;
        result[NB_SAMPLES] = max;
        return result;
    }

    /** Values just below and just above a range (none beyond an infinite bound). */
    private static double[] outsideValues(DoubleRange range) {
        double width = range.getMax() - range.getMin();
        // The step is 1% of the larger of the bound's magnitude and the width. The extra 1e-300
        // moves a zero bound of a zero-width range off itself. Example: [2, 10] has width 8, so
        // below is 1.92 and above is 10.1; [0, 0] gives ±1e-300.
        double below = range.getMin() - Math.max(Math.abs(range.getMin()), width) * 0.01 - 1e-300;
        double above = range.getMax() + Math.max(Math.abs(range.getMax()), width) * 0.01 + 1e-300;
        // Any infinite bound makes the width infinite, so in that case both values are dropped and
        // nothing outside the range is checked.
        if (Double.isInfinite(range.getMin()) || Double.isInfinite(width))
            below = Double.NaN;
        if (Double.isInfinite(range.getMax()) || Double.isInfinite(width))
            above = Double.NaN;
        if (Double.isNaN(below) && Double.isNaN(above))
            return new double[0];
        if (Double.isNaN(below))
            return new double[] { above };
        if (Double.isNaN(above))
            return new double[] { below };
        return new double[] { below, above };
    }
}
