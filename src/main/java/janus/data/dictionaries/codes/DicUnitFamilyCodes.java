/*
 * Presents an ArcDic as unit family codes: each key lookup builds a new UnitFamilyCode around the
 * entry, and getEntryAdapter routes generic lookups through it.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicUnitFamilyCodes extends ArcDicAdapter
{
	public DicUnitFamilyCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getUnitFamilyCode(key);
	}

	public UnitFamilyCode getUnitFamilyCode(String key)
	{
		return new UnitFamilyCode(getEntry(key));
	}
}
