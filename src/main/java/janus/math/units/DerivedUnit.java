package janus.math.units;

import janus.math.bd.BigDecimal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A derived unit (similar to base units). All parameters that are not
 * dimensionless are expressed with a base unit or a derived unit.
 * A derived unit has a name (e.g. Newton, for N) and symbol (e.g. N), is
 * derived from an expression involving other units (e.g. m*kg*s^-2), and may
 * also have a base coefficient (e.g. 100 for cm: 1 allows verifying that
 * the expression applies, then the coefficient transforms the expression
 * result in the right base unit: the expression allows knowing that
 * cm^-2 results in cm^-2, and the coefficient allows knowing that cm^-2 in base
 * units results in 100^-2 = 1E-4 m^-2).
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public class DerivedUnit extends Unit
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Coefficient of this unit when converted in base units. */
	private BigDecimal coeff;
	
	/** Factors from which the current unit is derived. */
	private Factors expressionFactors;

	/**
	 * Builds the current unit.
	 *
	 * @param coeff coefficient of this unit when converted in base units.
	 * @param expressionFactors factors from which the current unit is derived.
	 */
	DerivedUnit(BigDecimal coeff, Factors expressionFactors)
	{
		// No checks are made. The Factors object is kept by reference, so later changes to it
		// change this unit, its equality and its hash.
		this.coeff = coeff;
		this.expressionFactors = expressionFactors;
	}

	/**
	 * Checks if this DerivedUnit is equal to an other object.
	 *
	 * @param o the object to be compared to this DerivedUnit.
	 * @return true if this DerivedUnit is equal to the other object.
	 */
	public boolean equals(Object o)
	{
		if (o == this) {
			return true;
		}
		if (!(o instanceof DerivedUnit)) {
			return false;
		}
		DerivedUnit other = (DerivedUnit)o;
		// Equality compares the stated coefficient and expression, not their expansion. Two units
		// with the same base factors but written differently are not equal.
		return coeff.equals(other.coeff) &&
		       expressionFactors.equals(other.expressionFactors);
	}
	
	/**
	 * Returns the hashcode value of this DerivedUnit.
	 *
	 * @return the hash code value.
	 */
	public int hashCode()
	{
		return coeff.hashCode() + expressionFactors.hashCode();
	}

	/**
	 * Indicates if this unit has a name.
	 * Checks if this unit is named.
	 *
	 * @return true if this unit is a named.
	 */
	public boolean isNamed()
	{
		return false;
	}

	/** Base units first, then by symbol. */
	private static final Comparator SYMBOL_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			Unit u1 = ((Factor)o1).getUnit();
			Unit u2 = ((Factor)o2).getUnit();
			if (u1.isBaseUnit() != u2.isBaseUnit()) {
				return u1.isBaseUnit() ? -1 : 1;
			}
			return u1.getSymbol().compareTo(u2.getSymbol());
		}
	};

	/**
	 * Returns the symbol of this unit.
	 *
	 * @return the symbol of this unit.
	 */
	public String getSymbol()
	{
		// build a string of positive and negative factors
		StringBuffer sbPositive = new StringBuffer();
		StringBuffer sbNegative = new StringBuffer();
		int nbNegative = 0;
		// Factors come from a HashSet: sort them (base units first, then by symbol) so the text
		// is always the same.
		List sorted = new ArrayList(expressionFactors.getFactors());
		Collections.sort(sorted, SYMBOL_ORDER);
		Iterator it = sorted.iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			Unit u = f.getUnit();
			int p = f.getPower();
			if (p > 0) {
				if ((sbPositive.length() > 0)) {
					sbPositive.append("*");
				}
				sbPositive.append(u.getSymbol());
				if (p != 1) {
					sbPositive.append("^");
					sbPositive.append(p);
				}
			} else if (p < 0) {
				if ((sbNegative.length() > 0)) {
					sbNegative.append("*");
				}
				sbNegative.append(u.getSymbol());
				if (p != -1) {
					sbNegative.append("^");
					sbNegative.append(-p);
				}
				nbNegative++;
			} else {
				// A zero power has no written form and is rejected. toString calls this method, so
				// it throws too.
				throw new IllegalStateException("0 power factor");
			}
		}
		// case of negative factors
		if (sbNegative.length() > 0) {
			String strNegative;
			// E.g. m, kg and s^-2 give kg*m/s^2. With only m^-1 and s^-2, the
			// result is 1/(m*s^2).
			if (nbNegative > 1) { // several negative factors > make a division
				strNegative = "(" + sbNegative.toString() + ")";
			} else { // one negative factor > no need to make a division
				strNegative = sbNegative.toString();
			}
			if (sbPositive.length() > 0) {
				return sbPositive.toString() + "/" + strNegative;
			} else { // case only negative factors: we start these ones by 1/
				return "1/" + strNegative;
			}
		// case only positive factors
		} else if (sbPositive.length() > 0) {
			return sbPositive.toString();
		// case no positive / negative factors
		} else {
			// No factors at all gives an empty symbol, the same text a dimensionless unit shows.
			return "";
		}
	}

	/**
	 * Returns the name of this unit
	 *
	 * @return the name of this unit.
	 */
	public String getName()
	{
		StringBuffer sb = new StringBuffer();
		Iterator it = expressionFactors.getFactors().iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			Unit u = f.getUnit();
			int p = f.getPower();
			if ((sb.length() > 0)) {
				sb.append("*");
			}
			// Names keep negative powers as written, e.g. Meter*Second^-2, unlike the symbol,
			// which moves them after a slash.
			sb.append(u.getName());
			// case of a factor power other than 1
			if (p != 1) {
				sb.append("^");
				sb.append(p);
			}
		}
		return sb.toString();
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
		BigDecimal result = coeff;
		Iterator it = expressionFactors.getFactors().iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			Unit u = f.getUnit();
			int p = f.getPower();
			BigDecimal uBaseCoeff = u.getBaseCoeff();
			if (p > 0) {
				// Each factor's own base coefficient is raised to its power and folded in,
				// recursing through nested units. E.g. coeff 1 with a unit of coefficient 0.01 at
				// power -2 gives 1 / 0.0001 = 10000.
				result = result.multiply(uBaseCoeff.pow(p));
			} else if (p < 0) {
				// Negative powers divide with Unit.MATHCONTEXT, while positive powers multiply
				// with no such context.
				result = result.divide(uBaseCoeff.pow(-p), Unit.MATHCONTEXT);
			} else {
				throw new IllegalStateException("Power 0 factor");
			}
		}
		return result;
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
		Factors result = new Factors();
		Iterator it = expressionFactors.getFactors().iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			Unit u = f.getUnit();
			int p = f.getPower();
			Factors uBaseFactors = u.getBaseFactors();
			// Each factor's expansion is added with its power multiplied in, and opposite powers
			// cancel in Factors.addFactor. E.g. N*m^-1 with N = m*kg*s^-2 gives kg*s^-2.
			result.addFactors(uBaseFactors, p);
		}
		return result;
	}

	/**
	 * Returns the coefficient of this unit when converted to named units, e.g.
	 * kg*m^2*s^-2 = J (named unit = Joule) -> 1 (coefficient).
	 *
	 * @return the coefficient of this unit when converted to named units.
	 */
	public BigDecimal getNamedCoeff()
	{
		// Same fold as getBaseCoeff, but over each factor's named coefficient.
		BigDecimal result = coeff;
		Iterator it = expressionFactors.getFactors().iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			Unit u = f.getUnit();
			int p = f.getPower();
			BigDecimal uNamedCoeff = u.getNamedCoeff();
			if (p > 0) {
				result = result.multiply(uNamedCoeff.pow(p));
			} else if (p < 0) {
				result = result.divide(uNamedCoeff.pow(-p), Unit.MATHCONTEXT);
			} else {
				throw new IllegalStateException("Power 0 factor");
			}
		}
		return result;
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
		Factors result = new Factors();
		Iterator it = expressionFactors.getFactors().iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			Unit u = f.getUnit();
			int p = f.getPower();
			Factors uNamedFactors = u.getNamedFactors();
			// Same expansion as getBaseFactors, but over each factor's named factors.
			result.addFactors(uNamedFactors, p);
		}
		return result;		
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
		// Returning itself with no prefix means BigDecimalValue converts to or from this unit by
		// coefficient ratio, unless the other side has this same unscaled unit.
		return this;
	}

	/**
	 * Returns a short String representation of this DerivedUnit.
	 *
	 * @return a short String representation of this DerivedUnit.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DerivedUnit[");
		sb.append(this.getSymbol());
		sb.append(",");
		sb.append(this.getName());
		sb.append("=");
		sb.append(coeff);
		sb.append(",");
		sb.append(expressionFactors.toString());
		sb.append("]");
		return sb.toString();
	}
	
}
