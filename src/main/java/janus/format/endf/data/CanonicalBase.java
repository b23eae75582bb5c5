/*
 * Gives the canonical coordinates of basis polynomial i as a vector of MAX_DEGREE+1 zeros with a 1
 * at index i.
 */
package janus.format.endf.data;

/**
 * The canonical basis: the i-th polynomial is x^i.
 */
public class CanonicalBase extends PolynomialBase {
    public static final long serialVersionUID = 5350643909130537284L;

    public double[] getPolynomialCanonicalCoordinates(int i) {
        double[] result = new double[MAX_DEGREE + 1];
        // For i above MAX_DEGREE the vector stays all zero. A negative i throws
        // ArrayIndexOutOfBoundsException.
        if (i <= MAX_DEGREE) result[i] = 1.0;
        return result;
    }
}
