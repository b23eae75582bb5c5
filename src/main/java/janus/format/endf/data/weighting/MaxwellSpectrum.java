package janus.format.endf.data.weighting;

import janus.math.DoubleRange;

/**
 * Implements a Maxwell spectrum.
 */

public class MaxwellSpectrum extends ENDF_SpectrumContinuous {
	public static final long serialVersionUID = 5350643909130537284L;

	private double c;

	private double theta;

	public MaxwellSpectrum(
		final DoubleRange definitionRange, final double newC,
		final double newTheta
	) {
		super(definitionRange);

		c = newC;
		theta = newTheta;
	} // constructor

    public double getC () { return(c); }

	/**
	 * Returns the name of the function.
	 *
	 * @return The function name.
	 */

	public String getName() {
		return ("Maxwell spectrum");
	} // getName

	/**
	 * Returns the theta parameter.
	 *
	 * @return The theta parameter.
	 */

	public double getTheta() {
		return (theta);
	} // getTheta

	/**
	 * Calculates and returns
	 * the value of <i>y</i> at <i>E</i> without doing
	 * any error checking to see if the value is within range.
	 *
	 * @param E The point at which <i>y</i> will be calculated.
	 *
	 * @return The value of <i>y</i>.
	 */

	protected double getY(final double E) {
		// y = C·E·e^(−E/θ). With C = 1, θ = 0.01 and E = 0.1 this gives 0.1·e^−10 ≈ 4.54E-6.
		return (c * E * Math.exp(-E / theta));
	} // getY

	/**
	 * Computes the integral between two points in <i>x</i> in closed form.
	 *
	 * @param integrationRange The range over which the integration is carried
	 * out.
	 * @param precision The desired precision of the integration.
	 *
	 * @return The value of the integral.
	 */

	public double getIntegral(final DoubleRange integrationRange,
		final double precision
	) {
		double min = integrationRange.getMin();
		double max = integrationRange.getMax();

		// This uses the antiderivative −Cθ(E+θ)e^(−E/θ). precision is not used and no exception is
		// thrown. With C = 1, θ = 0.054 over [0, 0.108]: 0.054·(0.054 − 0.162·e^−2) ≈ 0.0017321.
		return (theta * c * (-(max + theta) * Math.exp(-max / theta) + (min + theta) * Math.exp(-min / theta)));
	} // getIntegral

    public void setC (final double newC) { c = newC; } // setC

	/**
	 * Sets the theta parameter.
	 *
	 * @param newTheta The new theta parameter.
	 */

	public void setTheta (final double newTheta) {
		theta = newTheta;
	} // setTheta
} // MaxwellSpectrum
