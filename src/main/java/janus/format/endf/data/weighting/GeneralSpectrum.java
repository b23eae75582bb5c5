package janus.format.endf.data.weighting;

import janus.data.Parameters;
import janus.data.calculus.NonConvergentIntegralException;
import janus.math.DoubleRange;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * This class defines a general weighting spectrum.  The spectrum is composed of
 * four sub-spectra that can vary independently of one another.  Refer to the
 * component spectra documentation for further details.
 *
 * @see MaxwellSpectrum
 * @see SlowingSpectrum
 * @see FissionSpectrum
 * @see FusionSpectrum
 */

public class GeneralSpectrum extends ENDF_Spectrum {
	/**
	 * Defaults feed the one-argument constructor and pass every check: 0.1 > 0, 1.0E6 > 0.1, 1.0E7
	 * > 1.0E6 and E(fus) 1.0E7 > 0.
	 */
	public static final long serialVersionUID = 5350643909130537284L;
	private static final double DEFAULT_THETA_TH = 0.01;
	private static final double DEFAULT_THETA_FIS = 1.0;
	private static final double DEFAULT_THETA_FUS = 10.0;
	private static final double DEFAULT_EMAX_TH = 0.1;
	private static final double DEFAULT_EMAX_EPI = 1.0E6;
	private static final double DEFAULT_EMAX_FIS = 1.0E7;
	private static final double DEFAULT_EFUS = 1.0E7;

	private double eMaxTh;
	private double eMaxEpi;
	private double eMaxFis;
	private double eFus;

	protected MaxwellSpectrum maxwell;
	protected SlowingSpectrum slowing;
	protected FissionSpectrum fission;
	private FusionSpectrum fusion;

	/**
	 * Default serialization does not write these transient ranges. getY and getIntegral read them,
	 * so readObject rebuilds them as the constructor sets them.
	 */
	protected transient DoubleRange r1;
	protected transient DoubleRange r2;
	protected transient DoubleRange r3;
	protected transient DoubleRange r4;

	/**
	 * Direction flags are bit masks: BOTH is LEFT | RIGHT (1 | 2 = 3), and NONE matches neither
	 * bit.
	 */
	public static final short NONE = 0;
	public static final short LEFT = 1;
	public static final short RIGHT = 2;
	public static final short BOTH = 3;

	/**
	 * Constructor.
	 *
	 * @param definitionRange The range of the spectrum.
	 *
	 * @throws BadSpectrumException if <tt>eMaxTh</tt> is not positive,
	 * <tt>eMaxEpi</tt> is not greater than <tt>eMaxTh</tt>,
	 * <tt>eMaxFis</tt> is not greater than <tt>eMaxEpi</tt>,
	 * <tt>eFus</tt> is not positive.
	 *
	 */

	public GeneralSpectrum(final DoubleRange definitionRange
	) throws BadSpectrumException {
		this(definitionRange, DEFAULT_EMAX_TH, DEFAULT_EMAX_EPI,
			DEFAULT_EMAX_FIS, DEFAULT_EFUS, DEFAULT_THETA_TH,
			DEFAULT_THETA_FIS, DEFAULT_THETA_FUS);
	} // constructor

	/**
	 * Constructor.
	 *
	 * @param definitionRange The range of the spectrum.
	 * @param newEMaxTh The upper limit of the ground-state hump.
	 * @param newEMaxEpi The upper limit of the slowing-down range.
	 * @param newEMaxFis The upper limit of the fission range.
	 * @param newEFus The cut-off energy for the fusion spectrum.
	 * @param newThetaTh The temperature for the ground-state Maxwell hump.
	 * @param newThetaFis The temperature for the fission range spectrum.
	 * @param newThetaFus The temperature for the fusion spectrum.
	 *
	 * @throws BadSpectrumException if <tt>eMaxTh</tt> is not positive,
	 * <tt>eMaxEpi</tt> is not greater than <tt>eMaxTh</tt>,
	 * <tt>eMaxFis</tt> is not greater than <tt>eMaxEpi</tt>,
	 * <tt>eFus</tt> is not positive.
	 *
	 */

