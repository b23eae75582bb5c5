/*
 * Lin-lin law, reported as INT code 2 and printed as "INT2". With (1,10), (3,30) and x=2 it gives
 * 10 + 20*(1/2) = 20.
 */
package janus.format.endf.data;

/**
 * INT=2: y is linear in x.
 */
public class ENDF_LinLinInterpolator extends ENDF_Interpolator {
    public static final long serialVersionUID = 5350643909130537284L;

    public int getINTCode() {
        return ENDF_InterpolatorChooser.LINLIN;
    }

    protected double interpolate(double x1, double y1, double x2, double y2, double x) {
        // x1 must differ from x2, since their difference is the divisor.
        return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
    }

    public String toString() {
        return "INT2";
    }
}
