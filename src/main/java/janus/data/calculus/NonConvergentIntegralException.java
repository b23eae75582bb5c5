/*
 * Checked exception with a message; Integral throws it for unbounded ranges, infinite sums, an
 * exhausted evaluation budget and unmet precision.
 */
package janus.data.calculus;

/**
 * A numerical integral did not reach the requested precision (divergent integral, or a function
 * too irregular for the sampling budget).
 */
public class NonConvergentIntegralException extends Exception {

	public static final long serialVersionUID = 5350643909130537284L;

	public NonConvergentIntegralException(String message) {
		super(message);
	}
}
