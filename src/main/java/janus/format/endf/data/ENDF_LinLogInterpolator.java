/*
 * Lin-log law, INT code 3. With (1,0), (100,2) and x=10 it gives 0 + 2*ln10/ln100 = 1.
 */
package janus.format.endf.data;

/**
 * INT=3: y is linear in ln(x).
 */
public class ENDF_LinLogInterpolator extends ENDF_Interpolator {
    public static final long serialVersionUID = 5350643909130537284L;

    public int getINTCode() {
        return ENDF_InterpolatorChooser.LINLOG;
    }

    protected double interpolate(double x1, double y1, double x2, double y2, double x) {
        // x/x1 and x2/x1 must be positive and x2 must differ from x1, or the logarithms or the
        // divisor fail.
        return y1 + (y2 - y1) * Math.log(x / x1) / Math.log(x2 / x1);
    }

    public String toString() {
        return "INT3";
    }
}
