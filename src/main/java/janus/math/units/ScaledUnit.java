/*
 * Pairs a Prefix with an inner unit. Prefix.unit creates one only when power10 is nonzero. Name
 * and symbol are the prefix text followed by the inner unit's text. The prefix scales only the
 * base coefficient, and dimensions come from the inner unit, so a scaled unit stays homogeneous
 * with its inner unit. Unit.multDivideImpl reads getUnscaledPrefix and getUnscaledUnit to merge
 * factors sharing an inner unit.
 */
package janus.math.units;

import janus.math.bd.BigDecimal;

/**
 * A scaled basic or named unit.
 */
public class ScaledUnit extends Unit {
    
    /**
     * For serialization.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * The prefix for this scaled unit.
     */
    private Prefix prefix;
        
    /**
     * The base unit for this scaled unit.
     */
    private Unit unit;
    
    /**
     * Constructor.
     */
    ScaledUnit(final Prefix prefix, final Unit unit) {
        // Neither argument is checked, so a null prefix or unit only fails later, for instance in
        // equals, hashCode or getSymbol.
        super();
        this.prefix = prefix;
        this.unit = unit;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        
        if (!(o instanceof ScaledUnit)) {
            return false;
        }
        
        ScaledUnit other = (ScaledUnit)o;
        // Prefix.equals compares only power10, so equality means the same power of ten over an
        // equal inner unit.
        return prefix.equals(other.prefix) && unit.equals(other.unit);
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Sums power10 and the inner hash, which stays consistent with equals since both depend
        // only on those two values.
        return prefix.hashCode() + unit.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNamed() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String getSymbol() {
        // For instance kilo with meter gives "k" + "m" = "km".
        return prefix.getSymbol() + unit.getSymbol();
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return prefix.getName() + unit.getName();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDimensionLess() {
        return unit.isDimensionLess();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isBaseUnit() {
        // can not be a base unit, since 
        // it is a scaled unit.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public BigDecimal getBaseCoeff() {
        // With power10 3 the string is "1E3", i.e. 1000, and milli gives "1E-3". The result is
        // that times the inner unit's base coeff.
        BigDecimal prefixCoeff = 
            new BigDecimal("1E" + prefix.getPower10());
        return prefixCoeff.multiply(unit.getBaseCoeff());
    }

    /**
     * {@inheritDoc}
     */
    public Factors getBaseFactors() {
        // A prefix changes no dimension, so the inner unit's base factors are returned unchanged.
        return unit.getBaseFactors();
    }

    /**
     * {@inheritDoc}
     */
    public BigDecimal getNamedCoeff() {
        //always 1
        return new BigDecimal("1");
    }

    /**
     * {@inheritDoc}
     */
    public Factors getNamedFactors() {
        //itself
        return new Factors(new Factor(this, 1));
    }
    
    /**
     * {@inheritDoc}
     */
    public Prefix getUnscaledPrefix() {
        // Example in multDivideImpl: km times m shares the unscaled meter, so the coeff moves
        // right by 3×1 to 1000 and the powers add to m^2.
        return prefix;
    }
    
    /**
     * {@inheritDoc}
     */
    public Unit getUnscaledUnit() {
        return unit;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ScaledUnit[");
        sb.append(prefix);
        sb.append(",");        
        sb.append(unit.toString());
        sb.append("]");
        
        return sb.toString();
    }
}
