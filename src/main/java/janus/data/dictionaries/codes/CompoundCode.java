/*
 * Wraps a dictionary entry as a compound code, reading seven positional fields: trimmed strings at
 * 0, 2, 5 and 6, an int at 1, and decimals parsed from the text of fields 3 and 4.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class CompoundCode extends ArcDicEntryAdapter 
{

	public static final long serialVersionUID = 5350643909130537284L;
	
	public CompoundCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getCompoundCode() {
		return entry.getKey();
	}

	public String getCindaCode() {
		return entry.getFieldString(0).trim();
	}

	public int getInternalNumericEquivalent() {
		return entry.getFieldInt(1);
	}

	public String getNuclideUses() {
		return entry.getFieldString(2).trim();
	}

	/**
	 * Double.parseDouble ignores surrounding blanks but throws NumberFormatException on an empty
	 * or non-numeric field, so a compound with no spin text fails here; getAbundanceOrWeight
	 * behaves the same way.
	 */
	public double getSpin() {
		return Double.parseDouble(entry.getFieldString(3));
	}

	public double getAbundanceOrWeight() {
		return Double.parseDouble(entry.getFieldString(4));
	}

	public String getExpansion() {
		return entry.getFieldString(5).trim();
	}

	public String getCompoundFlag() {
		return entry.getFieldString(6).trim();
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return "(" + getCompoundCode() + ") " + getExpansion();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getCompoundCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
}
