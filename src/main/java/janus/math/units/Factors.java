package janus.math.units;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A factor set, composed of {@link janus.math.units.Factor} a
 * collection.
 * 
 * @see janus.math.units.Unit, Factor, Units, Constant, Prefix, Value,
 *   ValueRange, AbstractValue, AbstractValues, Values
 *
 */
public class Factors implements Serializable
{
	/**
	 * UID used for serialization compatibility. Updated when actual content is
	 * changed.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	/** Empty factors. */
	public static final Factors EMPTY = new Factors(new HashMap());

	/** Factors collection. */
	private Map map;
	
	/**
	 * Builds a container of factors (units, power).
	 *
	 * @param map the map containing factors.
	 */
	private Factors(Map map)
	{
		// Keeps the given map itself. EMPTY is built this way, so it is one shared instance that
		// addFactor could still change.
		this.map = map;
	}

	/**
	 * Builds an empty container of factors.
	 */
	public Factors()
	{
		this.map = new HashMap();
	}
	
	/**
	 * Builds a container of a given factor, power 1.
	 *
	 * @param f the factor.
	 */
	public Factors(Factor f)
	{
		this();
		// A multiplier of 1 keeps the factor's own power.
		addFactor(f, 1);
	}
	
	/**
	 * Builds a container of several factors, power 1.
	 *
	 * @param array the list of factors.
	 */
	public Factors(Factor[] array)
	{
		this();
		for (int i = 0; i < array.length; i++) {
			addFactor(array[i], 1);
		}
	}
	
	/**
	 * Adds a factor to the container, elevated to (own power) * power.
	 *
	 * @param f the factor.
	 * @param power the power.
	 */
	public void addFactor(Factor f, int power)
	{
		Unit u = f.getUnit();
		// Keys are units and values their total power. A first entry is stored with its power even
		// if that is 0; only a sum reaching 0 removes the unit.
		if (!map.containsKey(u)) { // case of a new unit
			int factorPower = f.getPower() * power;
			map.put(u, new Integer(factorPower));
		} else { // case of an existing unit
			int oldPower = ((Integer)(map.get(u))).intValue();
			int newPower = oldPower + (f.getPower() * power);
			// E.g. with m^2 held, adding m at power -2 gives 2 - 2 = 0, so m is dropped.
			if (newPower == 0) { // case of expression negating the factor
				map.remove(u);
			} else {
				map.put(u, new Integer(newPower));
			}
		}
	}
	
	/**
	 * Adds several factors to the container, elevated to (each of their power) *
	 * power.
	 *
	 * @param factors the factors.
	 * @param power the power.
	 */
	public void addFactors(Factors factors, int power) {
		Iterator it = factors.getFactors().iterator();
		while (it.hasNext()) {
			Factor f = (Factor)(it.next());
			addFactor(f, power);
		}
	}
	
	/**
	 * Removes a factor (if present in the container).
	 *
	 * @param f the factor.
	 */
	public void removeFactor(Factor f)
	{
		// Removes the whole unit entry, whatever power f carries.
		map.remove(f.getUnit());
	}
	
	/**
	 * Checks if the current factor container is empty.
	 *
	 * @return true if the container is empty.
	 */
	public boolean isEmpty()
	{
		return map.isEmpty();
	}

	/**
	 * Checks if this Factors object is equal to another object.
	 *
	 * @param o the object to which this object is compared to.
	 * @return true if this Factors object is equal to the other object.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Factors)) {
			return false;
		}
		Factors other = (Factors)o;
		// Map equality ignores insertion order, so the same units and powers added in any order
		// compare equal.
		return map.equals(other.map);
	}
	
	/**
	 * Returns the hashcode value of this Factors.
	 *
	 * @return the hash code value.
	 */
	public int hashCode() {
		return map.hashCode();
	}
	
	/**
	 * Returns the factors container.
	 *
	 * @return the factors container.
	 */
	public Set getFactors()
	{
		// Each call returns a fresh set of fresh Factor objects, so changing it leaves this
		// container untouched. Its iteration order is not fixed.
		Set set = new HashSet();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Unit unit = (Unit)(e.getKey());
			int power = ((Integer)(e.getValue())).intValue();
			set.add(new Factor(unit, power));
		}
		return set;
	}
	
	/**
	 * Returns the positive power factors as a set.
	 *
	 * @return the set of positive factors.
	 */
	public Set getPositiveFactors()
	{
		Set result = new HashSet();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Unit unit = (Unit)(e.getKey());
			int power = ((Integer)(e.getValue())).intValue();
			if (power > 0) {
				result.add(new Factor(unit, power));
			}
		}
		return result;
	}
	
	/**
	 * Returns negative power factors as a set.
	 *
	 * @return the negative power factors as a set.
	 */
	public Set getNegativeFactors()
	{
		Set result = new HashSet();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Unit unit = (Unit)(e.getKey());
			int power = ((Integer)(e.getValue())).intValue();
			if (power < 0) {
				// Powers stay negative in the result, e.g. s^-2 is returned with power -2.
				result.add(new Factor(unit, power));
			}
		}
		return result;
	}
	
	/**
	 * Returns a short String representation of the factors.
	 *
	 * @return A short String representation of the factors.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Factors[");
		int i = 0;
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Unit unit = (Unit)(e.getKey());
			int power = ((Integer)(e.getValue())).intValue();
			if (i > 0) {
				// Entries are joined with a dot, in map order.
				sb.append(".");
			}
			sb.append(unit.getSymbol());
			if (power != 1) {
				sb.append("^");
				sb.append(power);
			}
			i++;
		}
		sb.append("]");
		return sb.toString();
	}

}
