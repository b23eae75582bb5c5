/*
 * Wraps one dictionary entry as a status code: the key, an int at field 0, the trimmed expansion
 * at field 1 and a flag string at field 2. Unlike the "(code) expansion" list format, the list
 * string here is the bare key, so the expansion appears only in tooltips.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class StatusCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public StatusCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getStatusCode() {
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
	 * Gets the subaccessionNumberFlag.
	 * 
	 * @return Returns a String
	 */
	public String getSubaccessionNumberFlag() {
		// Returned as stored without trimming, so callers comparing it must allow for padding.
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
		// Bare key only; the expansion reaches the display solely through the tooltip methods.
		return getStatusCode();
	}

	@Override
	public String toListTooltip() {
		return getExpansion();
	}

	@Override
	public String toTableString() {
		return getStatusCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
