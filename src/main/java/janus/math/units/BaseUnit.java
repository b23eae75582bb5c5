package janus.math.units;

import janus.math.bd.BigDecimal;

/**
 * A base unit. All parameters that are not dimensionless are expressed
 * with a base unit.
 * A base unit has a name (e.g. Meter, for m), a symbol (e.g. m).
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public class BaseUnit extends Unit
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Symbol of the current base unit. */
	private String symbol;
	
	/** Name of the current base unit. */
	private String name;

	/**
	 * Base units can only be built inside this package. checkNameSymbol sees the untrimmed
	 * arguments, but the stored fields are trimmed, so " m" and "m" give equal units.
	 */
	BaseUnit(String name, String symbol)
	{
		checkNameSymbol(name, symbol);
		this.symbol = symbol.trim();
		this.name = name.trim();
	}

	/**
	 * Checks if this unit is equals to an other object.
	 *
	 * @param o the object to compare to this unit.
	 * @return true if this unit is equal to the other object.
	 */
	public boolean equals(Object o)
	{
		if (o == this) {
			return true;
		}
		if (!(o instanceof BaseUnit)) {
			return false;
		}
		BaseUnit other = (BaseUnit)o;
		// Equal units need both symbol and name equal. Two units sharing a symbol but named
		// differently are distinct.
		return symbol.equals(other.symbol) && name.equals(other.name);
	}
	
	/**
	 * Returns the hashcode value of this unit.
	 *
	 * @return the hash code value.
	 */
	public int hashCode()
	{
		// Hashing on the symbol alone stays consistent with equals, since equal units always share
		// a symbol.
		return symbol.hashCode();
	}

	/**
	 * Returns the symbol of this unit.
	 *
	 * @return the symbol of this unit.
	 */
	public String getSymbol()
	{
		return symbol;
	}

	/**
	 * Indicates if this unit has a name.
	 * Checks if this unit is named.
	 *
	 * @return true if this unit is a named.
	 */
	public boolean isNamed()
	{
		return true;
	}

	/**
	 * Returns the name of this unit
	 *
	 * @return the name of this unit.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Checks if the current unit is dimensionless.
	 *
	 * @return true if this unit is dimensionless.
	 */
	public boolean isDimensionLess()
	{
		return false;
	}

	/**
	 * Checks if the current unit is a base unit.
	 *
	 * @return true if this unit is a base unit.
	 */
	public boolean isBaseUnit()
	{
		return true;
	}

	/**
	 * Returns the coefficient of this unit when converted to base units,
	 * e.g. cm^-2 (as the unit) -> 100^-2 = 1E-4 (coefficient).
	 *
	 * @return the coefficient of this unit when converted to base units.
	 */
	public BigDecimal getBaseCoeff()
	{
		// A base unit is its own reference, so its coefficient is 1. A new instance is built on
		// every call.
		return new BigDecimal("1");
	}

	/**
	 * Returns the factors that should be multiplied to this unit when converted
	 * to base units, e. g. Newton (as the unit) -> m*kg*s^-2 (factors).
	 *
	 * @return the factors that should be multiplied to this unit when converted
   *   to base units.
	 */
	public Factors getBaseFactors()
	{
		// A base unit expands to itself at power 1. This is where the recursion over factors in
		// DerivedUnit stops.
		return new Factors(new Factor(this, 1));
	}

	/**
	 * Returns the coefficient of this unit when converted to named units,
	 * e.g. kg*m^2*s^-2 = J (named unit = Joule) -> 1 (coefficient).
	 *
	 * @return the coefficient of this unit when converted to named units.
	 */
	public BigDecimal getNamedCoeff()
	{
		return new BigDecimal("1");
	}

	/**
	 * Returns the factors that should be multiplied to this unit when converted
	 * to named units, e. g. cm^-2 (as the unit) -> cm^-2 (factors: same as
	 * unit, because there is no named unit for cm).
	 *
	 * @return the factors that should be multiplied to this unit when converted
	 *   to named units.
	 */
	public Factors getNamedFactors()
	{
		return new Factors(new Factor(this, 1));
	}

	/**
	 * Returns the prefix that would be used to write the unit, e.g. for
	 * the value "0.007 kg", if the unit is "kg" then the "unscaled" prefix is
	 * "milli" (because we would write 0.007 grams), and the "unscaled" unit is
	 * "g" (gram).
	 */
	public Prefix getUnscaledPrefix()
	{
		return Prefix.EMPTY;
	}

	/**
	 * Returns the "unscaled" unit that would be used to write the unit, e.g. for
	 * the value "0.007 kg", if the unit is "kg" then the "unscaled" prefix is
	 * "milli" (because we would write 0.007 grams), and the "unscaled" unit is
	 * "g" (gram).
	 */
	public Unit getUnscaledUnit()
	{
		// Returning itself lets BigDecimalValue.convertToValue take its prefix-shift path when the
		// other unit's unscaled unit equals this one.
		return this;
	}

	/**
	 * Returns a short String representation of this unit.
	 *
	 * @return a short String representation of this unit.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("BaseUnit[");
		sb.append(symbol);
		sb.append(",");
		sb.append(name);
		sb.append("]");
		return sb.toString();
	}
	
}
