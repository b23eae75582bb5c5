package janus.math.units;

import janus.format.endf.filters.E11dot0;
import janus.math.bd.BigDecimal;

import java.text.DecimalFormat;

/**
* A big decimal value of exact high precision ({@link janus.math.bd.BigDecimal}).
* Value to which a unit is attached.
* 
* @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
*   ValueRange, AbstractValue, AbstractValues, Values
*
*/
public class BigDecimalValue extends Value
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Value to which the unit is attached. */
	private BigDecimal value;
	
	/**
	 * Builds a typed value to a given unit.
	 *
	 * @param value the raw ENDF value, E11.0 format.
	 * @param unit unit of the value.
	 */
	public BigDecimalValue(E11dot0 value,
	                       Unit unit)
	{
		super(unit);
		// The value goes through String.valueOf of the double, so the stored digits are those
		// Double.toString prints for it.
		this.value = new BigDecimal(String.valueOf(value.doubleValue()));
	}
	
	/**
	 * Builds a typed value to a given unit.
	 *
	 * @param value the raw value.
	 * @param unit unit of the value.
	 */
	public BigDecimalValue(BigDecimal value, Unit unit)
	{
		super(unit);
		this.value = value;
	}
	
	/**
	 * Builds a typed value to a given unit.
	 *
	 * @param value the raw value.
	 * @param unit unit of the value.
	 */
	public BigDecimalValue(int value, Unit unit)
	{
		super(unit);
		this.value = new BigDecimal(Integer.toString(value));
	}
	
	/**
	 * Returns a short String value of this BigDecimalValue.
	 *
	 * @return a short String representation of this value.
	 */
	public String toString()
	{
		String unitSymbol = unit.getSymbol();
		// A dimensionless unit has an empty symbol, so no trailing space or unit text is printed.
		return value.toPlainString() +
	         (unitSymbol.length() > 0 ? (" " + unit.getSymbol()) : "");
	}
	
	/**
	 * Returns a short String value of this BigDecimalValue, formatted according
	 * to a given decimal format.
	 *
	 * @param df the decimal format.
	 * @return a short String representation of this value.
	 */
	public String toString(DecimalFormat df)
	{
		String unitSymbol = unit.getSymbol();
		// Formatting goes through doubleValue, so digits beyond double precision never appear in
		// this form.
		return df.format(value.doubleValue()) +
	           (unitSymbol.length() > 0 ?
						    (" " + unit.getSymbol()) :
							  "");
	}
	
	/**
	 * Converts the value to another unit (if possible in case of homogeneous
	 * units).
	 *
	 * @param u unit to which the value is converted.
	 * @return the converted value.
	 */
	public Value convertToValue(Unit u)
  {
		if (!unit.isHomogeneous(u)) {
			throw new UnitException(unit, u);
		}
		Unit thisUnscaledUnit = unit.getUnscaledUnit();
		Unit otherUnscaledUnit = u.getUnscaledUnit();
		BigDecimal convertedValue;
		if (thisUnscaledUnit.equals(otherUnscaledUnit)) {
			Prefix thisPrefix = unit.getUnscaledPrefix();
			Prefix otherPrefix = u.getUnscaledPrefix();
		    // Both units share an unscaled unit, so only their prefixes differ and the value is
		    // shifted by the difference of their powers of ten. E.g. powers 3 and 0 give scale 3,
		    // and 2.5 becomes 2500.
		    int scale = thisPrefix.getPower10() - otherPrefix.getPower10();
		    convertedValue = value.scaleByPowerOfTen(scale);
		} else {
		    // Otherwise the ratio of base coefficients is used, to the digits of Unit.MATHCONTEXT.
		    // E.g. 0.01 over 1 gives k = 0.01, and 250 becomes 2.5.
		    BigDecimal k = ((unit.getBaseCoeff()).divide(u.getBaseCoeff(), Unit.MATHCONTEXT));
		    convertedValue = value.multiply(k);
		}
		return new BigDecimalValue(convertedValue, u);
	}
		
	/**
	 * Returns the type of this typed value: double or BigDecimal.
	 *
	 * @return the this typed value's type.
	 */
	public int getType()
	{
		return 2;
	}
	
	/**
	 * Returns the value expressed as a BigDecimal in another unit (if possible
	 * in case of homogeneous units).
	 *
	 * @param u unit to which the value is converted.
	 * @return the converted value as a BigDecimal.
	 */
	public BigDecimal bigDecimalValue(Unit u) {
		if (unit.equals(u)) {
			return value;
		} else {
			Value converted = this.convertToValue(u);
			// The converted value already has unit u, so this call ends in its same-unit branch.
			return converted.bigDecimalValue(u);
		}
	}
	
	/**
	 * Returns the value expressed as a double number in another unit (if
	 * possible in case of homogeneous units).
	 *
	 * @param u unit to which the value is converted.
	 * @return the converted value as a double number.
	 */
	public double doubleValue(Unit u) {
		if (unit.equals(u)) {
			return value.doubleValue();
		} else {
			Value converted = this.convertToValue(u);
			return converted.doubleValue(u);
		}
	}
	
	/**
	 * Compares this BigDecimalValue with another BigDecimalValue. Their units
	 * must be homogeneous.
	 * @param o the other BigDecimalValue with homogeneous units.
	 * @return a negative integer, zero, or a positive integer as this value is
	 *   less than, equal to, or greater than the other value.
	 */
	protected int compareToSameType(Value o)
	{
		// Throws ClassCastException unless o is a BigDecimalValue, so callers must pair values of
		// the same getType.
		BigDecimalValue other = (BigDecimalValue)o;
		if (unit.equals(other.unit)) {
			return value.compareTo(other.value);
		} else {
		    if (!unit.isHomogeneous(other.unit)) {
			    throw new UnitException(unit, other.unit);
			}
		    // Both values are brought to base units: each value times its unit's base coefficient.
		    // E.g. 250 at coefficient 0.01 against 2.5 at coefficient 1 gives 2.5 against 2.5.
		    BigDecimal convertedOther = other.value.multiply(other.unit.getBaseCoeff());
		    return value.multiply(unit.getBaseCoeff()).compareTo(convertedOther);
	    }
	}
	
	/**
	 * Checks if the current typed value is an infinite value.
	 *
	 * @return true if the value is infinite.
	 */
	public boolean isInfinite()
	{
		return false;
	}
	
	/**
	 * Multiplies this BigDecimalValue by a double number. The multiplication
	 * should not result in the generation of an infinite value.
	 * 
	 * @param d double number with which the BigDecimalValue must be multiplied.
	 * @return the result as a DoubleValue.
	 */
	public Value multiply(double d)
	{
		// The result is a DoubleValue, so the product is held only to double precision and its
		// getType is 1.
		return new DoubleValue(value.doubleValue() * d, unit);
	}
	
	/**
	 * Adds another value to this value.
	 *
	 * @param v the other value.
	 * @return the resulting value.
	 */
	public Value add(Value v)
	{
		if (unit.equals(v.unit)) {
			return new BigDecimalValue(value.add(v.bigDecimalValue(v.unit)), unit);
		} else {
			convertToValue(unit);
			// v is read in this unit, and the sum keeps this unit and stays a BigDecimalValue
			// whatever v's type.
			return new BigDecimalValue(value.add(v.bigDecimalValue(unit)), unit);
		}
	}
	
	/**
	 * Subtracts another value to this value.
	 *
	 * @param v the other value.
	 * @return the resulting value.
	 */
	public Value subtract(Value v)
	{
		if (unit.equals(v.unit)) {
			return new BigDecimalValue(value.subtract(v.bigDecimalValue(v.unit)), unit);
		} else {
			convertToValue(unit);
			return new BigDecimalValue(value.subtract(v.bigDecimalValue(unit)), unit);
		}
	}
	
	/**
	 * Returns the sign of this BigDecimalValue.
	 *
	 * @return -1 if it is a negative value, 0 if it is zero and 1 if it is
	 *   a positive value.
	 */
	public int getSign()
	{
		return value.signum();
	}
	
	/**
	 * Returns the absolute value corresponding to this value.
	 * 
	 * @return the absolute value corresponding to this value.
	 */
	public Value abs()
	{
		if (value.signum() >= 0) {
			return this;
		} else {
			return new BigDecimalValue(value.abs(), unit);
		}
	}

}
