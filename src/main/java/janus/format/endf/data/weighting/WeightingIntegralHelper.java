package janus.format.endf.data.weighting;

import janus.data.ComputableFunction;
import janus.data.VariableValuesFunctionQuery;
import janus.data.calculus.Integral;
import janus.data.calculus.NonConvergentIntegralException;
import janus.data.calculus.ProductFunction;
import janus.debug.Assertion;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.math.DoubleRange;
import janus.math.JMath;

import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Helper class to handle integrals used during weighting.
 */
public class WeightingIntegralHelper {

    /**
     * Log4j logger for this class
     */
	private static final Logger logger =
		Logger.getLogger(WeightingIntegralHelper.class);

    /**
     * Computes the integral of a general function,
     * which is not monotonous in the specified clopen interval.
     * @param function ComputableFunction which integral is to be computed.
     * @param query VariableValuesFunctionQuery under which
     * this integral is to be computed.
     * @param integrationRange DoubleRange of integration.
     * @param precision Precision that must be used for this computation.
     * @return The integral of this function over the specified range.
     * @throws NonConvergentIntegralException When fails to converge
     * under the specified precision.
     */
    public static double getNonMonotonousFunctionIntegral(
        ComputableFunction function,
        VariableValuesFunctionQuery query,
        DoubleRange integrationRange,
        double precision)
        throws NonConvergentIntegralException {

        // Integration ranges must not be empty. A single point is accepted and yields 0.
        Assertion.verify(
            !integrationRange.isEmpty(),
            new StringBuffer()
                .append(WeightingIntegralHelper.class.toString())
                .append(".getNonMonotonousFunctionIntegral")
                .append(" : integrationRange is empty !")
                .toString());

        // Returning here also guarantees that xMin and xMax differ below.
        if (integrationRange.isPoint())
            return 0;

        // Computes integration bounds.
        // Starts with the bounds of the DoubleRange.
        double[] X = function.getNeededXs(query, integrationRange);
        double xMin = integrationRange.getMin();
        double xMax = integrationRange.getMax();
        
        TreeSet tsXs = new TreeSet();
        // A sorted set, so points come out ascending and equal values are merged.
        tsXs.add(new Double(xMin));
        tsXs.add(new Double(xMax));

        // Adds the X values.
        for (int i = 0; i < X.length; i++) {
            // Every needed abscissa must lie inside the range, or a sub-range would extend beyond
            // it.
            Assertion.verify(
                integrationRange.isInRange(X[i]),
                new StringBuffer()
                    .append(WeightingIntegralHelper.class.toString())
                    .append(".getNonMonotonousFunctionIntegral")
                    .append(" : getNeededXs returned point")
                    .append(" not in specified range !")
                    .toString());

            tsXs.add(new Double(X[i]));
        }

        // Adds the powers of 10 between the bounds of the
        // integration range (when the lower bound is not positive,
        // only those down to 6 decades below the upper bound).
        if (xMax>0) {
	        // Example: [1e-5, 20] gives logMin -5 and logMax 1, adding 1e-5 through 10. [0, 2e7]
	        // gives logMin 1, adding 10 through 1e7.
	        int logMax = (int)Math.floor(JMath.log10(xMax));
	        int logMin;
	        if (xMin>0) {
	        	logMin = (int)Math.ceil(JMath.log10(xMin));
	        }
	        else {
	        	logMin = logMax - 6;
	        }
	        for (int log = logMin; log <= logMax; log++) {
	            double d = JMath.pow10(log);
	            if (integrationRange.isInRange(d)) {
	                tsXs.add(new Double(d));
	            }
	        }
        }
        // Builds the array of X values.
        X = new double[tsXs.size()];
        int j = 0;
        Iterator it = tsXs.iterator();
        while (it.hasNext()) {
            Double d = ((Double)it.next());
            X[j++] = d.doubleValue();
        }

        // Holds once the point case has returned, since xMin and xMax are then distinct.
        Assertion.verify(
            X.length > 1,
            new StringBuffer()
                .append(WeightingIntegralHelper.class.toString())
                .append(".getNonMonotonousFunctionIntegral")
                .append(" : less than 2 poins in integration bounds !")
                .toString());

        // Sums the integrals over each sub-range.
        double result = 0;
        for (int i = 0; i < X.length - 1; i++) {

            // The set already merged equal values. Only 0.0 next to -0.0 compares equal here,
            // because Double orders them apart while != does not.
            if (X[i] != X[i + 1]) {

	            double integral =
	                Integral.getValue(
	                    function,
	                    query,
	                    new DoubleRange(X[i], X[i + 1]),
	                    precision);
	
	            // A NaN piece is dropped with a warning so the sum stays finite.
	            if (!Double.isNaN(integral)) {
	                result += integral;
	            }
	            else {
	                logger.warn(
	                    new StringBuffer()
	                        .append("Integral.getValue returns NaN for range [")
	                        .append(X[i])
	                        .append(",")
	                        .append(X[i + 1])
	                        .append("]")
	                        .toString());
	            }
            } else {
                logger.warn(
                    new StringBuffer()
                    .append("Duplicate X value : ")
                    .append(X[i])
                    .toString());

            }
        }

        return result;
    }

