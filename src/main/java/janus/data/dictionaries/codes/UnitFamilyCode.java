package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Fields 0 to 2 are read as ints, and field 3 as the explanation text.
 */
public class UnitFamilyCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public UnitFamilyCode(ArcDicEntry e) {
		super(e);
	}

	public String getUnitFamilyCode() {
		return entry.getKey();
	}

	/**
	 * Gets the dic24Flag.
	 * 
	 * @return Returns a int
	 */
	public int getDic24Flag() {
		return entry.getFieldInt(0);
	}

	/**
	 * Gets the dic25Flag.
	 * 
	 * @return Returns a int
	 */
	public int getDic25Flag() {
		return entry.getFieldInt(1);
	}

	/**
	 * Gets the dic36Flag.
	 * 
	 * @return Returns a int
	 */
	public int getDic36Flag() {
		return entry.getFieldInt(2);
	}

	/**
	 * Gets the explanation.
	 * 
	 * @return Returns a String
	 */
	public String getExplanation() {
		return entry.getFieldString(3).trim();
	}
	
	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		// Returns the explanation, so expansion and explanation are always the same trimmed field
		// 3.
		return getExplanation();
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
		// List and table both show the bare key. The explanation goes only to the tooltips.
		return getUnitFamilyCode();
	}

	@Override
	public String toListTooltip() {
		return getExplanation();
	}

	@Override
	public String toTableString() {
		return getUnitFamilyCode();
	}

	@Override
	public String toTableTooltip() {
		return getExplanation();
	}

}
