/*
 * Holds the trimmed half-life text of a NUBASE line and answers questions about it with string
 * tests; only getValue parses the text, and it never throws.
 */
package janus.format.nubase.data;

import java.io.Serializable;

/**
 * Half-life field of a NUBASE line: a number (possibly with '#', '<', '>' or '~'), "stbl"
 * (stable), "p-unst" (particle unstable) or, for an isomeric mixture, the production ratio.
 */
public class NubaseHalfLife implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private final String nubaseString;

	public NubaseHalfLife(final String field) {
		nubaseString = field.trim();
	}

	public boolean isEmpty() {
		return nubaseString.length() == 0;
	}

	public boolean isStable() {
		return nubaseString.equals("stbl");
	}

	public boolean isPUnstable() {
		return nubaseString.equals("p-unst");
	}

	/**
	 * For an isomeric mixture, the production ratio of the excited state to the ground state.
	 */
	public String getIsomericMixtureProductionRatio() {
		// Drops an "R=" prefix, so "R=0.5" gives "0.5"; any other text is returned whole.
		return nubaseString.startsWith("R=") ? nubaseString.substring(2).trim() : nubaseString;
	}

	/**
	 * The number given, in the field's unit; NaN if there is none.
	 */
	public double getValue() {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nubaseString.length(); i++) {
			final char c = nubaseString.charAt(i);
			// The markers '<', '>', '~' and '#' are stripped before parsing, so ">20#" reads as
			// 20, while "stbl", "p-unst" and an empty field fall to NaN.
			if ("<>~#".indexOf(c) < 0) {
				sb.append(c);
			}
		}
		try {
			return Double.parseDouble(sb.toString().trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public String getNubaseString() {
		return nubaseString;
	}

	public String toString() {
		return nubaseString;
	}
}
