/*
 * Wraps a java.math.MathContext; the constructor is private, so DECIMAL128 is the only instance,
 * and BigDecimal.divide reads the wrapped context through the package-private field.
 */
package janus.math.bd;

import java.io.Serializable;

/**
 * Precision and rounding of a BigDecimal operation (over java.math.MathContext).
 */
public final class MathContext implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** 34 digits, half-even rounding. */
    public static final MathContext DECIMAL128 = new MathContext(java.math.MathContext.DECIMAL128);

    final java.math.MathContext mc;

    private MathContext(java.math.MathContext mc) {
        this.mc = mc;
    }

    public String toString() {
        return mc.toString();
    }
}
