/*
 * Holds one or two y values at a point and compares them so that NaN equals NaN. same is the test
 * behind isDiscontinuity and equals, and hashCode folds -0.0 into 0.0 to agree with it. A point is
 * empty only when both sides are NaN.
 */
package janus.math;

import java.io.Serializable;

/**
 * The y value of a function at some x, which may be a discontinuity: then the left and right
 * limits differ. NaN on both sides means no value (empty).
 */
public final class BiPoint implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Both sides are NaN, so isEmpty is true and isDiscontinuity false.
     */
    public static final BiPoint NaN = new BiPoint(Double.NaN);

    private final double yLeft;

    private final double yRight;

    public BiPoint(double y) {
        this(y, y);
    }

    public BiPoint(double yLeft, double yRight) {
        this.yLeft = yLeft;
        this.yRight = yRight;
    }

    /** The value; at a discontinuity, the left limit. */
    public double getY() {
        return yLeft;
    }

    public double getYLeft() {
        return yLeft;
    }

    public double getYRight() {
        return yRight;
    }

    public boolean isEmpty() {
        return Double.isNaN(yLeft) && Double.isNaN(yRight);
    }

    public boolean isDiscontinuity() {
        // (1, 2) and (NaN, 1) are discontinuities; (NaN, NaN) and (0.0, -0.0) are not.
        return !same(yLeft, yRight);
    }

    private static boolean same(double a, double b) {
        // Unlike ==, treats two NaNs as the same value.
        return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }

    public boolean equals(Object o) {
        if (!(o instanceof BiPoint)) {
            return false;
        }
        BiPoint other = (BiPoint) o;
        return same(yLeft, other.yLeft) && same(yRight, other.yRight);
    }

    public int hashCode() {
        // +0.0 folds -0.0 into 0.0, as == does in equals
        long l = Double.doubleToLongBits(yLeft + 0.0);
        long r = Double.doubleToLongBits(yRight + 0.0);
        // Each side is hashed as Double.hashCode would hash it, and the left one is weighted by
        // 31.
        return (int) (l ^ (l >>> 32)) * 31 + (int) (r ^ (r >>> 32));
    }

    public String toString() {
        if (isDiscontinuity()) {
            return "BiPoint[" + yLeft + " | " + yRight + "]";
        }
        return "BiPoint[" + yLeft + "]";
    }
}
