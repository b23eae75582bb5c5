/*
 * Presents an ArcDic as element codes: every lookup by key wraps the found entry in a new
 * ElementCode, and getEntryAdapter hands back that typed wrapper.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicElementCodes extends ArcDicAdapter
{
	public DicElementCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getElementCode(key);
	}

	public ElementCode getElementCode(String key)
	{
		return new ElementCode(getEntry(key));
	}
}