	public GeneralSpectrum(final DoubleRange definitionRange,
		final double newEMaxTh, final double newEMaxEpi,
		final double newEMaxFis, final double newEFus,
		final double newThetaTh, final double newThetaFis,
		final double newThetaFus
	) throws BadSpectrumException {
		super(definitionRange);

		// All checks run before any field is assigned, so a rejected spectrum keeps no partial
		// state. The theta values are not checked.
		if (newEMaxTh <= 0) {
			throw new BadSpectrumException(
				"E(max, th) must be positive.",
				1);
		} // if
		if (newEMaxEpi <= newEMaxTh) {
			throw new BadSpectrumException(
				"E(max, epi) must be greater than E(max, th).",
				2);
		} // if
		if (newEMaxFis <= newEMaxEpi) {
			throw new BadSpectrumException(
				"E(max, fis) must be greater than E(max, epi).",
				3);
		} // if
		if (newEFus <= 0) {
			throw new BadSpectrumException(
				"E(fus) must be positive.",
				4);
		} // if

		eMaxTh = newEMaxTh;
		eMaxEpi = newEMaxEpi;
		eMaxFis = newEMaxFis;
		eFus = newEFus;

		// r1 starts at 0.0 whatever definitionRange says. Adjacent ranges share their end points.
		r1 = new DoubleRange(0.0, eMaxTh);
		r2 = new DoubleRange(eMaxTh, eMaxEpi);
		// Here r3 and r4 both run from E(max, epi) to infinity, so above E(max, epi) getY and
		// getIntegral add fission and fusion. setEMaxEpi and setEMaxFis rebuild them split at
		// E(max, fis).
		r3 = new DoubleRange(eMaxEpi, Double.POSITIVE_INFINITY);
		r4 = new DoubleRange(eMaxEpi, Double.POSITIVE_INFINITY);

		// Every piece starts with C = 1.0. The call to updateC1 below then rescales the pieces.
		maxwell = new MaxwellSpectrum(r1, 1.0, newThetaTh);
		slowing = new SlowingSpectrum(r2, 1.0);
		fission = new FissionSpectrum(r3, 1.0, newThetaFis);
		fusion = new FusionSpectrum(r4, 1.0, newThetaFus, eFus);

		// This runs only after all four pieces exist. It keeps Maxwell's C at 1.0 and matches
		// slowing at E(max, th), fission at E(max, epi) and fusion at E(max, fis), in that order.
		updateC1(RIGHT, 1.0);

	} // constructor

	/**
 	 * Returns the E(fus) parameter.
	 *
	 * @return The E(fus) parameter.
 	 */

	public double getEFus() {
		return (eFus);
	} // getEFus

	/**
	 * Returns the upper limit of the epithermal range, E (max, epi).
	 *
	 * @return The epithermal range maximum.
	 */

	public double getEMaxEpi() {
		return (eMaxEpi);
	} // getEMaxEpi

	/**
	 * Returns the upper limit of the fission range, E (max, fis).
	 *
	 * @return The fission range maximum.
	 */

	public double getEMaxFis() {
		return (eMaxFis);
	} // getEMaxFis

	/**
	 * Returns the upper limit of the thermal range, E (max, th).
	 *
	 * @return The thermal range maximum.
	 */

	public double getEMaxTh() {
		return (eMaxTh);
	} // getEMaxTh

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
		// The result is not clipped to definitionRange, unlike getY. Only r1 to r4 bound each
		// piece, and an empty intersection skips its piece.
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

		ir = integrationRange.intersection(r4);

		if (!ir.isEmpty()) {
			result += fusion.getIntegral(ir, precision);
		} // if

