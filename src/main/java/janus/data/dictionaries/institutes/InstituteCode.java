/*
 * Wraps one dictionary entry as an institute code, exposing five string fields by position, none
 * of them trimmed: indices 0, 1, 2 and 4 as the named codes and index 3 as the expansion. Lists
 * show "(code) expansion" with a null tooltip. Tables show the bare code with the expansion as
 * tooltip.
 */
package janus.data.dictionaries.institutes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class InstituteCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public InstituteCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getInstituteCode() {
		return entry.getKey();
	}
	
	public String getCindaCode() {
		return entry.getFieldString(0);
	}
	
	public String getAreaCode() {
		return entry.getFieldString(1);
	}
	
	public String getCountryCode() {
		return entry.getFieldString(2);
	}
	
	public String getExpansion() {
		// The expansion sits at index 3, between the country code and the CindaOrg code, so these
		// indices must follow the entry's field order.
		return entry.getFieldString(3);
	}
	
	public String getCindaOrgCode() {
		return entry.getFieldString(4);
	}
	

	/*------------------------------------------------------------------*\
	|*							DicEntry Methods						*|
	\*------------------------------------------------------------------*/
	
	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public String toListString() {
		return new StringBuffer()
		.append("(")
		.append(getInstituteCode())
		.append(") ")
		.append(getExpansion())
		.toString();
	}

	@Override
	public String toListTooltip() {
		// Returns null rather than the expansion, which already appears inside the list string.
		return null;
	}

	@Override
	public String toTableString() {
		return getInstituteCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
