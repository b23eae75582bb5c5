/*
 * Holds one discrete line of a decay spectrum read from a LIST record and lays it out as a table
 * row. getTableHeaders and getTableCells take the same display flags and add columns in the same
 * order, so the cells line up with the headers only when both get matching flags. Only data
 * positions 1 to 7 are read.
 */
package janus.format.endf.data.decay;

import janus.format.endf.records.ENDF_LIST;

import java.io.Serializable;
import java.util.Vector;

/**
 * One discrete line of a decay spectrum (an MF8/MT457 LIST: ER, dER; RTYP, TYPE, RI, dRI, RIS,
 * dRIS, RICC, dRICC, RICK, dRICK, RICL, dRICL). Values the record does not give are NaN.
 */
public class DecayLine implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private double ER, deltaER;
    private double TYPE;
    private double RI, deltaRI;
    private double RIS, deltaRIS;
    private double RICC, deltaRICC;

    public DecayLine(ENDF_LIST list) {
        // The line energy and its uncertainty come from the record's header fields C1 and C2, not
        // from the data list.
        ER = list.getC1();
        deltaER = list.getC2();
        double[] d = list.getData();
        // Data index 0 is skipped. A shorter list leaves the later fields NaN: a list of 4 values
        // leaves RIS, deltaRIS, RICC and deltaRICC NaN.
        TYPE = value(d, 1);
        RI = value(d, 2);
        deltaRI = value(d, 3);
        RIS = value(d, 4);
        deltaRIS = value(d, 5);
        RICC = value(d, 6);
        deltaRICC = value(d, 7);
    }

    private static double value(double[] d, int i) {
        return (i < d.length) ? d[i] : Double.NaN;
    }

    public double getER() {
        return ER;
    }

    public double getDeltaER() {
        return deltaER;
    }

    public double getRI() {
        return RI;
    }

    public double getDeltaRI() {
        return deltaRI;
    }

    /** True when the record gives a (non-zero) type of transition. */
    public boolean isTypeOfTransitionDefined() {
        // A missing TYPE is NaN, and a zero TYPE also counts as not given.
        return !Double.isNaN(TYPE) && TYPE != 0.0;
    }

    public String[] getTableHeaders(boolean displayTypeOfTransition,
            boolean displayInternalConversionCoefficient, boolean displayPositronIntensity) {
        Vector v = new Vector();
        v.add("E (eV)");
        v.add("dE (eV)");
        v.add("Intensity");
        v.add("dIntensity");
        if (displayTypeOfTransition) v.add("Type of transition");
        if (displayInternalConversionCoefficient) {
            v.add("Internal conversion coefficient");
            v.add("dICC");
        }
        if (displayPositronIntensity) {
            v.add("Positron intensity");
            v.add("dPositron intensity");
        }
        return (String[]) v.toArray(new String[v.size()]);
    }

    /**
     * Cells matching getTableHeaders with the same flags. Intensities are multiplied by the
     * normalization factor; their uncertainty adds the factor's uncertainty in quadrature.
     */
    public Object[] getTableCells(boolean displayTypeOfTransition, double normalizationFactor,
            double deltaNormalizationFactor, boolean displayInternalConversionCoefficient,
            boolean displayPositronIntensity) {
        Vector v = new Vector();
        v.add(new Double(ER));
        v.add(new Double(deltaER));
        // Intensities are scaled by the factor, so RI 0.5 with factor 2 shows 1.0. A NaN intensity
        // stays NaN.
        v.add(new Double(RI * normalizationFactor));
        v.add(new Double(normalizedDelta(RI, deltaRI, normalizationFactor, deltaNormalizationFactor)));
        // A null cell marks an absent type, so the column stays in place and the row keeps the
        // length of the headers.
        if (displayTypeOfTransition) v.add(isTypeOfTransitionDefined() ? new Double(TYPE) : null);
        if (displayInternalConversionCoefficient) {
            // Unlike the intensities, the conversion coefficient is not scaled by the
            // normalization factor.
            v.add(new Double(RICC));
            v.add(new Double(deltaRICC));
        }
        if (displayPositronIntensity) {
            v.add(new Double(RIS * normalizationFactor));
            v.add(new Double(normalizedDelta(RIS, deltaRIS, normalizationFactor, deltaNormalizationFactor)));
        }
        return v.toArray();
    }

    /**
     * First-order propagation for a product. RI 0.5 ± 0.1 with factor 2 ± 0.2 gives sqrt((0.1*2)^2
     * + (0.5*0.2)^2) = sqrt(0.05) ≈ 0.224.
     */
    private static double normalizedDelta(double value, double delta, double factor, double deltaFactor) {
        double a = delta * factor;
        double b = value * deltaFactor;
        return Math.sqrt(a * a + b * b);
    }
}
