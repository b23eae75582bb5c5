/*
 * Presents an ArcDic as new quantity codes: each lookup by key builds a fresh NewQuantityCode
 * around the entry, and getEntryAdapter returns that typed wrapper to generic callers.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicNewQuantityCodes extends ArcDicAdapter
{
	public DicNewQuantityCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getNewQuantityCode(key);
	}

	public NewQuantityCode getNewQuantityCode(String key)
	{
		return new NewQuantityCode(getEntry(key));
	}
}
