/*
 * Wraps one dictionary entry as a method code, reading the key and two positional fields from it
 * and formatting them for list and table display. The expansion is field 0 trimmed. The
 * special-use code is field 1 as stored.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class MethodCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public MethodCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getMethodCode() {
		return entry.getKey();
	}
	
	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		return entry.getFieldString(0).trim();
	}

	/**
	 * Gets the specialUseCode.
	 * 
	 * @return Returns a String
	 */
	public String getSpecialUseCode() {
		// Not trimmed, unlike the expansion, so any padding in the stored field is kept.
		return entry.getFieldString(1);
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
		// Joins the key and the trimmed expansion, so key "AB" with stored expansion " Foo " gives
		// "(AB) Foo".
		return new StringBuffer()
		.append("(")
		.append(getMethodCode())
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
		return getMethodCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
