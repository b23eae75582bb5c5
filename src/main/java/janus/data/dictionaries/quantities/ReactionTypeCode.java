package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Fields: 0 is the computation format, 1 the online system code, 2 the independent-variable family
 * code, and 3 the expansion.
 */
public class ReactionTypeCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ReactionTypeCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getReactionTypeCode() {
		return entry.getKey();
	}
	
	/**
	 * Gets the computationFormat.
	 * 
	 * @return Returns a String
	 */
	public String getComputationFormat() {
		return entry.getFieldString(0);
	}

	/**
	 * Gets the onlineSystemCode.
	 * 
	 * @return Returns a String
	 */
	public String getOnlineSystemCode() {
		// Trimmed, while fields 0 and 2 are returned as stored.
		return entry.getFieldString(1).trim();
	}

	/**
	 * Gets the independantVariableFamilyCode.
	 * 
	 * @return Returns a String
	 */
	public String getIndependantVariableFamilyCode() {
		return entry.getFieldString(2);
	}

	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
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
		// Bare key in both list and table. The trimmed expansion is shown only as a tooltip.
		return getReactionTypeCode();
	}

	@Override
	public String toListTooltip() {
		return getExpansion();
	}

	@Override
	public String toTableString() {
		return getReactionTypeCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}
	
}
