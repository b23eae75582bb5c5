/*
 * Wraps one dictionary entry as a quantity code. The key is the code, trimmed fields 0 and 1 are
 * the reaction-type and family codes, and trimmed field 3 is the expansion. Lists show "(code)
 * expansion" with a null tooltip. Tables show the code with the expansion as tooltip.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class NewQuantityCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public NewQuantityCode(ArcDicEntry e) {
		super(e);
	}

	public String getQuantityCode() {
		return entry.getKey();
	}

	/**
	 * Gets the reactionTypeCode.
	 * 
	 * @return Returns a String
	 */
	public String getReactionTypeCode() {
		return entry.getFieldString(0).trim();
	}

	/**
	 * Gets the familyCode.
	 * 
	 * @return Returns a String
	 */
	public String getFamilyCode() {
		return entry.getFieldString(1).trim();
	}

	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		// The expansion is read from index 3, not 2; changing this index would put a different
		// field into the list text and tooltip.
		return entry.getFieldString(3).trim();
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
		// Key "Q" with stored expansion " Name" gives "(Q) Name", because getExpansion trims
		// first.
		return new StringBuffer()
		.append("(")
		.append(getQuantityCode())
		.append(") ")
		.append(getExpansion())
		.toString();
	}

	@Override
	public String toListTooltip() {
		// Null rather than the expansion, which is already part of the list string.
		return null;
	}

	@Override
	public String toTableString() {
		return getQuantityCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
