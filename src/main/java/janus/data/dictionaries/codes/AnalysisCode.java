/*
 * Wraps a dictionary entry as an analysis code: the key is the code, field 0 the expansion and
 * field 1 the special-use code, both returned as stored without trimming.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class AnalysisCode extends ArcDicEntryAdapter 
{

	public static final long serialVersionUID = 5350643909130537284L;
	
	public AnalysisCode(ArcDicEntry entry) {

		super(entry);
	}

	public String getAnalysisCode() {
		return entry.getKey() ;
	}
	
	public String getExpansion() {
		return entry.getFieldString(0) ;
	}

	public String getSpecialUseCode() {
		return entry.getFieldString(1) ;
	}

	public boolean isCaseSensitive() {
		return false;
	}

	/**
	 * Lists show the code in parentheses followed by the expansion; tables show only the code,
	 * with the expansion as tooltip.
	 */
	public String toListString() {
		return "(" + getAnalysisCode() + ") " + getExpansion() ;
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getAnalysisCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}

}
