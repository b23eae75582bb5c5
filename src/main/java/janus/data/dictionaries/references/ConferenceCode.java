/*
 * Wraps one dictionary entry as a conference code: the entry key is what lists and tables display,
 * and the trimmed first field, the expansion, is their tooltip; the code is compared without
 * regard to case.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Conference code (dictionary 7). Field 0 is the expansion.
 */
public class ConferenceCode extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public ConferenceCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getConferenceCode() {
		return entry.getKey();
	}

	public String getExpansion() {
		// Trimmed on each call, so padded stored fields show without surrounding blanks in
		// tooltips.
		return entry.getFieldString(0).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getConferenceCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getConferenceCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
