package janus.math.units;

import janus.math.bd.BigDecimal;

/**
 * A class illustrating the case of a dimensionless unit.
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public class DimensionlessUnit extends Unit
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Coefficient of this unit when converted in base units. */
	private BigDecimal coeff;

	/**
	 * Builds the current unit.
	 *
	 * @param coeff coefficient of this unit when converted in base units.
	 */
	DimensionlessUnit(BigDecimal coeff)
	{
		// The coefficient is stored as given. It is the unit's only state and drives equality,
		// hashing and conversion.
		this.coeff = coeff;
	}

	/**
	 * Checks if this DimensionlessUnit is equal to an other object.
	 *
	 * @param o the object to compare to this DimensionlessUnit.
	 * @return true if this DimensionlessUnit is equal to the other object.
	 */
	public boolean equals(Object o)
	{
		if (o == this) {
			return true;
		}
		if (!(o instanceof DimensionlessUnit)) {
			return false;
		}
		DimensionlessUnit other = (DimensionlessUnit)o;
		// Two dimensionless units are equal exactly when their coefficients are equal.
		return coeff.equals(other.coeff);
	}
	
	/**
	 * Returns the hashcode value of this DimensionlessUnit.
	 *
	 * @return the hash code value.
	 */
	public int hashCode()
	{
		return coeff.hashCode();
	}

	/**
	 * Checks if this unit is named.
	 *
	 * @return true if this unit has a name.
	 */
	public boolean isNamed()
	{
		// Counted as named even though its symbol is empty.
		return true;
	}

	/**
	 * Returns the symbol of this unit.
	 *
	 * @return the symbol of this unit.
	 */
	public String getSymbol()
	{
		// With an empty symbol, the value toString methods print the number with no unit text. A
		// derived unit with no factors shows the same text.
		return "";
	}

	/**
	 * Returns the name of this unit.
	 *
	 * @return the name of this unit.
	 */
	public String getName()
	{
		return "No dimension";
	}

	/**
	 * Returns true if this unit is dimensionless.
	 *
	 * @return true if this unit is dimensionless.
	 */
	public boolean isDimensionLess()
	{
		return true;
	}

	/**
	 * Returns true if this unit is a base unit.
	 *
	 * @return true if this unit is a base unit.
	 */
	public boolean isBaseUnit()
	{
		return false;
	}

	/**
	 * Returns the coefficient of this unit when converted to base units, e.g.
	 * cm^-2 (as the unit) -> 100^-2 = 1E-4 (coefficient).
	 *
	 * @return the coefficient of this unit when converted to base units.
	 */
	public BigDecimal getBaseCoeff()
	{
		// A value times this coefficient is a plain number. E.g. 5 in a unit of coefficient 0.01
		// converts to 0.05 in a unit of coefficient 1.
		return coeff;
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
		// Returns the shared Factors.EMPTY, since this unit carries no dimension. Adding to it
		// would change it for every holder.
		return Factors.EMPTY;
	}

	/**
	 * Returns the coefficient of this unit when converted to named units, e.g.
	 * kg*m^2*s^-2 = J (named unit = Joule) -> 1 (coefficient).
	 *
	 * @return the coefficient of this unit when converted to named units.
	 */
	public BigDecimal getNamedCoeff()
	{
		return coeff;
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
		// Same shared empty set as getBaseFactors.
		return Factors.EMPTY;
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
		return this;
	}

	/**
	 * Returns a short String representation of this DimensionlessUnit.
	 *
	 * @return a short String representation of this DimensionlessUnit.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DimensionlessUnit[");
		sb.append(coeff);
		sb.append("]");
		return sb.toString();
	}
	
}
