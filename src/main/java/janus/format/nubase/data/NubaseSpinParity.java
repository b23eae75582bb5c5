/*
 * Keeps the spin-parity text trimmed and derives parity, spin and flags from it on each call with
 * character tests, without validating the text.
 */
package janus.format.nubase.data;

import java.io.Serializable;

/**
 * Spin and parity field (Jπ) of a NUBASE line, e.g. "1/2+", "(3/2-)", "(1,2)+", "0-#",
 * "1/2- to 9/2-", "low", or the isomeric mixture keywords "mix", "fsmix", "spmix".
 * Parentheses mark uncertain values, '#' values from systematics.
 */
public class NubaseSpinParity implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private final String nubaseString;

	public NubaseSpinParity(final String s) {
		nubaseString = s.trim();
	}

	public boolean isEmpty() {
		return nubaseString.length() == 0;
	}

	public String getNubaseString() {
		return nubaseString;
	}

	/**
	 * +1 if every sign given is '+', -1 if every sign is '-', 0 with no sign or both.
	 */
	public int getParity() {
		// Tested on the whole text, so "1/2- to 9/2-" gives -1, "(1,2)+" gives +1 and "low" gives
		// 0.
		final boolean plus = nubaseString.indexOf('+') >= 0;
		final boolean minus = nubaseString.indexOf('-') >= 0;
		if (plus && !minus) {
			return +1;
		}
		if (minus && !plus) {
			return -1;
		}
		return 0;
	}

	/**
	 * The spin when the field gives one value (n or n/2; a bound "<7" or ">3" gives its limit),
	 * NaN for lists, ranges, words or no spin.
	 */
	public double getSpinDouble() {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nubaseString.length(); i++) {
			final char c = nubaseString.charAt(i);
			// Markers and signs are dropped first: "(3/2-)" becomes "3/2", which gives 1.5, and
			// "0-#" gives 0.
			if ("()#+-<>".indexOf(c) < 0) {
				sb.append(c);
			}
		}
		final String s = sb.toString().trim();
		try {
			final int slash = s.indexOf('/');
			// A slash splits numerator and denominator; any leftover text makes one of the parses
			// fail, so "1/2 to 9/2" and "1,2" give NaN.
			if (slash >= 0) {
				return Integer.parseInt(s.substring(0, slash))
					/ (double) Integer.parseInt(s.substring(slash + 1));
			}
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * True for the isomeric mixture keywords (mix, fsmix, spmix).
	 */
	public boolean isIsomericMixture() {
		return nubaseString.equals("mix") || nubaseString.equals("fsmix")
			|| nubaseString.equals("spmix");
	}

	/**
	 * True if the value comes at least partly from systematic trends ('#').
	 */
	public boolean isSystematicTrends() {
		return nubaseString.indexOf('#') >= 0;
	}

	public String toUnicodeString() {
		// Every hyphen becomes U+2212, the minus sign, including both of those in a range such as
		// "1/2- to 9/2-".
		return nubaseString.replace('-', '\u2212');
	}

	public String toString() {
		return nubaseString;
	}
}
