/*
 * Wraps a dictionary entry as an incident-source code: the key is the code, and fields 0, 1 and 2
 * give the expansion, the special-use code and the delimiter code.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class IncidentSourceCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public IncidentSourceCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getIncidentSourceCode() {
		return entry.getKey();
	}
	
	/**
	 * These accessors return the stored strings without trim(), unlike most other code wrappers,
	 * so any padding in the entry reaches the list text.
	 */
	public String getExpansion() {
		return entry.getFieldString(0);
	}
	
	public String getSpecialUseCode() {
		return entry.getFieldString(1);
	}
	
	public String getDelimiterCode() {
		return entry.getFieldString(2);
	}
	
	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return "(" + getIncidentSourceCode() + ") " + getExpansion();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getIncidentSourceCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
	
}
