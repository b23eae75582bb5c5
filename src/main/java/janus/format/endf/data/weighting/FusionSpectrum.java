/*
 * A fusion weighting spectrum, Gaussian in sqrt(E) and centred on EFus, with amplitude C and width
 * theta, all changeable through setters. Its integral comes from a closed-form primitive.
 */
package janus.format.endf.data.weighting;

import janus.math.DoubleRange;
import janus.math.JMath;

/**
 * Fusion spectrum y = C exp(-(sqrt(E) - sqrt(EFus))^2 / (2 theta)).
 */
public class FusionSpectrum extends ENDF_SpectrumContinuous {
    public static final long serialVersionUID = 5350643909130537284L;

    private double c;
    private double theta;
    private double eFus;

    public FusionSpectrum(DoubleRange definitionRange, double newC, double newTheta, double newEFus) {
        super(definitionRange);
        c = newC;
        theta = newTheta;
        eFus = newEFus;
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

    public void setEFus(double newEFus) {
        eFus = newEFus;
    }

    public String getName() {
        return "Fusion spectrum";
    }

    protected double getY(double E) {
        double d = Math.sqrt(E) - Math.sqrt(eFus);
        // The largest value, equal to C, is reached at E = EFus, where d is 0.
        return c * Math.exp(-d * d / (2.0 * theta));
    }

    /**
     * Closed form with u = sqrt(E), a = sqrt(EFus): a primitive is
     * 2C [-theta exp(-(u-a)^2/(2 theta)) + a sqrt(pi theta / 2) erf((u-a)/sqrt(2 theta))].
     */
    public double getIntegral(DoubleRange integrationRange, double precision) {
        // The result is exact from the primitive, so precision has no effect on it.
        return primitive(integrationRange.getMax()) - primitive(integrationRange.getMin());
    }

    private double primitive(double E) {
        // Derived with E = u^2 and dE = 2u du, which gives the integrand 2C u exp(-(u-a)^2/(2
        // theta)). Splitting u as (u-a) + a gives the exp term and the erf term; sqrt(2 theta) *
        // sqrt(pi)/2 equals sqrt(pi theta / 2).
        double a = Math.sqrt(eFus);
        double d = Math.sqrt(E) - a;
        return 2.0 * c * (-theta * Math.exp(-d * d / (2.0 * theta))
            + a * Math.sqrt(Math.PI * theta / 2.0) * JMath.erf(d / Math.sqrt(2.0 * theta)));
    }
}
