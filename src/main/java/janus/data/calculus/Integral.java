/*
 * Computes a definite integral along one variable. getValue checks the range, picks linear or
 * logarithmic sampling, and builds an Integral whose parameters hold the query's fixed values.
 * compute samples 32 Simpson panels and uses their rough sum to set an absolute tolerance. refine
 * then bisects each panel recursively until it meets its share of that tolerance. integrand counts
 * every evaluation against a budget. forcedError collects the error of panels that had to stop
 * early, and compute throws when it exceeds the requested precision. Both counters only grow, so
 * an instance serves a single integral.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Map;

/**
 * Numerical integral of a {@link ComputableFunction} along one variable, by adaptive Simpson
 * quadrature. A range spanning several decades of positive values is integrated in the
 * logarithm of the variable.
 */
public final class Integral {

	/** The range is cut in that many panels before refining. */
	private static final int NB_PANELS = 32;
	/** Deepest bisection of a panel. */
	private static final int MAX_DEPTH = 40;
	/** Most function evaluations for one integral. */
	private static final int MAX_EVALUATIONS = 2000000;
	/** Above this max/min ratio (both positive) the integral is computed on ln(x). */
	private static final double LOG_RATIO = 100.0;

	private final ComputableFunction function;
	private final Parameters parameters;
	private final Variable variable;
	private final boolean logScale;
	private int evaluations;
	/** Error estimate of the intervals that hit MAX_DEPTH without converging. */
	private double forcedError;

	/**
	 * The requested variable starts as NaN and is set by integrand at each sample. Other variables
	 * take the query's fixed value, or NaN when the query does not fix them.
	 */
	private Integral(ComputableFunction function, VariableValuesFunctionQuery query, boolean logScale) {
		this.function = function;
		this.variable = query.getRequestedVariable();
		this.logScale = logScale;
		Variable[] variables = function.getVariables();
		Map values = new HashMap();
		for (int i = 0; i < variables.length; i++) {
			Variable v = variables[i];
			double value = (!v.equals(variable) && query.isFixed(v)) ? query.getFixedValue(v) : Double.NaN;
			values.put(v, new Double(value));
		}
		this.parameters = new Parameters(values);
	}

	/**
	 * Integral of f over the range of the requested variable of the query; the other variables
	 * take the values fixed in the query.
	 * 
	 * @param precision the relative precision wanted (e.g. 1E-3)
	 * @return the integral; NaN if the function is undefined somewhere in the range; 0 for an
	 *         empty or one-point range
	 * @throws NonConvergentIntegralException if the integral diverges or cannot reach the
	 *         precision
	 */
	public static double getValue(ComputableFunction f, VariableValuesFunctionQuery query, DoubleRange range,
			double precision) throws NonConvergentIntegralException {
		double min = range.getMin();
		double max = range.getMax();
		// An empty range, or one with min == max, returns 0 before any evaluation.
		if (range.isEmpty() || min == max)
			return 0.0;
		if (Double.isInfinite(min) || Double.isInfinite(max) || Double.isNaN(min) || Double.isNaN(max))
			throw new NonConvergentIntegralException("Cannot integrate over the unbounded range " + range);
		// For example, [1, 1E4] has a ratio of 1E4 > 100, so the integral runs over u = ln x from
		// 0 to about 9.21. [1, 50] stays linear. A range with min <= 0 never uses the log scale.
		boolean logScale = min > 0 && max / min > LOG_RATIO;
		Integral integral = new Integral(f, query, logScale);
		double a = logScale ? Math.log(min) : min;
		double b = logScale ? Math.log(max) : max;
		return integral.compute(a, b, precision, range);
	}

