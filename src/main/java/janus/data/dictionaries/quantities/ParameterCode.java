/*
 * Wraps one dictionary entry as a parameter code: the key is the code, field 0 is an int, field 1
 * is the trimmed expansion and field 2 is a special-use code. Lists and tables show only the key,
 * and both tooltips show the expansion.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class ParameterCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ParameterCode(ArcDicEntry e) {
		super(e);
	}
	
	/**
	 * Named getModifierCode but returns this parameter entry's key; both display methods use it.
	 */
	public String getModifierCode() {
		return entry.getKey();
	}
	
	/**
	 * Gets the internalNumericalEquivalent.
	 * 
	 * @return Returns a int
	 */
	public int getInternalNumericalEquivalent() {
		return entry.getFieldInt(0);
	}

	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		return entry.getFieldString(1).trim();
	}

	/**
	 * Gets the specialUseCode.
	 * 
	 * @return Returns a String
	 */
	public String getSpecialUseCode() {
		// Untrimmed, unlike the expansion at index 1, so stored padding is kept.
		return entry.getFieldString(2);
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
		// Bare key, not "(code) expansion"; the expansion is shown only through the tooltips.
		return getModifierCode();
	}

	@Override
	public String toListTooltip() {
		return getExpansion();
	}

	@Override
	public String toTableString() {
		return getModifierCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
