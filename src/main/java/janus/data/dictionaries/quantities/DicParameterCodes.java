/*
 * Presents an ArcDic as parameter codes: each lookup by key wraps the entry in a fresh
 * ParameterCode, and getEntryAdapter routes generic lookups through that method.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicParameterCodes extends ArcDicAdapter
{
	public DicParameterCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getParameterCode(key);
	}

	public ParameterCode getParameterCode(String key)
	{
		return new ParameterCode(getEntry(key));
	}
}
