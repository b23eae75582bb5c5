/*
 * Wraps a dictionary entry as a detector code: the key is the code, field 0 the trimmed expansion
 * and field 1 the untrimmed special-use code.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DetectorCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public DetectorCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getDetectorCode() {
		return entry.getKey();
	}
	
	public String getExpansion() {
		return entry.getFieldString(0).trim();
	}
	
	public String getSpecialUseCode() {
		return entry.getFieldString(1);
	}

	public boolean isCaseSensitive() {
		return false;
	}

	/**
	 * List text is the parenthesized code followed by the expansion, while tables show only the
	 * code.
	 */
	public String toListString() {
		return "(" + getDetectorCode() + ") " + getExpansion();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getDetectorCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
