/*
 * Presents an ArcDic as branch codes: each lookup by key wraps the found entry in a new
 * BranchCode, and getEntryAdapter routes generic lookups through it.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicBranchCodes extends ArcDicAdapter
{
	public DicBranchCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getBranchCode(key);
	}

	public BranchCode getBranchCode(String key)
	{
		return new BranchCode(getEntry(key));
	}
}
