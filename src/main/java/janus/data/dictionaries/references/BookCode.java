/*
 * Wraps one dictionary entry as a book code: the entry key is the text shown in both lists and
 * tables, and the trimmed first field is the expansion shown as the tooltip in both; matching of
 * the code ignores case.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Book code (dictionary 207). Field 0 is the expansion.
 */
public class BookCode extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public BookCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getBookCode() {
		return entry.getKey();
	}

	public String getExpansion() {
		// Trimmed on every call, so padding in the stored field never reaches a tooltip.
		return entry.getFieldString(0).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getBookCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getBookCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
