/*
 * Wraps one related-reference entry: the key is the code shown in lists and tables, and the
 * trimmed first field is the expansion used as the tooltip for both; the code is compared ignoring
 * case.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Related reference code (dictionary 17). Field 0 is the expansion.
 */
public class RelatedReferenceCode extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public RelatedReferenceCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getRelatedReferenceCode() {
		return entry.getKey();
	}

	public String getExpansion() {
		// Trimmed on every call so stored padding never appears in a tooltip.
		return entry.getFieldString(0).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getRelatedReferenceCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getRelatedReferenceCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
