package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Fields 0 to 2 are returned untrimmed. Only the expansion in field 3 is trimmed.
 */
public class NewReactionTypeCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public NewReactionTypeCode(ArcDicEntry e) {
		super(e);
	}

	public String getNewReactionTypeCode() {
		return entry.getKey();
	}

	/**
	 * Gets the newCindaQuantity.
	 * 
	 * @return Returns a String
	 */
	public String getNewCindaQuantity() {
		return entry.getFieldString(0);
	}

	/**
	 * Gets the webQuantity.
	 * 
	 * @return Returns a String
	 */
	public String getWebQuantity() {
		return entry.getFieldString(1);
	}

	/**
	 * Gets the indepVarFamilyCode.
	 * 
	 * @return Returns a String
	 */
	public String getIndepVarFamilyCode() {
		return entry.getFieldString(2);
	}

	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		// Field 3, the same position the expansion has in ReactionTypeCode.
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
		// List and table show the bare key. The expansion appears only in the tooltips.
		return getNewReactionTypeCode();
	}

	@Override
	public String toListTooltip() {
		return getExpansion();
	}

	@Override
	public String toTableString() {
		return getNewReactionTypeCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
