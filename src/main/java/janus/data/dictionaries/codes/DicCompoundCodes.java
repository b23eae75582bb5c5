/*
 * Typed view of an ArcDic for compound codes: getEntryAdapter delegates to getCompoundCode, which
 * wraps getEntry's entry in a CompoundCode.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicCompoundCodes extends ArcDicAdapter
{
	public DicCompoundCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getCompoundCode(key);
	}

	public CompoundCode getCompoundCode(String key)
	{
		return new CompoundCode(getEntry(key));
	}
}
