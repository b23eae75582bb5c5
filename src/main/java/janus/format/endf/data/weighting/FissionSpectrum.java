/*
 * A fission weighting spectrum with amplitude C and temperature theta, both changeable through
 * setters. Its integral is given in closed form instead of being computed numerically.
 */
package janus.format.endf.data.weighting;

import janus.math.DoubleRange;
import janus.math.JMath;

/**
 * Fission spectrum y = C sqrt(E) exp(-E / theta).
 */
public class FissionSpectrum extends ENDF_SpectrumContinuous {
    public static final long serialVersionUID = 5350643909130537284L;

    private double c;
    private double theta;

    public FissionSpectrum(DoubleRange definitionRange, double newC, double newTheta) {
        super(definitionRange);
        c = newC;
        theta = newTheta;
    }

    public double getC() {
        return c;
    }

    public void setC(double newC) {
        c = newC;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double newTheta) {
        theta = newTheta;
    }

    public String getName() {
        return "Fission spectrum";
    }

    protected double getY(double E) {
        // E = 0 gives 0; getY(Parameters) calls this only for E inside definitionRange.
        return c * Math.sqrt(E) * Math.exp(-E / theta);
    }

    /** Closed form: a primitive is C [theta^(3/2) sqrt(pi)/2 erf(sqrt(E/theta)) - theta sqrt(E) exp(-E/theta)]. */
    public double getIntegral(DoubleRange integrationRange, double precision) {
        // The result is exact from the primitive, so precision has no effect on it.
        return primitive(integrationRange.getMax()) - primitive(integrationRange.getMin());
    }

    private double primitive(double E) {
        // At E = 0 both terms vanish, so the integral from 0 to E equals primitive(E).
        return c * (Math.pow(theta, 1.5) * Math.sqrt(Math.PI) / 2.0 * JMath.erf(Math.sqrt(E / theta))
            - theta * Math.sqrt(E) * Math.exp(-E / theta));
    }
}
