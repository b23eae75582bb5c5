package janus.math.units;

import janus.math.bd.BigDecimal;

import java.util.Iterator;

/**
 * A named or a basic unit.
 */
public class NamedUnit extends Unit {

    /**
     * For serialization.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * The symbol for this unit. For instance "m"
     */
    private String symbol;
    
    /**
     * The name for this unit. For instance "meter"
     */
    private String name;
    
    /**
     * The coeff multiplying the unit factors if this was derived.
     */
    private BigDecimal coeff;
    
    /**
     * The dimension expression of this unit. 
     */
    private Factors expressionFactors;
    
    /**
     * Constructor.
     * @param name the name
     * @param symbol the symbol
     * @param coeff the coeff
     * @param factors the factors
     */
    NamedUnit(final String name, final String symbol, final BigDecimal coeff, 
            final Factor[] factors) {
        
        // The array is wrapped in a Factors and passed to the main constructor, so both
        // constructors run the same name and symbol checks.
        this(name, symbol, coeff, new Factors(factors));
    }
    
    /**
     * Constructor.
     * @param name the name
     * @param symbol the symbol
     * @param coeff the coeff
     * @param expressionFactors the dimension expression of this unit.
     */
    NamedUnit(final String name, final String symbol, final BigDecimal coeff, 
        final Factors expressionFactors) {
        super();
        // Name and symbol are validated before any field is set, so a null or blank name or symbol
        // throws and no half-built unit is left.
        checkNameSymbol(name, symbol);
        
        this.symbol = symbol;
        this.name = name;
        this.coeff = coeff;
        this.expressionFactors = expressionFactors;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        
        if (!(o instanceof NamedUnit)) {
            return false;
        }
        
        NamedUnit other = (NamedUnit)o;
        // Equality needs all four fields to match, while hashCode uses only the symbol. Equal
        // units always share a symbol, so the two stay consistent.
        return symbol.equals(other.symbol) && name.equals(other.name) 
        	&& coeff.equals(other.coeff) 
        	&& expressionFactors.equals(other.expressionFactors);
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Units with the same symbol but different names or coefficients share a hash bucket and
        // are then told apart by equals.
        return symbol.hashCode();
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
        return symbol;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDimensionLess() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isBaseUnit() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public BigDecimal getBaseCoeff() {
        BigDecimal result = coeff;

        // Starts from this unit's own coeff and folds in each factor's base coeff raised to its
        // power. Example: coeff 2 with a factor of power -2 whose base coeff is 10 gives 2 / 10^2
        // = 0.02.
        Iterator facIt = expressionFactors.getFactors().iterator();
        while (facIt.hasNext()) {
            Factor f = (Factor)facIt.next();
            Unit u = f.getUnit();
            int p = f.getPower();
            
            // get the coeff for this factor base unit.
            BigDecimal uBaseCoeff = u.getBaseCoeff();
            // A zero power is rejected with IllegalStateException instead of being treated as a
            // factor of 1.
            if (p > 0) {
                result = result.multiply(uBaseCoeff.pow(p)); 
            } else if (p < 0) {
                // Division can give a non-terminating expansion, so it is rounded with
                // MATHCONTEXT. Multiplication above is left exact.
                result = result.divide(uBaseCoeff.pow(-p), MATHCONTEXT); 
            } else {

                //can not happen
                throw new IllegalStateException("Power 0 factor");
            }
        }
        
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public Factors getBaseFactors() {
        Factors result = new Factors();

        // Each factor's base factors are added scaled by its power. This flattens nested named or
        // scaled units down to base units only.
        Iterator facIt = expressionFactors.getFactors().iterator();
        while (facIt.hasNext()) {
            Factor f = (Factor)facIt.next();
            Unit u = f.getUnit();
            int p = f.getPower();
            
            // get the base factors for this base factor
            Factors uBaseFactors = u.getBaseFactors();
            
            //add it to the result
            result.addFactors(uBaseFactors, p);
        }
        
        return result;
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
        // A named unit is its own unscaled unit with the zero-power EMPTY prefix. When
        // multDivideImpl merges factors, this shifts the coefficient by 0 places.
        return Prefix.EMPTY;
    }
        
    /**
     * {@inheritDoc}
     */
    public Unit getUnscaledUnit() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NamedUnit[");
        sb.append(symbol);
        sb.append(",");
        sb.append(name);
        sb.append("=");
        sb.append(coeff);
        sb.append(",");
        sb.append(expressionFactors.toString());
        sb.append("]");
        
        return sb.toString();
    }
}
