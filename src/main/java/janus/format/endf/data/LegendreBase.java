/*
 * Computes the canonical coefficients of the i-th Legendre polynomial by running the three-term
 * recurrence on coefficient arrays, keeping only the two latest polynomials.
 */
package janus.format.endf.data;

/**
 * The Legendre polynomials P_i: 1, x, (3x^2-1)/2, (5x^3-3x)/2 ...
 * built by (n+1) P_{n+1} = (2n+1) x P_n - n P_{n-1}.
 */
public class LegendreBase extends PolynomialBase {
    public static final long serialVersionUID = 5350643909130537284L;

    public double[] getPolynomialCanonicalCoordinates(int i) {
        // The arrays are sized for the larger of i and MAX_DEGREE, so degrees above MAX_DEGREE can
        // be built before the result is cut down.
        int size = Math.max(i, MAX_DEGREE) + 1;
        double[] previous = new double[size + 1];
        double[] current = new double[size + 1];
        current[0] = 1.0;
        for (int n = 0; n < i; n++) {
            double[] next = new double[size + 1];
            for (int j = 0; j <= n; j++) {
                // Multiplying by x shifts each coefficient up one degree. For n=1 this puts 3/2 on
                // x^2; the next loop then takes 1/2 off x^0, giving (3x^2-1)/2.
                next[j + 1] += (2 * n + 1) * current[j] / (n + 1);
            }
            for (int j = 0; j < n; j++) {
                next[j] -= n * previous[j] / (n + 1);
            }
            previous = current;
            current = next;
        }
        // Only the first MAX_DEGREE+1 coefficients are returned, so any terms above degree 64 are
        // dropped.
        double[] result = new double[MAX_DEGREE + 1];
        System.arraycopy(current, 0, result, 0, MAX_DEGREE + 1);
        return result;
    }
}
