package janus.format.endf.data.weighting;

import janus.data.Parameters;
import janus.data.VariableValuesFunctionQuery;
import janus.data.calculus.NonConvergentIntegralException;
import janus.math.DoubleRange;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class defines a weighting spectrum for pressurized water reactors.
 *
 * @see MaxwellSpectrum
 * @see SlowingSpectrum
 * @see FissionSpectrum
 */

public class PWRSpectrum extends GeneralSpectrum {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
 	 * Constructor.
 	 *
 	 * @param definitionRange The range of the spectrum.
	 *
	 * @throws BadSpectrumException if <tt>eMaxTh</tt> is not positive,
	 * <tt>eMaxEpi</tt> is not greater than <tt>eMaxTh</tt>,
	 * <tt>eMaxFis</tt> is not greater than <tt>eMaxEpi</tt>,
	 * <tt>eFus</tt> is not positive.
 	 */

	public PWRSpectrum(final DoubleRange definitionRange
	) throws BadSpectrumException {
		super(definitionRange);
	} // constructor

	/**
	 * Constructor.
	 *
	 * @param definitionRange The range of the spectrum.
	 * @param newEMaxTh The upper limit of the ground-state hump.
	 * @param newEMaxEpi The upper limit of the slowing-down range.
	 * @param newThetaTh The temperature for the ground-state Maxwell hump.
	 * @param newThetaFis The temperature for the fission range spectrum.
	 *
	 * @throws BadSpectrumException if <tt>eMaxTh</tt> is not positive,
	 * <tt>eMaxEpi</tt> is not greater than <tt>eMaxTh</tt>.
	 */

	public PWRSpectrum(final DoubleRange definitionRange,
		final double newEMaxTh, final double newEMaxEpi,
		final double newThetaTh, final double newThetaFis
	) throws BadSpectrumException {
		// Passing infinity for E(max, fis), E(fus) and θ(fus) means only the E(max, th) and E(max,
		// epi) checks can fail.
		super(definitionRange, newEMaxTh, newEMaxEpi, Double.POSITIVE_INFINITY,
			Double.POSITIVE_INFINITY, newThetaTh, newThetaFis,
			Double.POSITIVE_INFINITY);

		// Anchoring slowing at C = 1.0, the first call rescales Maxwell at E(max, th) and the
		// second rescales fission. Both pass 1.0, so the second call leaves Maxwell's match
		// intact.
		updateC2(LEFT, 1.0);
		updateC2(RIGHT, 1.0);
	} // constructor

	/**
	 * Returns the name of the function.
	 *
	 * @return The function name.
	 */

	public String getName() {
		return ("PWR spectrum");
	} // getName

	/**
	 * Returns the value of <i>y</i> at the energy given in <tt>params</tt>.
	 *
	 * @param params The state of the variables on which this function
	 * operates.
	 *
	 * @return The value of <i>y</i>, or NaN if the value cannot be obtained.
	 */

	public double getY(Parameters params) {
        // Only three pieces are used here. Fusion never contributes, and r3 runs from E(max, epi)
        // to infinity as set by the superclass constructor.
        double E = params.getValue (variables[0]);

		if (!definitionRange.isInRange(E)) {
			return (Double.NaN);
		} // if

		if (r1.isInRange(E)) {
			return (maxwell.getY(E));
		} // if

		if (r2.isInRange(E)) {
			return (slowing.getY(E));
		} // if

		if (r3.isInRange(E)) {
			return (fission.getY(E));
		} // if

		return (Double.NaN);
	} // getY

	/**
	 * Computes the integral between two points in <i>x</i> as the sum of the
	 * integrals of the component spectra over their ranges.
	 *
	 * @param integrationRange The range over which the integration is carried
	 * out.
	 * @param precision The desired precision of the integration.
	 *
	 * @return The computed value of the integral.
	 *
	 * @throws NonConvergentIntegralException if the integration algorithm
	 * cannot narrow the integral to <tt>precision</tt> after a reasonable
	 * number of iterations.
	 */

	public double getIntegral(final DoubleRange integrationRange,
		final double precision
	) throws NonConvergentIntegralException {
		// Same rule as the superclass version, but with fusion left out of the sum.
		double result = 0.0;

		DoubleRange ir = integrationRange.intersection(r1);

		if (!ir.isEmpty()) {
			result += maxwell.getIntegral(ir, precision);
		} // if

		ir = integrationRange.intersection(r2);

		if (!ir.isEmpty()) {
			result += slowing.getIntegral(ir, precision);
		} // if

		ir = integrationRange.intersection(r3);

		if (!ir.isEmpty()) {
			result += fission.getIntegral(ir, precision);
		} // if

		return (result);
	} // getIntegral

	/**
	 * Returns a sorted list of <i>x</i>-values that this function needs to
	 * calculate the value of the function: those of the superclass plus the
	 * end points of the component ranges that lie in <tt>xRange</tt>.
	 *
	 * @param query The query for which the values are needed.
	 * @param xRange A constraint on the range of the independent variables.
	 * Any returned x values should be in <tt>xRange</tt>.
	 *
	 * @return All the independent variable values of interest.
	 */

	public double[] getNeededXs(VariableValuesFunctionQuery query, DoubleRange xRange) {
		// The TreeSet sorts ascending and drops repeats, so a shared end point appears once. For
		// example, with default limits and an xRange holding 0.0, 0.1 and 1.0E6 but not infinity,
		// those three are added, with 0.1 added only once.
		TreeSet ts = new TreeSet();
		double[] upper = super.getNeededXs(query, xRange);

		for (int i = 0; i < upper.length; i++) {
			ts.add(new Double(upper[i]));
		}

		if (xRange.isInRange(r1.getMin())) {
			ts.add(new Double(r1.getMin()));
		}

		if (xRange.isInRange(r1.getMax())) {
			ts.add(new Double(r1.getMax()));
		}

		if (xRange.isInRange(r2.getMin())) {
			ts.add(new Double(r2.getMin()));
		}

		if (xRange.isInRange(r2.getMax())) {
			ts.add(new Double(r2.getMax()));
		}

		if (xRange.isInRange(r3.getMin())) {
			ts.add(new Double(r3.getMin()));
		}

		// r3's upper end is infinity, so it is added only if xRange contains infinity.
		if (xRange.isInRange(r3.getMax())) {
			ts.add(new Double(r3.getMax()));
		}

		// The set is copied out in ascending order.
		double[] result = new double[ts.size()];
		int i = 0;
		Double d;

		for (Iterator it = ts.iterator(); it.hasNext(); ) {
			d = (Double) it.next();
			result[i++] = d.doubleValue();
		}

		return (result);
	} // getNeededXs
} // PWRSpectrum
