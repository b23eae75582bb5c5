/*
 * Wraps a dictionary entry as an element code: the key is the code, field 0 the trimmed symbol and
 * field 1 the trimmed name.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class ElementCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public ElementCode(ArcDicEntry entry) {
		super(entry);
	}
	
	public String getElementCode() {
		return entry.getKey();
	}
	
	public String getSymbol() {
		return entry.getFieldString(0).trim();
	}
	
	public String getName() {
		return entry.getFieldString(1).trim();
	}
	
	/**
	 * The name doubles as the expansion, so list text reads as the parenthesized code followed by
	 * the name, and both tooltips show the name.
	 */
	public String getExpansion() {
		return getName();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return "(" + getElementCode() + ") " + getExpansion();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getElementCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
