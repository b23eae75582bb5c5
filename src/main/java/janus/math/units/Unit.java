package janus.math.units;

import janus.math.bd.BigDecimal;
import janus.math.bd.MathContext;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Base class for all units.
 * unit.multiply, unit.divide, unit.pow, unit.invert return
 * convenient named (maybe derived) units.
 * 
 * All units are comparables through unit.isHomogeneous(other)
 * method.
 */
public abstract class Unit 
    implements Serializable {

    /**
     * For serialization.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * Dimensionless constant: 100%
     */
    public static final Unit DIMENSIONLESS = 
        new DimensionlessUnit(new BigDecimal("1"));
    
    /**
     * percent constant.
     */
    public static final Unit PERCENT = 
        new BaseUnit("per-cent", "%");
    
    //------------------
    
    /**
     * The math context for multiplying and dividing.
     */
    protected static final MathContext MATHCONTEXT = 
        MathContext.DECIMAL128;

    /**
     * Constructor.
     */
    Unit() {
        super();
    }
    
    /**
     * Utility method.
     * @param name the name
     * @param symbol the symbol
     */
    protected static void checkNameSymbol(
            final String name, final String symbol) {
        
        // The null checks come before trim(), so a null name or symbol fails with a named message
        // rather than inside trim().
        if (name == null) {
            throw new NullPointerException("name");
        }

        if (symbol == null) {
            throw new NullPointerException("symbl");
        }

        if (name.trim().length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        
        if (symbol.trim().length() <= 0) {
            throw new IllegalArgumentException("symbol is empty");
        }
    }
    
    
    /**
     * {@inheritDoc}
     */
    public abstract boolean equals(final Object o);
    
    
    /**
     * {@inheritDoc}
     */
    public abstract int hashCode();
    
    /**
     * Returns true for named units and false 
     * for units derived from those units.
     * @return true for named units and false for derived 
     *      units.
     */
    public abstract boolean isNamed();

    /**
     * Get the symbol for this unit.
     * @return symbol The symbol to get.
     */
    public abstract String getSymbol();

    /**
     * Gets the name for this unit.
     * @return name The name to get.
     */
    public abstract String getName();

    /**
     * Returns the unit coeff formed 
     * only of base unit (SI/NuclearUnit) factors.
     * @return the unit coeff.
     */
    public abstract BigDecimal getBaseCoeff();

    /**
     * Returns the factors that form this unit as only 
     * base units (SI/NuclearUnit).
     * @return the factors of this unit.
     */
    public abstract Factors getBaseFactors();
    
    /**
     * Returns the coeff for this unit, as
     * derived only of named units.
     * @return the unit coeff.
     */
    abstract BigDecimal getNamedCoeff();

    /**
     * Returns the factors that form this unit as derived
     * from named units.
     * @return the factors of this unit.
     */
    abstract Factors getNamedFactors();

    /**
     * Returns the unscaled prefix for this unit.
     * @return the unscaled prefix.
     * @see Unit#getUnscaledUnit()
     */
    public abstract Prefix getUnscaledPrefix();
    
    /**
     * Returns the unscaled unit for that unit, otherwise
     * returns itself.
     * Scaled units must return their unscaled unit (that is
     * a the base or named unit). for instance a milliMeter -> meter.
     * @return the unscaled unit.
     */
    public abstract Unit getUnscaledUnit();

    /**
     * Returns true if the passed unit is homogeneous to this
     * unit, else false. For instance "meter.isHomogeneous(kilometer)"
     * is true, "meter.isHomogeneous(minute)" is false.
     * @param u the unit to check
     * @return true if the units are homogeneous, false otherwise.
     */
    public boolean isHomogeneous(final Unit u) {
        // Only base factors are compared; coefficients are ignored. Meter and kilometer are
        // therefore homogeneous even though their coefficients differ by 1000.
        if (this == u) {
            return true;
        }
        
        Factors thisBaseFactors = getBaseFactors();
        Factors uBaseFactors = u.getBaseFactors();
        
        return thisBaseFactors.equals(uBaseFactors);
    }
    
    /**
     * Return true if this unit is dimensionless.
     * @return true if this unit is dimensionless.
     */
    public abstract boolean isDimensionLess();
    
    /**
     * Return true if this Unit is a base unit.
     * @return true if this unit is a base unit.
     */
    public abstract boolean isBaseUnit();
    
    /**
     * Returns 1 / this.
     * For instance meter.invert() == 1/meter.
     * @return  one divided by this.
     */
    public Unit invert() {
        BigDecimal thisCoeff = getNamedCoeff();
        // The reciprocal is rounded to MATHCONTEXT, e.g. a coeff of 3 gives 0.333… to 34 digits. A
        // zero coeff makes divide throw.
        BigDecimal resultCoeff = BigDecimal.ONE.divide(thisCoeff, MATHCONTEXT);

        // A dimensionless unit has no factors to negate, so only the inverted coefficient is kept.
        if (isDimensionLess()) {
            // like a multiply by 1... inverted.
            return new DimensionlessUnit(resultCoeff);
        }
        
        Factors resultFactors = new Factors();
        
        Iterator facIt = getNamedFactors().getFactors().iterator();
        while (facIt.hasNext()) {
            Factor f = (Factor)facIt.next();
            // Each named factor's power is negated, so m^2·s^-1 becomes m^-2·s.
            resultFactors.addFactor(f, -1);
        }
        
        if (isNamed()) {
            // build a derived unit with the factors.
            
            // build a name for the future derived unit.
            String name = "per " + getName();
            String symbol = "1/" + getSymbol();
            return buildUnit(resultCoeff, resultFactors);
        }
        
        // builds an (anonymous) DerivedUnit
        return buildUnit(resultCoeff, resultFactors);
    }
    
    /**
     * Returns itself ^ power.
     * For instance meter.pow(-2) == 1/(meter^2).
     * @return  itself raised to the passed power.
     */
    public Unit pow(final int power) {
        // Any unit to the power 0 returns the shared DIMENSIONLESS constant, whatever its
        // coefficient.
        if (power == 0) {
            return DIMENSIONLESS;
        }

        BigDecimal resultCoeff = getNamedCoeff();
        
        if (power > 0) {
            // A positive power is exact. A negative power divides 1 by the positive power,
            // rounded, e.g. coeff 10 with power -2 gives 0.01.
            resultCoeff = resultCoeff.pow(power);
        } else if (power < 0) {
            resultCoeff = BigDecimal.ONE.divide(resultCoeff.pow(-power), MATHCONTEXT);
        } else {

            //can not happen
            throw new IllegalStateException("Power 0 factor");
        }
        
        Factors resultFactors = new Factors();
        resultFactors.addFactors(getNamedFactors(), power);
        
        // builds an (anonymous) DerivedUnit
        return buildUnit(resultCoeff, resultFactors);
    }
    
    /**
     * Utility method.
     */
    private Unit multDivideImpl(final Unit u, final boolean mult) {
        // Named factors are used, so prefixed units such as km stay intact until the merge below.
        Factors thisFactors = getNamedFactors();
        
        Factors otherFactors = u.getNamedFactors();
        
        Factors resultFactors = new Factors();
        resultFactors.addFactors(thisFactors, 1);
        // For division the divisor's factors are added with their powers negated.
        resultFactors.addFactors(otherFactors, mult ? 1 : -1);
        
        BigDecimal thisCoeff = getNamedCoeff();
        BigDecimal otherCoeff = u.getNamedCoeff();
        
        BigDecimal resultCoeff = thisCoeff;
        if (mult) {
            resultCoeff = thisCoeff.multiply(otherCoeff);
        } else {
            resultCoeff = thisCoeff.divide(otherCoeff, MATHCONTEXT);
        }
        
        
        // factorize this result...
        Factors factorizedFactors = new Factors();
        BigDecimal factorizedCoeff = resultCoeff;
        
        // Each factor is merged with an already kept factor that has the same unscaled unit. Both
        // prefixes move into the coefficient by power10 × power places. Example: km × m moves the
        // point 3 places, giving 1000·m^2.
        Iterator it1 = resultFactors.getFactors().iterator();
        while (it1.hasNext()) {
            Factor f1 = (Factor)it1.next();
            
            Unit u1 = f1.getUnit();
            int pow1 = f1.getPower();
            
            // if factor can be factorized, factorize it
            // and set found to true.
            boolean found = false;
            
            // look if it factorizes with another factor from 
            // the result (e.g: km looks for m)
            Iterator it2 = factorizedFactors.getFactors().iterator();
            while (it2.hasNext()) {
                
                // get the factor(2).
                Factor f2 = (Factor)it2.next();
                Unit u2 = f2.getUnit();
                int pow2 = f2.getPower();
                
                // check if a factor can factorize with f1...
                // (both share the same unscaled unit)
                if (u1.getUnscaledUnit().equals(u2.getUnscaledUnit())) {
                    
                    // root is the unscaled unit for both units
                    // e.g: meter
                    Unit unscaledUnit = u1.getUnscaledUnit();
                    
                    // scale the coeff with the two prefixes.
                    factorizedCoeff = factorizedCoeff.movePointRight(
                            u1.getUnscaledPrefix().getPower10() * pow1);
                    
                    // The second prefix is applied as well, so km × mm moves +3 and then -3,
                    // giving 1·m^2.
                    factorizedCoeff = factorizedCoeff.movePointRight(
                            u2.getUnscaledPrefix().getPower10() * pow2);
                    
                    // Remove it from the list now we factorized.
                    factorizedFactors.removeFactor(f2);
                    
                    // pow(u1.getUnscaledUnit()) + pow(u2.getUnscaledUnit())...
                    // e.g: m^(-2+1) = m^-1
                    int pow = pow1 + pow2;
                    // A zero sum drops the unit completely. km / m gives coeff 1000 with no
                    // factors, which buildUnit turns into a DimensionlessUnit.
                    if (pow != 0) {
                        factorizedFactors.addFactor(new Factor(unscaledUnit, pow), 1);
                    }
                    
                    found = true;
                    // Stops at the first match. factorizedFactors has just changed under it2, and
                    // the kept factors never share an unscaled unit.
                    break;
                }

                // until the loop is ended, or break if found.
            } //it2.hasNext
            
            // An unmatched factor is kept with its prefix, so m × s stays m·s with coeff
            // unchanged.
            if (!found) {
                // add the original factor.
                factorizedFactors.addFactor(f1, 1);
            }
        } //it1.hasNext
        
        return buildUnit(factorizedCoeff, factorizedFactors);
    }
    
    
    /**
     * Returns itself * u
     * For instance meter.multiply(kilometer).
     * calling on DimensionlessUnit is not an error and returns
     * the passed unit.
     * @param u the unit to multiply
     * @return the new Unit
     */
    public Unit multiply(final Unit u) {
        return multDivideImpl(u, true);
    }

    /**
     * Returns itself / u
     * For instance meter.divide(kilometer).
     * calling on DimensionlessUnit is not an error and returns
     * the passed unit inverted.
     * @param u the divide unit
     * @return the new Unit
     */
    public Unit divide(final Unit u) {
        return multDivideImpl(u, false);
    }
    
    /**
     * {@inheritDoc}
     */
    public abstract String toString();

    // utilities
    
    /**
     * Utility method to build the best (named/base/derived)
     * unit.
     */
    static Unit buildUnit(final BigDecimal coef, final Factors factors) {
        // what kind of unit?
        
        if (factors.isEmpty()) {
            
            // Dimensionless
            if (coef.compareTo(new BigDecimal("1")) == 0) {
                // compareTo is used so only the numeric value matters. An empty factor list with
                // coeff 1 returns the shared constant.
                return Unit.DIMENSIONLESS;
            }
            return new DimensionlessUnit(coef);
        }
        
        // One factor with power 1 and coeff 1 returns that unit itself, e.g. a result that reduces
        // to exactly km yields the km unit.
        if (factors.getFactors().size() == 1) {
            Factor f = (Factor)factors.getFactors().iterator().next();
            Unit unit = f.getUnit();
            int power = f.getPower();

            // returns base or named unit.
            if (power == 1 && coef.compareTo(new BigDecimal("1")) == 0) {
                return unit;
            }
        }
        
        // Every other combination becomes an anonymous DerivedUnit holding the coefficient and
        // factors.
        return new DerivedUnit(coef, factors);
    }
}
