package janus.math.units;

import janus.math.bd.BigDecimal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A double value (Java double). Value to which a unit is attached.
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public class DoubleValue extends Value
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Value to which the unit is attached. */
	private double value;
	
	/** Default decimal format. */
	private static final DecimalFormat DEFAULT_DECIMALFORMAT =
		new DecimalFormat(
				"###0.###",
				new DecimalFormatSymbols(Locale.ENGLISH));
	
	/**
	 * Builds a typed value to a given unit.
	 *
	 * @param value the raw value.
	 * @param unit unit of the value.
	 */
	public DoubleValue(double value, Unit unit)
	{
		super(unit);
		this.value = value;
	}
	
	/**
	 * Returns a short String representation of this DoubleValue.
	 *
	 * @return a short String representation of this DoubleValue.
	 */
	public String toString()
	{
		String unitSymbol = unit.getSymbol();
		// Double.toString may give exponent form, e.g. 1.0E-5, and an empty symbol adds nothing.
		return Double.toString(value) +
	         (unitSymbol.length() > 0 ? (" " + unit.getSymbol()) : "");
	}
	
	/**
	 * Returns a short String value of this DoubleValue, formatted according
	 * to a given decimal format.
	 *
	 * @param df the decimal format.
	 * @return a short String representation of this value.
	 */
	public String toString(DecimalFormat df)
	{
		String unitSymbol = unit.getSymbol();
		return df.format(value) +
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
		// There is no prefix path here: the base-coefficient ratio is always used, computed in
		// double. E.g. 250 at coefficient 0.01 into coefficient 1 gives 2.5.
		double convertedValue =
		  (value * unit.getBaseCoeff().doubleValue()) /
		  u.getBaseCoeff().doubleValue();
		return new DoubleValue(convertedValue, u);
	}
		
	/**
	 * Returns the type of this typed value: double or BigDecimal.
	 *
	 * @return the this typed value's type.
	 */
	public int getType()
	{
		// 1 marks the double kind; BigDecimalValue returns 2.
		return 1;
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
			// Built from Double.toString text, so the digits are those it prints for the double.
			return new BigDecimal(String.valueOf(value));
		} else {
			Value converted = this.convertToValue(u);
			// The converted value has unit u, so this call ends in the same-unit branch.
			return converted.bigDecimalValue(u);
		}
	}
	
	/**
	 * Returns the converted value as a double number.
	 *
	 * @param u unit to which the value is converted.
	 * @return the converted value as a double number.
	 */
	public double doubleValue(Unit u) {
		if (unit.equals(u)) {
			return value;
		} else {
			Value converted = this.convertToValue(u);
			return converted.doubleValue(u);
		}
	}
	
	/**
	 * Compares this DoubleValue with another DoubleValue. Their units must be
	 * homogeneous.
	 * 
	 * @param o the other DoubleValue with homogeneous units.
	 * @return a negative integer, zero, or a positive integer as this value is
	 *   less than, equal to, or greater than the other value.
	 */
	protected int compareToSameType(Value o)
	{
		// Throws ClassCastException unless o is a DoubleValue.
		DoubleValue other = (DoubleValue)o;
		if (unit.equals(other.unit)) {
			// Double.compare puts NaN above every other value and -0.0 below 0.0.
			return Double.compare(value, other.value);
		} else {
		    if (!unit.isHomogeneous(other.unit)) {
			    throw new UnitException(unit, other.unit);
			}
		    // The other value is expressed in this unit, the same way as in convertToValue.
		    double convertedOther =
			  (other.value * other.unit.getBaseCoeff().doubleValue()) /
			  unit.getBaseCoeff().doubleValue();
		    return Double.compare(value, convertedOther);
	    }
	}
	
	/**
	 * Checks if the current typed value is an infinite value.
	 *
	 * @return true if the value is infinite.
	 */
	public boolean isInfinite()
	{
		// NaN is not counted as infinite.
		return Double.isInfinite(value);
	}

	/**
	 * Multiplies this DoubleValue by a double number. The multiplication
	 * should not result in the generation of an infinite value.
	 *
	 * @param d double number with which the DoubleValue must be multiplied.
	 * @return the result as a DoubleValue.
	 */
	public Value multiply(double d)
	{
		return new DoubleValue(value * d, unit);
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
		    return new DoubleValue(value + v.doubleValue(v.unit), unit);
		} else {
		    // v is read in this unit. The result keeps this unit and is always a DoubleValue, even
		    // when v is a BigDecimalValue.
		    return new DoubleValue(value + v.doubleValue(unit), unit);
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
		    return new DoubleValue(value - v.doubleValue(v.unit), unit);
		} else {
		    return new DoubleValue(value - v.doubleValue(unit), unit);
		}
	}
	
	/**
	 * Returns the sign of this DoubleValue.
	 * 
	 * @return -1 if it is a negative value, 0 if it is zero and 1 if it is
	 *   a positive value.
	 */
	public int getSign()
	{
		// -0.0 == 0.0 holds, so negative zero has sign 0.
		if (value == 0.0) {
			return 0;
		} else if (value > 0) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Returns the absolute value corresponding to this value.
	 * 
	 * @return the absolute value corresponding to this value.
	 */
	public Value abs()
	{
		// -0.0 passes this test, so for negative zero this same object is returned.
		if (value >= 0) {
			return this;
		} else {
			return new DoubleValue(-value, unit);
		}
	}

}
