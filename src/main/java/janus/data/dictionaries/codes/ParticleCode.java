package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

/**
 * Fields by position: 0 and 1 are ints, 2 is the allowed-subfield flag, and 3 is the expansion.
 */
public class ParticleCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ParticleCode(ArcDicEntry e) {
		super(e);
	}
	
	public String getParticleCode() {
		return entry.getKey();
	}
	
	/**
	 * Gets the internSf23.
	 * 
	 * @return Returns a int
	 */
	public int getInternSF23() {
		return entry.getFieldInt(0);
	}

	/**
	 * Gets the internSf7.
	 * 
	 * @return Returns a int
	 */
	public int getInternSF7() {
		return entry.getFieldInt(1);
	}

	/**
	 * Gets the allowedSubfieldFlag.
	 * 
	 * @return Returns a String
	 */
	public String getAllowedSubfieldFlag() {
		// Untrimmed. The isAllowedFor checks search it by character, so padding does not change
		// their result.
		return entry.getFieldString(2);
	}

	/**
	 * Wether the code is allowed for SF2 or not.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isAllowedForSF2() {
		// Matches '2' anywhere in the flag, so "23" allows both SF2 and SF3.
		return getAllowedSubfieldFlag().indexOf('2') >= 0;
	}

	/**
	 * Wether the code is allowed for SF3 or not.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isAllowedForSF3() {
		return getAllowedSubfieldFlag().indexOf('3') >= 0;
	}

	public boolean isAllowedForDecay() {
		// indexOf is case-sensitive, so only an upper-case 'D' counts, even though isCaseSensitive
		// returns false.
		return getAllowedSubfieldFlag().indexOf('D') >= 0;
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
		return new StringBuffer()
		.append("(")
		.append(getParticleCode())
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
		return getParticleCode();
	}

	@Override
	public String toTableTooltip() {
		return getExpansion();
	}

}
