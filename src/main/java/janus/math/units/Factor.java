package janus.math.units;

import java.io.Serializable;

/**
 * A base unit factor (e.g. Meter to power 3 = m^3). Used to express other
 * units.
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public class Factor implements Serializable
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Unit of this factor. */
	private Unit unit;

	/** Power of this factor. */
	private int power;

	/**
	 * Builds a base unit factor.
	 *
	 * @param unit unit of the current factor.
	 * @param power power of the current factor.
	 */
	public Factor(Unit unit, int power)
	{
		// No checks are made: a zero power is accepted here, though DerivedUnit's symbol and
		// coefficient code throw on it.
		this.unit = unit;
		this.power = power;
	}

	/**
	 * Checks if this Factor is equal to another object.
	 *
	 * @param o the other Factor to compare to this one.
	 * @return true if this Factor is equal to the other Factor.
	 */
	public boolean equals(Object o)
	{
		if (o == this) {
			return true;
		}

		if (!(o instanceof Factor)) {
			return false;
		}
		Factor oFactor = (Factor)o;
		// Units are compared with equals, so distinct but equal unit objects make equal factors.
		return (unit.equals(oFactor.unit)) && (power == oFactor.power);
	}
	
	/**
	 * Returns the hashcode value of this Factor.
	 *
	 * @return the hash code value.
	 */
	public int hashCode()
	{
		// Stays consistent with equals, since both terms depend only on unit and power.
		int r = unit.hashCode() + 10 * power;
		return r;
	}

	/**
	 * Returns the power of this factor.
	 *
	 * @return the power of this factor.
	 */
	public int getPower()
	{
		return power;
	}

	/**
	 * Returns the unit of this factor.
	 *
	 * @return the unit of this factor.
	 */
	public Unit getUnit()
	{
		return unit;
	}

	/**
	 * Returns the power of this factor to the given power.
	 *
	 * @param p the power required for this factor.
	 * @return the resulting factor.
	 */
	public Factor pow(int p)
	{
		// Powers multiply, e.g. m^2 raised to -3 gives m^-6.
		return new Factor(unit, power * p);
	}

	/**
	 * Returns a string representation of this Factor.
	 *
	 * @return the string representation of this Factor.
	 */
	public String toString()
	{
		return "(" + unit + "^" + power + ")";
	}
	
}
