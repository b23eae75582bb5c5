/*
 * Wraps an immutable java.math.BigDecimal: each arithmetic call unwraps the operands, runs the
 * java.math operation and wraps the result in a new object. Results therefore carry java.math's
 * scale and rounding. The MathContext wrapper of this package is read through its package-private
 * field.
 */
package janus.math.bd;

import java.io.Serializable;

/**
 * Exact decimal number, with the Java 5 API the unit code uses. Delegates to
 * java.math.BigDecimal, keeping its text and rounding.
 */
public final class BigDecimal implements Serializable, Comparable {

    public static final long serialVersionUID = 5350643909130537284L;

    public static final BigDecimal ONE = new BigDecimal(java.math.BigDecimal.ONE);

    private final java.math.BigDecimal bd;

    /**
     * Throws NumberFormatException for text that java.math.BigDecimal can't parse.
     */
    public BigDecimal(String val) {
        bd = new java.math.BigDecimal(val);
    }

    public BigDecimal(java.math.BigDecimal val) {
        bd = val;
    }

    public BigDecimal add(BigDecimal other) {
        return new BigDecimal(bd.add(other.bd));
    }

    public BigDecimal subtract(BigDecimal other) {
        return new BigDecimal(bd.subtract(other.bd));
    }

    public BigDecimal multiply(BigDecimal other) {
        return new BigDecimal(bd.multiply(other.bd));
    }

    public BigDecimal divide(BigDecimal divisor, MathContext mc) {
        return new BigDecimal(bd.divide(divisor.bd, mc.mc));
    }

    /** Result scale is this.scale(), as in java.math. */
    public BigDecimal divide(BigDecimal divisor, int roundingMode) {
        // The int must be one of java.math.BigDecimal's ROUND_ constants; RoundingMode.valueOf
        // rejects any other value with IllegalArgumentException.
        return new BigDecimal(bd.divide(divisor.bd, java.math.RoundingMode.valueOf(roundingMode)));
    }

    public BigDecimal pow(int n) {
        return new BigDecimal(bd.pow(n));
    }

    public BigDecimal movePointRight(int n) {
        // Keeps the scale at zero or more: with n = 3, 1.5 gives 1500, where scaleByPowerOfTen
        // gives 1.5E+3.
        return new BigDecimal(bd.movePointRight(n));
    }

    public BigDecimal scaleByPowerOfTen(int n) {
        return new BigDecimal(bd.scaleByPowerOfTen(n));
    }

    public BigDecimal abs() {
        return new BigDecimal(bd.abs());
    }

    public int signum() {
        return bd.signum();
    }

    public int compareTo(BigDecimal other) {
        return bd.compareTo(other.bd);
    }

    public int compareTo(Object o) {
        // Objects of other types fail with ClassCastException.
        return compareTo((BigDecimal) o);
    }

    public double doubleValue() {
        return bd.doubleValue();
    }

    public String toPlainString() {
        return bd.toPlainString();
    }

    public String toString() {
        return bd.toString();
    }

    public boolean equals(Object o) {
        // Scale counts, as in java.math: 2.0 and 2.00 are not equal, though compareTo gives 0.
        return (o instanceof BigDecimal) && bd.equals(((BigDecimal) o).bd);
    }

    public int hashCode() {
        return bd.hashCode();
    }
}
