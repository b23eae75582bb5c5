/*
 * Wraps one dictionary entry as a process code. The key is the code, field 0 is read as an int and
 * field 1 as the trimmed expansion. Lists show the code with its expansion, tables show the bare
 * code, and both tooltips show the expansion.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class ProcessCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ProcessCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getProcessCode() {
		return entry.getKey();
	}
	
	/**
	 * Gets the internalNumericEquivalent.
	 * 
	 * @return Returns a int
	 */
	public int getInternalNumericEquivalent() {
		// Read through getFieldInt, so the wrapped entry converts the stored field to a number.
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

	/*------------------------------------------------------------------*\
	|*							DicEntry Methods						*|
	\*------------------------------------------------------------------*/
	
	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public String toListString() {
		// Key "P" with stored expansion "Text " yields "(P) Text", because getExpansion trims
		// first.
		return new StringBuffer()
		.append("(")
		.append(getProcessCode())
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
		return getProcessCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
