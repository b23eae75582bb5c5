/*
 * Histogram law: interpolate ignores x, x2 and y2 and returns the left value, and getINTCode
 * reports CONSTANT.
 */
package janus.format.endf.data;

/**
 * INT=1: y is constant (histogram), equal to y1 on [x1, x2[.
 */
public class ENDF_ConstantInterpolator extends ENDF_Interpolator {
    public static final long serialVersionUID = 5350643909130537284L;

    public int getINTCode() {
        return ENDF_InterpolatorChooser.CONSTANT;
    }

    /**
     * Between (1, 2) and (4, 32), any x gives 2.
     */
    protected double interpolate(double x1, double y1, double x2, double y2, double x) {
        return y1;
    }

    public String toString() {
        return "INT1";
    }
}