    /**
     * Computes the integral of a spectrum in the specified clopen range.
     * @param spectrum ENDF_Spectrum which integral is to be computed.
     * @param query VariableValuesFunctionQuery under which
     * this integral is to be computed.
     * @param integrationRange DoubleRange of integration.
     * @param precision Precision that must be used for this computation.
     * @return The integral of this spectrum over the specified range.
     * @throws NonConvergentIntegralException When fails to converge
     * under the specified precision.
     */
    public static double getSpectrumIntegral(
        ENDF_Spectrum spectrum,
        VariableValuesFunctionQuery query,
        DoubleRange integrationRange,
        double precision)
        throws NonConvergentIntegralException {

        Assertion.verify(
            !integrationRange.isEmpty(),
            new StringBuffer()
                .append(WeightingIntegralHelper.class.toString())
                .append(".getSpectrumIntegral")
                .append(" : integrationRange is empty !")
                .toString());

        double xMin = integrationRange.getMin();
        double xMax = integrationRange.getMax();
        // The pieces run from xMin to the first needed abscissa, between consecutive ones, and
        // from the last one to xMax. They only tile the range if the abscissas are ascending and
        // inside it.
        double[] X = spectrum.getNeededXs(query, integrationRange);
        // With no needed abscissas the range is integrated in one piece.
        if (X.length == 0) {
            return Integral.getValue(
                            spectrum,
                            query,
                            new DoubleRange(xMin, xMax),
                            precision);
        }
        else {
            int i = 0;
            int iMin = 0;
            int iMax = X.length - 1;

            double result = 0;
            if (iMax < iMin) {
                return Integral.getValue(
                    spectrum,
                    query,
                    new DoubleRange(xMin, xMax),
                    precision);
            }
            result += Integral.getValue(
                spectrum,
                query,
                new DoubleRange(xMin, X[iMin]),
                precision);

            for (i = iMin; i < iMax; i++) {
                result += Integral.getValue(
                    spectrum,
                    query,
                    new DoubleRange(X[i], X[i + 1]),
                    precision);
            }
            result += Integral.getValue(
                spectrum,
                query,
                new DoubleRange(X[iMax], xMax),
                precision);
            return result;
        }
    }

    /**
     * Computes the integral of the product of a spectrum by a section
     * @param spectrum ENDF_Spectrum which integral is to be computed.
     * @param query VariableValuesFunctionQuery under which
     * this integral is to be computed.
     * @param section Section used in the product.
     * @param integrationRange DoubleRange of integration.
     * @param precision Precision that must be used for this computation.
     * @return The integral of the product of the spectrum by the section over the specified range.
     * @throws NonConvergentIntegralException When fails to converge
     * under the specified precision.
     */
    public static double getSpectrumSectionProductIntegral(
        ENDF_Spectrum spectrum,
        VariableValuesFunctionQuery query,
        ENDF_Tabulated1 section,
        DoubleRange integrationRange,
        double precision)
        throws NonConvergentIntegralException {

        Assertion.verify(
            !integrationRange.isEmpty(),
            new StringBuffer()
                .append(WeightingIntegralHelper.class.toString())
                .append(".getSpectrumSectionProductIntegral")
                .append(" : integrationRange is empty !")
                .toString());

        ComputableFunction[] operands = new ComputableFunction[2];
        operands[0] = spectrum;
        operands[1] = section;
        ProductFunction product = new ProductFunction(operands, 1.0);

        // Fonctionnement :
        // - les abscisses de la section sont ajoutees dans un TreeSet.
        // - les abscisses du spectre sont ajoutees dans le TreeSet.
        // - les abscisses sont copiees dans un tableau, triees par ordre
        //   croissant, puis on repere celles comprises dans la range
        //   d'integration.
        // - l'integrale est calculee sur chaque sous range d'integration.

        double[] xSection = section.getX();
        // All section abscissas are taken, but spectrum abscissas only for this range. The set
        // merges and sorts both.
        double[] xSpectrum = spectrum.getNeededXs(query, integrationRange);

        TreeSet tsXs = new TreeSet();
        for (int i = 0; i < xSection.length; i++) {
            tsXs.add(new Double(xSection[i]));
        }
        for (int i = 0; i < xSpectrum.length; i++) {
            tsXs.add(new Double(xSpectrum[i]));
        }
        double[] X = new double[tsXs.size()];
        int j = 0;
        Iterator it = tsXs.iterator();
        while (it.hasNext()) {
            Double d = ((Double)it.next());
            X[j++] = d.doubleValue();
        }

        // iMin becomes the first abscissa strictly above xMin and iMax the last one strictly below
        // xMax, which avoids zero-width end pieces. Both scans stop at the end of the array.
        // Example: X={1,2,3,4} and range [2,3.5] give iMin=iMax=2, so the pieces are [2,3]
        // and [3,3.5].
        int i = 0;
        double xMin = integrationRange.getMin();
        while (i < X.length && X[i] < xMin) {
            i++;
        }
        if (i < X.length && X[i] == xMin) {
            i++;
        }
        int iMin = i;

        double xMax = integrationRange.getMax();
        while (i < X.length && X[i] < xMax) {
            i++;
        }
        i--;
        int iMax = i;

        double result = 0;
        // No abscissa lies strictly inside the range, so the product is integrated in one piece.
        if (iMax < iMin) {
            return Integral.getValue(
                product,
                query,
                new DoubleRange(xMin, xMax),
                precision);
        }
        result += Integral.getValue(
            product,
            query,
            new DoubleRange(xMin, X[iMin]),
            precision);

        for (i = iMin; i < iMax; i++) {
            result += Integral.getValue(
                product,
                query,
                new DoubleRange(X[i], X[i + 1]),
                precision);
        }
        result += Integral.getValue(
            product,
            query,
            new DoubleRange(X[iMax], xMax),
            precision);
        return result;
    }
}
