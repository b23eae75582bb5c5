/*
 * Wraps one dictionary entry as a web quantity code whose key is the code and whose field 0 is the
 * expansion. Lists show "(code) expansion" with a null tooltip. Tables show the bare code with the
 * expansion as tooltip.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class WebQuantityCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public WebQuantityCode(ArcDicEntry e) {
		super(e);
	}

	public String getWebQuantityCode() {
		return entry.getKey();
	}

	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		// Untrimmed, so any padding in the stored field appears inside the list string and the
		// table tooltip.
		return entry.getFieldString(0);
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
		.append(getWebQuantityCode())
		.append(") ")
		.append(getExpansion())
		.toString();
	}

	@Override
	public String toListTooltip() {
		// Null, since the expansion is already included in the list text.
		return null;
	}

	@Override
	public String toTableString() {
		return getWebQuantityCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
