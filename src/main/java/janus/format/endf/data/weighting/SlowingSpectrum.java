/*
 * A 1/E slowing-down weighting spectrum with a settable amplitude C and an exact logarithmic
 * integral.
 */
package janus.format.endf.data.weighting;

import janus.math.DoubleRange;

/**
 * Slowing-down spectrum y = C / E.
 */
public class SlowingSpectrum extends ENDF_SpectrumContinuous {
    public static final long serialVersionUID = 5350643909130537284L;

    private double c;

    public SlowingSpectrum(DoubleRange definitionRange, double newC) {
        super(definitionRange);
        c = newC;
    }

    public double getC() {
        return c;
    }

    public void setC(double newC) {
        c = newC;
    }

    public String getName() {
        return "Slowing spectrum";
    }

    protected double getY(double E) {
        return c / E;
    }

    /** C ln(max / min). */
    public double getIntegral(DoubleRange integrationRange, double precision) {
        // For example, C = 1 over [1, e] gives 1; precision has no effect on the result.
        return c * Math.log(integrationRange.getMax() / integrationRange.getMin());
    }
}
