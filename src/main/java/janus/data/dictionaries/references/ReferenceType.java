/*
 * Wraps one reference-type entry, whose key is the type letter: lists and tables show the key,
 * tooltips show the trimmed short expansion from field 0, and the long expansion from field 2 is
 * available separately.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * EXFOR reference type (dictionary 4): J, B, R, C... Fields: 0 short expansion, 1 pointer to the source dictionary, 2 long expansion.
 */
public class ReferenceType extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public ReferenceType(ArcDicEntry entry) {
		super(entry);
	}

	/** The one-character type code. */
	public char getReferenceTypeCode() {
		// Only the first character of the key is returned, so any further characters in the key
		// are dropped here.
		return entry.getKey().charAt(0);
	}

	public String getLongExpansion() {
		return entry.getFieldString(2).trim();
	}

	public String getExpansion() {
		// The short form from field 0, not the long one from field 2, is what both tooltips
		// display.
		return entry.getFieldString(0).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getKey();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getKey();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
