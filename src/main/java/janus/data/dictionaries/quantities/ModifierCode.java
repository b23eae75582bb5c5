package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Fields: 0 is the int equivalent, 1 the general-quantity flag, 2 the expansion, and 3 is read by
 * getX.
 */
public class ModifierCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ModifierCode(ArcDicEntry e) {
		super(e);
	}
	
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
	 * Gets the generalQuantityFlag.
	 * 
	 * @return Returns a String
	 */
	public String getGeneralQuantityFlag() {
		return entry.getFieldString(1);
	}
	
	/**
	 * Whether the generalQuantityFlag starts with "GEN".
	 * 
	 * @return Returns a boolean
	 */
	public boolean isGeneralQuantityFlag() {
		// Case-sensitive prefix test on the untrimmed flag. "GEN" and "GENERAL" match, but " GEN"
		// and "gen" do not.
		return getGeneralQuantityFlag().startsWith("GEN");
	}

	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		// Trimmed, unlike fields 1 and 3.
		return entry.getFieldString(2).trim();
	}

	public String getX() {
		return entry.getFieldString(3);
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
