/*
 * Wraps one journal dictionary entry: the key is what lists and tables display, and the trimmed
 * fifth field, the full expansion, is their tooltip; case is ignored when the code is compared.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Journal code (dictionary 5). Fields: 0 CINDA code, 1 area/country, 2 org code, 3 short expansion, 4 expansion.
 */
public class JournalCode extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public JournalCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getJournalCode() {
		return entry.getKey();
	}

	public String getShortExpansion() {
		// Field 3 holds the shorter form; none of the list or table strings here use it, since
		// both tooltips come from field 4.
		return entry.getFieldString(3).trim();
	}

	public String getExpansion() {
		// Trimmed on each call, so the padding of the stored field is dropped before display.
		return entry.getFieldString(4).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getJournalCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getJournalCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
