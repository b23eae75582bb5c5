/*
 * Wraps one dictionary entry as a branch code: the key is the code, field 0 is an int and field 1
 * is the trimmed expansion. Lists and tables both show the bare key, with the expansion only as
 * tooltip text.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class BranchCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public BranchCode(ArcDicEntry e) {
		super(e);
	}
	
	/**
	 * Named getModifierCode though it returns this branch entry's key; both display methods go
	 * through it.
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
		// Trimmed, so tooltips carry no leading or trailing padding from the stored field.
		return entry.getFieldString(1).trim();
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
