/*
 * Wraps one report-code entry: the key is shown in lists and tables, and the trimmed second field,
 * the expansion, is the tooltip for both; the code is compared ignoring case.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Report code (dictionary 6). Fields: 0 institute, 1 expansion, 2 CINDA flag.
 */
public class ReportCode extends ArcDicEntryAdapter {
	public static final long serialVersionUID = 5350643909130537284L;

	public ReportCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getReportCode() {
		return entry.getKey();
	}

	public String getExpansion() {
		// Reads field 1, skipping field 0 and field 2, which no method here exposes.
		return entry.getFieldString(1).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getReportCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getReportCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
