package janus.math.units;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * An abstract value: either a single value, or a range between a min value
 * and a max value (both included). Min and max values cannot be infinite.
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public abstract class AbstractValue implements Comparable, Serializable
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Checks if this abstract value is a range of values.
	 * 
	 * @return true if this abstract value is a range of values.
	 */
	abstract public boolean isRange();
		
	/**
	 * Returns this abstract value as a range of values, if it is a range.
	 * Precondition: {@link #isRange()} must be true, otherwise the method will
	 * fail and an exception is thrown.
	 *
	 * @return this abstract value as a range.
	 */
	abstract public ValueRange getRange();
	
	/**
	 * Returns this abstract value as a single value, if it is a single value.
	 * Precondition: {@link #isRange()} must be false, otherwise the method will
	 * fail and an exception is thrown.
	 *
	 * @return this abstract value as a single value.
	 */
	abstract public Value getValue();
	
	/**
	 * Returns a string representing this abstract value, using its default
	 * number format.
	 * 
	 * @return a string representing this abstract value.
	 */
	abstract public String toString();
	
	/**
	 * Returns a string representing this abstract value, using a given number
	 * format.
	 * 
	 * @param df number format used.
	 * @return a string representing this abstract value.
	 */
	abstract public String toString(DecimalFormat df);

	/**
	 * Compares this abstract value with another abstract value.
	 *
	 * @param o the other abstract value.
	 * @return a negative integer, zero, or a positive integer as this abstract
	 *   value is less than, equal to, or greater than the other value.
	 */
	public int compareTo(Object o)
	{
		// Throws ClassCastException when o is not an AbstractValue; the cast comes before any
		// other check.
		AbstractValue other = (AbstractValue)o;
		if (this.isRange()) {
			if (other.isRange()) {
				// Both sides are ranges, so the order is whatever ValueRange.compare gives.
				return ValueRange.compare(this.getRange(), other.getRange());
			} else {
				// A range is placed against a single value by its min alone. A range whose min
				// equals the value therefore compares as 0 with it, whatever its max.
				return Value.compare(this.getRange().getMin(), other.getValue());
			}
		} else {
			if (other.isRange()) {
				// Same rule from the other side: only the range's min takes part.
				return Value.compare(this.getValue(), other.getRange().getMin());
			} else {
				return Value.compare(this.getValue(), other.getValue());
			}
		}
	}
	
	/**
	 * Multiplies this value by a double number.
	 * 
	 * @param f double number with which this value is multiplied.
	 * @return the resulting abstract value.
	 */
	abstract public AbstractValue scalMult(double f);
	
	/**
	 * Converts the abstract value to a given unit.
	 *
	 * @param unit unit to which the current abstract value is converted.
	 * @return the converted abstract value.
	 * @exception UnitException if the value cannot be converted.
	 */
	abstract public AbstractValue convertTo(Unit unit);
	
}
