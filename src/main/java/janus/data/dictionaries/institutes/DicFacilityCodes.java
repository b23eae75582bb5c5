/*
 * Presents an ArcDic as facility codes: each lookup by key wraps the found entry in a new
 * FacilityCode, and getEntryAdapter returns that typed wrapper unchanged.
 */
package janus.data.dictionaries.institutes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicFacilityCodes extends ArcDicAdapter
{
	public DicFacilityCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getFacilityCode(key);
	}

	public FacilityCode getFacilityCode(String key)
	{
		return new FacilityCode(getEntry(key));
	}
}
