/*
 * Log-lin law, INT code 4. With (0,1), (2,100) and x=1 it gives 1*exp(ln100*1/2) = 10.
 */
package janus.format.endf.data;

/**
 * INT=4: ln(y) is linear in x.
 */
public class ENDF_LogLinInterpolator extends ENDF_Interpolator {
    public static final long serialVersionUID = 5350643909130537284L;

    public int getINTCode() {
        return ENDF_InterpolatorChooser.LOGLIN;
    }

    protected double interpolate(double x1, double y1, double x2, double y2, double x) {
        // y2/y1 must be positive, so y1 and y2 must be non-zero and share a sign; x1 must differ
        // from x2.
        return y1 * Math.exp(Math.log(y2 / y1) * (x - x1) / (x2 - x1));
    }

    public String toString() {
        return "INT4";
    }
}
