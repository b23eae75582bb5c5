/*
 * Presents an ArcDic as web quantity codes: each lookup by key wraps the found entry in a new
 * WebQuantityCode, and getEntryAdapter returns that wrapper to generic callers.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicWebQuantityCodes extends ArcDicAdapter
{
	public DicWebQuantityCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getWebQuantityCode(key);
	}

	public WebQuantityCode getWebQuantityCode(String key)
	{
		return new WebQuantityCode(getEntry(key));
	}
}
