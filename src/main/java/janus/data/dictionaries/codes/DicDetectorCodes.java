/*
 * Presents an ArcDic as detector codes: getDetectorCode wraps the entry found under a key in a new
 * DetectorCode, and getEntryAdapter returns that same typed wrapper.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicDetectorCodes extends ArcDicAdapter
{
	public DicDetectorCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getDetectorCode(key);
	}

	public DetectorCode getDetectorCode(String key)
	{
		return new DetectorCode(getEntry(key));
	}
}
