/*
 * Wraps a dictionary entry as a data unit code: the key is the code, field 0 the trimmed
 * expansion, field 1 the family code and field 2 a conversion factor.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

import java.math.BigDecimal;

public class DataUnitCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public DataUnitCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getDataUnitCode() {
		return entry.getKey();
	}
	
	public String getExpansion() {
		return entry.getFieldString(0).trim();
	}
	
	public String getFamilyCode() {
		return entry.getFieldString(1);
	}

	/**
	 * A non-BigDecimal number is rebuilt from its text, so an Integer 1000 becomes BigDecimal
	 * 1000; a null field throws NullPointerException on toString.
	 */
	public BigDecimal getConversionFactor() {
		if(!(entry.getField(2) instanceof BigDecimal))
			return new BigDecimal(entry.getField(2).toString());
		return (BigDecimal) entry.getField(2);
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return getDataUnitCode();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getDataUnitCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}

}
