/*
 * Wraps one dictionary entry as a result code whose only field, index 0, holds the expansion; the
 * key serves as the code. Lists show "(code) expansion", tables show the bare code, and both
 * tooltips show the trimmed expansion.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class ResultCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ResultCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getResultCode() {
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

	/*------------------------------------------------------------------*\
	|*							DicEntry Methods						*|
	\*------------------------------------------------------------------*/
	
	@Override
	public boolean isCaseSensitive() {
		// Always false, so this entry reports its key as case-insensitive to callers of the
		// adapter.
		return false;
	}

	@Override
	public String toListString() {
		return new StringBuffer()
		.append("(")
		.append(getResultCode())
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
		return getResultCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