		return (result);
	} // getIntegral

	/**
	 * Returns the name of the function.
	 *
	 * @return The function name.
	 */

	public String getName() {
		return ("General spectrum");
	} // getName

	/**
	 * Returns the fission range temperature parameter.
	 *
	 * @return The fission range temperature parameter.
	 */

	public double getThetaFis() {
		return (fission.getTheta());
	} // getThetaFis

	/**
	 * Returns the fusion spectrum temperature parameter.
	 *
	 * @return The fusion spectrum temperature parameter.
	 */

	public double getThetaFus() {
		return (fusion.getTheta());
	} // getThetaFus

	/**
	 * Returns the ground-state Maxwell hump temperature parameter.
	 *
	 * @return The ground-state Maxwell hump temperature parameter.
	 */

	public double getThetaTh() {
		return (maxwell.getTheta());
	} // getThetaTh

	/**
	 * Returns the value of <i>y</i> at the energy given in <tt>params</tt>.
	 *
	 * @param params The state of the variables on which this function
	 * operates.
	 *
	 * @return The value of <i>y</i>, or NaN if the value cannot be obtained.
	 */

	public double getY(Parameters params) {
        // variables[0] holds the energy. Checks run r1, then r2, then r3/r4, so an energy on a
        // shared end point contained by both ranges takes the lower piece's value.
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

		if (r3.isInRange(E) || r4.isInRange(E)) {

			// The fission and fusion ranges can overlap, so we add the
			// two contributions.

			return (fission.getY(E) + fusion.getY(E));
		} // if

		// This is reached when E lies in definitionRange but in no piece, e.g. a negative energy.
		return (Double.NaN);
	} // getY

	/**
	 * Sets the E(fus) parameter.  <i>y</i> is matched at both ends of the range
	 * as much as possible.  If matching for the left end point, just use
	 * <tt>LEFT</tt>.  If matching for the right end point, use <tt>RIGHT</tt>
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newEFus The new E(fus) parameter.
	 */

	public void setEFus(final int direction, final double newEFus) {
		// Fusion's E(fus) must change before matching, because the ratios read fusion's new y.
		eFus = newEFus;
		fusion.setEFus(eFus);

		// Only exactly RIGHT or LEFT triggers a rematch, since direction is compared with ==.
		// RIGHT keeps fission's C and rescales fusion at E(max, fis).
		if (direction == RIGHT) {
			updateC3(RIGHT, fission.getC());
		} // if

		// LEFT keeps fusion's C and rescales fission, slowing and Maxwell in turn.
		if (direction == LEFT) {
			updateC4(LEFT, fusion.getC());
		} //if
	} // setEFus

	/**
	 * Sets the upper limit of the epithermal range, E(max, epi).  <i>y</i> is
	 * matched at both ends of the range as much as possible.  If matching for
	 * the left end point, just use <tt>LEFT</tt>.  If matching for the right
	 * end point, use <tt>RIGHT</tt>.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newMaxEpi The new epithermal range maximum.
	 */

	public void setEMaxEpi(final int direction, final double newMaxEpi) {
		// The field is set before matching because the ratios are taken at eMaxEpi. Nothing here
		// checks eMaxTh < newMaxEpi < eMaxFis.
		eMaxEpi = newMaxEpi;

		// LEFT keeps fission's C and rescales slowing, then Maxwell. RIGHT keeps slowing's C and
		// rescales fission, then fusion.
		if ((direction & LEFT) != 0) {
			updateC3(LEFT, fission.getC());
		} // if

		if ((direction & RIGHT) != 0) {
			updateC2(RIGHT, slowing.getC());
		} // if

		r2 = new DoubleRange(eMaxTh, eMaxEpi);
		// Unlike the constructor, r3 now ends at E(max, fis).
		r3 = new DoubleRange(eMaxEpi, eMaxFis);
	} // setEMaxEpi

	/**
	 * Sets the upper limit of the fission range.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newMaxFis The new fission range maximum.
	 */

	public void setEMaxFis(final int direction, final double newMaxFis) {
		// Nothing here checks newMaxFis > eMaxEpi. The ratios are taken at the new value.
		eMaxFis = newMaxFis;

		if ((direction & LEFT) != 0) {
			updateC4(LEFT, fusion.getC());
		} // if

		if ((direction & RIGHT) != 0) {
			updateC3(RIGHT, fission.getC());
		} // if

		r3 = new DoubleRange(eMaxEpi, eMaxFis);
		// r4 now starts at E(max, fis), so fission and fusion no longer overlap in getY.
		r4 = new DoubleRange(eMaxFis, Double.POSITIVE_INFINITY);
	} // setEMaxFis

	/**
	 * Sets the upper limit of the ground-state hump, E (max, th).<p>
	 *
	 * <i>y</i> is
	 * matched at both ends of the range as much as possible.  If matching for
	 * the left end point, just use <tt>LEFT</tt>.  If matching for the right
	 * end point, use <tt>RIGHT</tt>.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newMaxTh The new upper limit of the ground-state hump.
	 */

	public void setEMaxTh(final int direction, final double newMaxTh) {

		eMaxTh = newMaxTh;

		if ((direction & LEFT) != 0) {
			updateC2(LEFT, slowing.getC());
		} // if

		// RIGHT keeps Maxwell's C and rescales slowing, fission and fusion, matching at the new
		// E(max, th).
		if ((direction & RIGHT) != 0) {
			updateC1(RIGHT, maxwell.getC());
		} // if

		r1 = new DoubleRange(0.0, eMaxTh);
		r2 = new DoubleRange(eMaxTh, eMaxEpi);
	} // setEMaxTh

	/**
	 * Sets the fission range temperature parameter.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newThetaFis The new fission range temperature parameter.
	 */

	public void setThetaFis(final int direction, final double newThetaFis) {
		fission.setTheta(newThetaFis);

		// LEFT anchors fusion and rescales down to Maxwell. RIGHT anchors slowing and rescales
		// fission and fusion. BOTH anchors fission and rescales outward both ways.
		if (direction == LEFT) {
			updateC4(LEFT, fusion.getC());
		} // if

		if (direction == RIGHT) {
			updateC2(RIGHT, slowing.getC());
		} // if

		if (direction == BOTH) {
			updateC3(BOTH, fission.getC());
		} // if
	} // setThetaFis

	/**
	 * Sets the fusion spectrum temperature parameter.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newThetaFus The new fusion spectrum temperature parameter.
	 */

	public void setThetaFus(final int direction, final double newThetaFus) {
		fusion.setTheta(newThetaFus);

		// LEFT anchors fusion and rescales fission and below. RIGHT anchors fission and rescales
		// fusion.
		if (direction == LEFT) {
			updateC4(LEFT, fusion.getC());
		} // if

		if (direction == RIGHT) {
			updateC3(RIGHT, fission.getC());
		} // if
	} // setThetaFus

	/**
	 * Sets the ground-state Maxwell hump temperature parameter.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newThetaTh The new thermal temperature.
	 */

	public void setThetaTh(final int direction, final double newThetaTh) {
		maxwell.setTheta(newThetaTh);

		// LEFT anchors slowing and rescales Maxwell. RIGHT anchors Maxwell and rescales slowing
		// onward.
		if (direction == LEFT) {
			updateC2(LEFT, slowing.getC());
		} // if

		if (direction == RIGHT) {
			updateC1(RIGHT, maxwell.getC());
		} // if
	} // setThetaTh

	/**
	 * Sets C1 and, if matching to the right, matches the slowing-down
	 * spectrum to the ground-state hump at E (max, th).
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newValue The new value of C1.
	 */

	public void updateC1(final int direction, final double newValue) {
		// Maxwell is the leftmost piece, so only a RIGHT cascade applies. LEFT calls only move to
		// lower pieces and RIGHT calls to higher ones, so the recursion always ends.
		maxwell.setC(newValue);

		if ((direction & RIGHT) != 0) {
			// With slowing's C reset to 1.0, the ratio of the two y values at E(max, th) becomes
			// slowing's new C, which makes the pieces meet when y is proportional to C. For
			// example, the default Maxwell y there is 0.1·e^−10 ≈ 4.54E-6. A zero denominator
			// gives an infinite or NaN C that spreads rightward.
			slowing.setC(1.0);
			updateC2(RIGHT, maxwell.getY (eMaxTh) / slowing.getY(eMaxTh));
		} // if
	} // updateC1

	/**
	 * Updates the value of C2 to match <i>y</i> at the proper end point of the
	 * epithermal range.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newValue The value to which C2 must be fixed at the proper end point.
	 */

	public void updateC2(final int direction, final double newValue) {
		slowing.setC(newValue);

		// With BOTH, Maxwell is rescaled to the new slowing at E(max, th) and fission at E(max,
		// epi).
		if ((direction & LEFT) != 0) {
			maxwell.setC(1.0);
			updateC1(LEFT, slowing.getY(eMaxTh) / maxwell.getY(eMaxTh));
		} //if

		if ((direction & RIGHT) != 0) {
			fission.setC(1.0);
			updateC3(RIGHT, slowing.getY(eMaxEpi) / fission.getY(eMaxEpi));
		} //if
	} // updateC2

	/**
	 * Updates the value of C3 to match C2 at the proper end point of the
	 * fission range.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newValue The value to which C3 must be fixed at the proper end
	 * point.
	 */

	public void updateC3(final int direction, final double newValue) {
		fission.setC(newValue);

		if ((direction & LEFT) != 0) {
			slowing.setC(1.0);
			updateC2(LEFT, fission.getY(eMaxEpi) / slowing.getY(eMaxEpi));
		} //if

		if ((direction & RIGHT) != 0) {
			fusion.setC(1.0);
			updateC4(RIGHT, fission.getY(eMaxFis) / fusion.getY(eMaxFis));
		} //if
	} // updateC3

	/**
	 * Updates the value of C4 to match Y at the proper end point of the
	 * fusion spectrum.
	 *
	 * @param direction The direction into which the match should be effected.
	 * @param newValue The value to which C4 must be fixed at the proper end point.
	 */

	public void updateC4(final int direction, final double newValue) {
		// Fusion is the rightmost piece, so no RIGHT cascade exists.
		fusion.setC(newValue);

		if ((direction & LEFT) != 0) {
			fission.setC(1.0);
			updateC3(LEFT, fusion.getY(eMaxFis) / fission.getY(eMaxFis));
		} //if
	} // updateC4

	private void readObject(final ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		r1 = new DoubleRange(0.0, eMaxTh);
		r2 = new DoubleRange(eMaxTh, eMaxEpi);
		r3 = new DoubleRange(eMaxEpi, Double.POSITIVE_INFINITY);
		r4 = new DoubleRange(eMaxEpi, Double.POSITIVE_INFINITY);
	} // readObject

} // GeneralSpectrum
