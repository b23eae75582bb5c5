/*
 * Wraps a dictionary entry as an additional-result code: the key is the code and field 0 is its
 * expansion, returned without trimming.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class AdditionalResultCode extends ArcDicEntryAdapter {

	public static final long serialVersionUID = 5350643909130537284L;

	public AdditionalResultCode(ArcDicEntry entry) {
		super(entry);
	}

	public String getAdditionalResultCode() {
		return entry.getKey();
	}

	public String getExpansion() {
		return entry.getFieldString(0);
	}
	
	public boolean isCaseSensitive() {
		return false;
	}

	/**
	 * List text puts the code in parentheses before the expansion, so key AB with expansion Foo
	 * gives "(AB) Foo"; tables show the bare key.
	 */
	public String toListString() {
		return "(" + getAdditionalResultCode() + ") " + getExpansion();
	}

	public String toListTooltip() {
		return getExpansion();
	}

	public String toTableString() {
		return getAdditionalResultCode();
	}

	public String toTableTooltip() {
		return getExpansion();
	}
	
}
