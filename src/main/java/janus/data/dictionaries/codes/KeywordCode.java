package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Wraps a keyword entry. The key is the code, and fields 0 to 4 are read by fixed position, so
 * these indices must follow the entry's column order.
 */
public class KeywordCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public KeywordCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getKeywordCode() {
		return entry.getKey();
	}
	/**
	 * Gets the expansion.
	 * 
	 * @return Returns a String
	 */
	public String getExpansion() {
		// Trimmed, unlike getCodeRequired, which returns field 3 as stored.
		return entry.getFieldString(0).trim();
	}

	/**
	 * Gets the required.
	 * 
	 * @return Returns a String
	 */
	public String getRequired() {
		return entry.getFieldString(1).trim();
	}

	/**
	 * Gets the intern.
	 * 
	 * @return Returns a int
	 */
	public int getIntern() {
		return entry.getFieldInt(2);
	}

	/**
	 * Gets the codeRequired.
	 * 
	 * @return Returns a String
	 */
	public String getCodeRequired() {
		return entry.getFieldString(3);
	}

	/**
	 * Wether the dictionary field is not null or not.
	 * 
	 * @return Returns a boolean
	 */
	public boolean hasDictionary() {
		// Tests the same field 4 that getDictionaryCode reads as an int.
		return entry.getField(4) != null;
	}

	/**
	 * Gets the dictionnaryCode.
	 * 
	 * @return Returns a int
	 */
	public int getDictionaryCode() {
		return entry.getFieldInt(4);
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
		// Key in parentheses, then the trimmed expansion. For example, "K1" with "text" gives
		// "(K1) text".
		return new StringBuffer()
		.append("(")
		.append(getKeywordCode())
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
		return getKeywordCode();
	}
	
	@Override
	public String toTableTooltip() {
		return getExpansion();
	}
	
}
