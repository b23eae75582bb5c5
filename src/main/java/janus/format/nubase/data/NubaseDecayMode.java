/*
 * Splits one decay mode string into code, relation, value and uncertainty. It checks only that a
 * code exists and that a given value parses as a number, and it keeps the trimmed original for
 * getNubaseString and toString. The Unicode methods rebuild a readable form from the parts.
 */
package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;

import java.io.Serializable;

/**
 * One decay mode of a NUBASE line, e.g. "B-=100", "A=82 14", "SF<0.014", "B+ ?",
 * "IT LE 0.05", "B-~100", or the isotopic abundance "IS=99.2745 106".
 * The intensity (in %) is given with a relation (=, <, >, ~, LE, GE or none) and an uncertainty
 * in units of its last digits (or "+a-b"); '?' means unknown.
 */
public class NubaseDecayMode implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private static final String ISOTOPIC_ABUNDANCE = "IS";

	private final String nubaseString;
	private final String code;
	/** "", "=", "<", ">", "~", "LE" or "GE" */
	private final String relation;
	/** "?" when unknown */
	private final String value;
	/** "" when not given */
	private final String uncertainty;

	/**
	 * @throws NUBASE_Exception if the mode has no code or its intensity is not a number
	 */
	public NubaseDecayMode(final String s) throws NUBASE_Exception {
		nubaseString = s.trim();
		int end = 0;
		// The code runs up to the first '=', '<', '>', '~' or blank: "A=82 14" gives "A", "IT LE
		// 0.05" gives "IT", and "B+ ?" gives "B+".
		while (end < nubaseString.length() && "=<>~ ".indexOf(nubaseString.charAt(end)) < 0) {
			end++;
		}
		code = nubaseString.substring(0, end);
		if (code.length() == 0) {
			throw new NUBASE_Exception("No decay mode code in [" + s + "]");
		}
		String rest = nubaseString.substring(end).trim();
		// LE and GE are checked first because they are two letters, not one of the single symbols.
		if (rest.startsWith("LE") || rest.startsWith("GE")) {
			relation = rest.substring(0, 2);
			rest = rest.substring(2).trim();
		} else if (rest.length() > 0 && "=<>~".indexOf(rest.charAt(0)) >= 0) {
			relation = rest.substring(0, 1);
			rest = rest.substring(1).trim();
		} else {
			relation = "";
		}
		// A missing value counts as unknown, so "B+" alone and "B+ ?" both give the value "?" and
		// no uncertainty.
		if (rest.length() == 0 || rest.equals("?")) {
			value = "?";
			uncertainty = "";
		} else {
			// The first blank splits value from uncertainty, so "82 14" gives the value "82" and
			// the uncertainty "14". An uncertainty such as "+a-b" is kept as text and not checked.
			final int blank = rest.indexOf(' ');
			value = blank < 0 ? rest : rest.substring(0, blank);
			uncertainty = blank < 0 ? "" : rest.substring(blank + 1).trim();
			try {
				// A trailing '#' is dropped only for this check; the stored value keeps it.
				Double.parseDouble(value.endsWith("#") ? value.substring(0, value.length() - 1) : value);
			} catch (NumberFormatException e) {
				throw new NUBASE_Exception("decay mode " + code, e);
			}
		}
	}

	public String getNubaseString() {
		return nubaseString;
	}

	public String getNubaseDecayCodeStr() {
		return code;
	}

	public boolean isIsotopicAbundance() {
		return code.equals(ISOTOPIC_ABUNDANCE);
	}

	/**
	 * The code with Greek letters: B → β, A → α, '-' → '−' (e.g. "β−n").
	 */
	public String toUnicodeShortString() {
		if (isIsotopicAbundance()) {
			return "Isotopic abundance";
		}
		// Every B, A and '-' in the code is replaced, so "B-n" becomes "β−n".
		return code.replace('B', '\u03B2').replace('A', '\u03B1').replace('-', '\u2212');
	}

	/**
	 * e.g. "β− = 30(4) %", "α ≤ 10 %", "β+ ?".
	 */
	public String toUnicodeString() {
		final StringBuffer sb = new StringBuffer(toUnicodeShortString());
		if (relation.length() > 0) {
			sb.append(' ');
			if (relation.equals("LE")) {
				sb.append('\u2264');
			} else if (relation.equals("GE")) {
				sb.append('\u2265');
			} else if (relation.equals("~")) {
				sb.append('\u2248');
			} else {
				sb.append(relation);
			}
		}
		// Worked example: "A=82 14" gives "α = 82(14) %". An unknown value gets no uncertainty and
		// no percent sign, as in "β+ ?".
		sb.append(' ').append(value);
		if (!value.equals("?")) {
			if (uncertainty.length() > 0) {
				sb.append('(').append(uncertainty).append(')');
			}
			sb.append(" %");
		}
		return sb.toString();
	}

	public String toString() {
		return nubaseString;
	}
}
