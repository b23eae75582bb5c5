/*
 * Abstract base for one interpolation law between two tabulated points. Each subclass supplies its
 * INT code and its formula. Callers reach the formula only through the public getValueAtX, which
 * passes all five arguments on unchanged.
 */
package janus.format.endf.data;

import java.io.Serializable;

/**
 * One ENDF interpolation law (INT code) between two points (x1,y1) and (x2,y2).
 * @see ENDF_InterpolatorChooser
 */
public abstract class ENDF_Interpolator implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    /** Value at x of the law through (x1,y1) and (x2,y2). */
    protected abstract double interpolate(double x1, double y1, double x2, double y2, double x);

    /** The ENDF INT code of the law. */
    public abstract int getINTCode();

    public double getValueAtX(double x1, double y1, double x2, double y2, double x) {
        return interpolate(x1, y1, x2, y2, x);
    }
}
