/*
 * Checks four weighting spectra (fusion, fission, slowing-down and Maxwell) against stored
 * expected integrals, each over its own definition range. Each integral is computed two ways: with
 * the spectrum's own getIntegral, and with the generic Integral.getValue, which works through a
 * query on the spectrum's variables. JUnit runs setUp before every test method, so each test gets
 * new spectrum objects. Both checks compare the ratio of the result to the expected value, so the
 * tolerance is relative rather than absolute.
 */
package janus.format.endf.data.weighting;

import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.data.calculus.Integral;
import janus.data.calculus.NonConvergentIntegralException;
import janus.math.DoubleRange;
import janus.math.JMath;

import junit.framework.TestCase;

/**
 * This class implements the test case for comparing results of different
 * calculations of the integral of a spectrum.
 */
public class SpectrumIntegralTestCase extends TestCase {
    /**
     * The precision
     */
    private double precision;

    /* Fusion data */
    private DoubleRange drFusion;
    private FusionSpectrum spectrumFusion;
    private double expectedFusion;

    /* Fission data */
    private DoubleRange drFission;
    private FissionSpectrum spectrumFission;
    private double expectedFission;

    /* Slowing data */
    private DoubleRange drSlowing;
    private SlowingSpectrum spectrumSlowing;
    private double expectedSlowing;

    /* Maxwell data */
    private DoubleRange drMaxwell;
    private MaxwellSpectrum spectrumMaxwell;
    private double expectedMaxwell;

    /**
     * Compare results from <code>getIntegral()</code> with
     * expectedValue.
     */
    private void checkGetIntegral(ENDF_Spectrum spectrum, 
				  DoubleRange     integrationRange,
				  double          expectedValue,
				  double          precision
    ) {
	// The NaN start only satisfies definite assignment, because fail throws before the assertion
	// can run.
	double valueGetIntegral = Double.NaN;

        try {
            valueGetIntegral = spectrum.getIntegral (integrationRange, precision);
        } catch (NonConvergentIntegralException e) {
            fail ("Cannot compute with getIntegral" + e);
        }

	// Dividing by the expected value makes precision a relative tolerance. Every expected value
	// set in setUp is non-zero, so this division is defined.
	double ratioGetIntegral = valueGetIntegral / expectedValue;
	assertEquals("getIntegral", 1.0, ratioGetIntegral, precision);
    } // checkGetIntegral

    /**
     * Compare results from <code>Integral.getValue()</code>
     * with expectedValue.
     */
    private void checkIntegralHelper(ENDF_Spectrum spectrum,
				     DoubleRange integrationRange,
				     double expectedValue,
				     double precision
    ) {
        double valueHelper = Double.NaN;
        // The query covers the spectrum's own variables and requests E, so Integral.getValue
        // integrates with respect to energy.
        VariableValuesFunctionQuery query =
            new VariableValuesFunctionQuery (spectrum.getVariables());
        query.setRequestedVariable(Variable.E);

        try {
            valueHelper = Integral.getValue (spectrum, query, integrationRange, precision);
        } catch (NonConvergentIntegralException e) {
            fail ("Cannot compute with Integral" + e);
        }

	double ratioHelper = valueHelper / expectedValue;
	assertEquals("Integral.getValue", 1.0, ratioHelper, precision);
    } // checkIntegralHelper
    
    /**
     * Sets up the spectra and their expected integrals.
     */

    public void setUp() {
	// The same value is the integration precision passed to the spectra and the tolerance on the
	// ratio; 0.005 accepts results within 0.5% of the expected value.
	precision = 0.005;

	/* Fusion data */
	double cFusion = 2.7E-13;
	double thetaFusion = 25000.0;
	// This is 3751 squared, about 1.407E7, which lies below the fusion range that starts at 1.5E7.
	double EFus = JMath.sqr(3751.0);
	drFusion = new DoubleRange(1.5E7, 2.0E7);
	spectrumFusion = new FusionSpectrum(drFusion, cFusion,
				     thetaFusion, EFus);
	expectedFusion = 1.868030483E-07;

	/* Fission data */
	double cFission = 2.32E-12;
	double thetaFission = 1.4E6;
	// The four ranges meet end to end: 0 to 0.108, 0.108 to 2.1E6, 2.1E6 to 1.5E7, then 1.5E7 to
	// 2.0E7.
	drFission = new DoubleRange(2.1E6, 1.5E7);
	spectrumFission = new FissionSpectrum(drFission, cFission,
					      thetaFission);
	expectedFission = 0.001333522866;

	/* Slowing data */
	double cSlowing = 0.0015778;
	drSlowing = new DoubleRange(0.108, 2.1E6);
	spectrumSlowing = new SlowingSpectrum(drSlowing, cSlowing);
	expectedSlowing = 0.02648033093;

	/* Maxwell data */
	double cMaxwell = 1.0;
	double thetaMaxwell = 0.054;
	drMaxwell = new DoubleRange(0.0, 0.108);
	spectrumMaxwell = new MaxwellSpectrum(drMaxwell, cMaxwell,
					      thetaMaxwell);
	// The closed form in MaxwellSpectrum gives this value: with theta 0.054 and max 0.108 =
	// 2·theta, the result is 0.054·(0.054 − 0.162·e^-2) ≈ 0.054·0.032076 ≈ 0.0017321. The 0.5%
	// tolerance then accepts results from about 0.0017234 to 0.0017407.
	expectedMaxwell = 0.001732086942;
    } // setUp

    /**
     * Each spectrum has a pair of tests with the same inputs, so a failure in only one of the two
     * points to that integration path.
     */
    public void testFusionGetIntegral() {
	checkGetIntegral(spectrumFusion, drFusion, expectedFusion, 
			 precision);
    } // testFusionGetIntegral

    public void testFusionIntegralHelper() {
	checkIntegralHelper(spectrumFusion, drFusion, expectedFusion, 
			 precision);
    } // testFusionIntegralHelper

    public void testFissionGetIntegral() {
	checkGetIntegral(spectrumFission, drFission, expectedFission, 
			 precision);
    } // testFissionGetIntegral

    public void testFissionIntegralHelper() {
	checkIntegralHelper(spectrumFission, drFission, expectedFission, 
			 precision);
    } // testFissionIntegralHelper

    public void testSlowingGetIntegral() {
	checkGetIntegral(spectrumSlowing, drSlowing, expectedSlowing, 
			 precision);
    } // testSlowingGetIntegral

    public void testSlowingIntegralHelper() {
	checkIntegralHelper(spectrumSlowing, drSlowing, expectedSlowing, 
			 precision);
    } // testSlowingIntegralHelper

    public void testMaxwellGetIntegral() {
	checkGetIntegral(spectrumMaxwell, drMaxwell, expectedMaxwell, 
			 precision);
    } // testMaxwellGetIntegral

    public void testMaxwellIntegralHelper() {
	checkIntegralHelper(spectrumMaxwell, drMaxwell, expectedMaxwell, 
			 precision);
    } // testMaxwellIntegralHelper
} // SpectrumIntegralTestCase
