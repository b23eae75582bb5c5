/*
 * Typed view of an ArcDic for data unit codes: getEntryAdapter delegates to getDataUnitCode, which
 * wraps getEntry's entry in a DataUnitCode.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicDataUnitCodes extends ArcDicAdapter
{
	public DicDataUnitCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getDataUnitCode(key);
	}

	public DataUnitCode getDataUnitCode(String key)
	{
		return new DataUnitCode(getEntry(key));
	}
}
