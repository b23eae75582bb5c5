/*
 * Wraps one dictionary entry as a facility code whose key is the code and whose field 0 is the
 * expansion. Lists show "(code) expansion", tables show the bare code, and both tooltips show the
 * expansion.
 */
package janus.data.dictionaries.institutes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class FacilityCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public FacilityCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getFacilityCode() {
		return entry.getKey();
	}
	
	public String getExpansion() {
		// Not trimmed, so padding in the field carries into the "(code) expansion" list text and
		// tooltips.
		return entry.getFieldString(0);
	}

	@Override
	public boolean isCaseSensitive() {
		return false;
	}
	
	@Override
	public String toListString() {
		return new StringBuffer()
		.append("(")
		.append(getFacilityCode())
		.append(") ")
		.append(getExpansion())
		.toString();
	}

	@Override
	public String toListTooltip() {
		return getExpansion();
	}

	@Override
	public String toTableString() {
		return getFacilityCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
