/*
 * Wraps a dictionary entry as a history code with a short expansion in field 0 and a full
 * expansion in field 1, both trimmed.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class HistoryCode extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public HistoryCode(ArcDicEntry entry) {
		super(entry);
	}
	
	public String getHistoryCode() {
		return entry.getKey();
	}
	
	public String getShortExpansion() {
		return entry.getFieldString(0).trim();
	}
	
	public String getExpansion() {
		return entry.getFieldString(1).trim();
	}
	
	public boolean isCaseSensitive() {
		return false;
	}

	/**
	 * Lists and tables show only the key; the full expansion, not the short one, feeds the
	 * tooltips.
	 */
	public String toListString() {
		return getHistoryCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getHistoryCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
