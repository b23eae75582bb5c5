/*
 * Abstract basis of polynomials. A subclass maps an index i to the coefficients of its i-th
 * polynomial on the powers of x, always returned as an array of the fixed length MAX_DEGREE+1.
 */
package janus.format.endf.data;

import java.io.Serializable;

/**
 * A basis of polynomials in which the coefficients of an ENDF LIST are expressed.
 */
public abstract class PolynomialBase implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    /** Highest canonical degree returned by getPolynomialCanonicalCoordinates. */
    public static final int MAX_DEGREE = 64;

    /**
     * Coefficients of the i-th basis polynomial on x^0 .. x^MAX_DEGREE (length MAX_DEGREE+1;
     * higher degrees are dropped).
     */
    public abstract double[] getPolynomialCanonicalCoordinates(int i);
}
