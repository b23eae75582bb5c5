/*
 * Splits the reference column at its first blank into a reference key and a string of
 * single-letter update codes, with blanks removed. getUpdatesCodeString maps those letters to
 * words through CODES and CODES_TEXTS.
 */
package janus.format.nubase.data;

import java.io.Serializable;

/**
 * Reference field of a NUBASE line: the reference key (e.g. "95Sc11"), possibly followed by
 * letters telling which quantities it added or modified (e.g. "00Lo05 TJ").
 */
public class NubaseReference implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Parallel to CODES_TEXTS: the letter at index i is described by entry i.
	 */
	private static final String CODES = "MEDTJ";

	private static final String[] CODES_TEXTS = {
		"mass", "excitation energy", "decay modes", "half-life", "spin and parity"
	};

	private final String referenceKey;
	private final String updatesCodes;

	public NubaseReference(final String field) {
		final String s = field.trim();
		final int blank = s.indexOf(' ');
		if (blank < 0) {
			referenceKey = s;
			updatesCodes = "";
		} else {
			referenceKey = s.substring(0, blank);
			updatesCodes = s.substring(blank + 1).replaceAll(" ", "");
		}
	}

	public boolean isEmpty() {
		return referenceKey.length() == 0;
	}

	public String getReferenceKey() {
		return referenceKey;
	}

	public int getUpdatesCodesCount() {
		return updatesCodes.length();
	}

	/**
	 * What the i-th update code stands for.
	 */
	public String getUpdatesCodeString(final int i) {
		final char c = updatesCodes.charAt(i);
		final int index = CODES.indexOf(c);
		// A letter not in CODES is returned as itself, so 'X' gives "X"; i must be below
		// getUpdatesCodesCount, or charAt throws.
		return index < 0 ? String.valueOf(c) : CODES_TEXTS[index];
	}
}
