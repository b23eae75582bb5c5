/*
 * Turns the half-life unit text of a NUBASE line into a number of seconds. Minutes, hours and days
 * have fixed values, and a unit ending in 's' or 'y' is an SI prefix factor times one second or
 * one year.
 */
package janus.format.nubase.data;

import java.io.Serializable;

/**
 * Unit of the half-life of a NUBASE line: s, m, h, d, y, or a prefixed second (ys ... ms) or
 * year (ky ... Yy).
 */
public class NubaseHalfLifeUnit implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	/** seconds in a year of 365.2422 days */
	private static final double YEAR = 31556926.0;

	/**
	 * The index i of a prefix gives the factor 10^(3(i-8)); the blank at index 8 marks exponent
	 * zero and is never accepted itself, so 'm' (7) gives 1e-3 and 'k' (9) gives 1e3.
	 */
	private static final String PREFIXES = "yzafpnum kMGTPEZY";

	private final String nubaseString;

	public NubaseHalfLifeUnit(final String field) {
		nubaseString = field.trim();
	}

	public String getNubaseString() {
		return nubaseString;
	}

	/**
	 * Seconds in one unit, NaN for an empty or unknown unit.
	 */
	public double getSecondsValue() {
		// A lone "m" means minutes; "ms" falls to the 's' branch below and gives 1e-3, and "ky"
		// gives 1e3 years.
		if (nubaseString.equals("m")) {
			return 60.0;
		} else if (nubaseString.equals("h")) {
			return 3600.0;
		} else if (nubaseString.equals("d")) {
			return 86400.0;
		} else if (nubaseString.endsWith("s")) {
			return prefixFactor(nubaseString.substring(0, nubaseString.length() - 1));
		} else if (nubaseString.endsWith("y")) {
			return YEAR * prefixFactor(nubaseString.substring(0, nubaseString.length() - 1));
		}
		return Double.NaN;
	}

	/**
	 * 10^(3k) for an SI prefix (y = 1e-24 ... Y = 1e24), 1 for none, NaN if unknown.
	 */
	private static double prefixFactor(final String prefix) {
		if (prefix.length() == 0) {
			return 1.0;
		}
		final int i = prefix.length() == 1 ? PREFIXES.indexOf(prefix.charAt(0)) : -1;
		if (i < 0 || prefix.charAt(0) == ' ') {
			return Double.NaN;
		}
		return Math.pow(10.0, 3 * (i - 8));
	}

	public String toString() {
		return nubaseString;
	}
}