	private double compute(double a, double b, double precision, DoubleRange range)
			throws NonConvergentIntegralException {
		// Each panel holds a midpoint, giving 2*32+1 = 65 samples. For a = 0 and b = 1, h = 1/32
		// and u[i] = i/64. The last sample is set to b itself so rounding cannot move the end.
		double h = (b - a) / NB_PANELS;
		double[] u = new double[2 * NB_PANELS + 1];
		double[] g = new double[u.length];
		for (int i = 0; i < u.length; i++) {
			u[i] = (i == u.length - 1) ? b : a + i * h / 2;
			g[i] = integrand(u[i]);
		}
		double rough = 0;
		for (int i = 0; i < NB_PANELS; i++)
			rough += simpson(u[2 * i], u[2 * i + 2], g[2 * i], g[2 * i + 1], g[2 * i + 2]);
		// A NaN anywhere in the rough sum means the function is undefined at some sample, which is
		// reported as NaN, not as an exception.
		if (Double.isNaN(rough))
			return Double.NaN;
		if (Double.isInfinite(rough))
			throw new NonConvergentIntegralException("Divergent integral over " + range);

		// The absolute tolerance is the requested relative precision times the rough estimate,
		// split evenly among the 32 panels.
		double tolerance = Math.abs(rough) * precision;
		double result = 0;
		for (int i = 0; i < NB_PANELS; i++) {
			// The same one-panel estimate as in the rough sum, passed to refine as the value to
			// improve.
			double whole = simpson(u[2 * i], u[2 * i + 2], g[2 * i], g[2 * i + 1], g[2 * i + 2]);
			result += refine(u[2 * i], u[2 * i + 2], g[2 * i], g[2 * i + 1], g[2 * i + 2], whole,
					tolerance / NB_PANELS, 0);
		}
		if (Double.isNaN(result))
			return Double.NaN;
		// The max with Double.MIN_VALUE keeps a zero result with zero forced error from failing.
		// Any forced error above the precision of the result throws.
		if (Double.isInfinite(result) || forcedError > Math.max(Math.abs(result) * precision, Double.MIN_VALUE))
			throw new NonConvergentIntegralException("Integral over " + range + " does not converge to " + precision
					+ " (result " + result + ", error " + forcedError + ")");
		return result;
	}

	/**
	 * Compares one Simpson step over [a, b] with two half steps. Their difference delta, divided
	 * by 15, estimates and corrects the error. Each half gets half the tolerance, so the errors of
	 * the pieces add up to at most the panel's share.
	 */
	private double refine(double a, double b, double ga, double gm, double gb, double whole, double tolerance,
			int depth) throws NonConvergentIntegralException {
		double m = (a + b) / 2;
		double glm = integrand((a + m) / 2);
		double grm = integrand((m + b) / 2);
		double left = simpson(a, m, ga, glm, gm);
		double right = simpson(m, b, gm, grm, gb);
		double delta = left + right - whole;
		if (Double.isNaN(delta))
			return Double.NaN;
		// Accepted: the two halves plus delta/15 correction.
		if (Math.abs(delta) <= 15 * tolerance)
			return left + right + delta / 15;
		// At depth 40, or with an infinite delta, the corrected value is accepted anyway and its
		// estimated error is added to forcedError for the final check in compute.
		if (depth >= MAX_DEPTH || Double.isInfinite(delta)) {
			forcedError += Math.abs(delta) / 15;
			return left + right + delta / 15;
		}
		return refine(a, m, ga, glm, gm, left, tolerance / 2, depth + 1)
				+ refine(m, b, gm, grm, gb, right, tolerance / 2, depth + 1);
	}

	private static double simpson(double a, double b, double ga, double gm, double gb) {
		// Simpson's rule: (b - a)/6 * (f(a) + 4 f(mid) + f(b)).
		return (b - a) / 6 * (ga + 4 * gm + gb);
	}

	/** The function at x (or, on a log scale, x*f(x) at x = exp(u)). */
	private double integrand(double u) throws NonConvergentIntegralException {
		// The budget covers the whole integral, all panels and depths together.
		if (++evaluations > MAX_EVALUATIONS)
			throw new NonConvergentIntegralException("Too many evaluations (" + MAX_EVALUATIONS + ")");
		double x = logScale ? Math.exp(u) : u;
		parameters.setValue(variable, x);
		BiPoint p = function.getYBiPoint(parameters);
		double y;
		// Where only one limit is defined it is used; where both are defined, their mean is used.
		// A point with both limits NaN yields NaN.
		if (Double.isNaN(p.getYLeft()))
			y = p.getYRight();
		else if (Double.isNaN(p.getYRight()))
			y = p.getYLeft();
		else
			y = (p.getYLeft() + p.getYRight()) / 2;
		// With x = exp(u), dx = x du, so on the log scale the integrand is multiplied by x.
		return logScale ? y * x : y;
	}
}
