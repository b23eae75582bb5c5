/*
 * Typed view of an ArcDic for additional result codes: getEntryAdapter delegates to
 * getAdditionalResultCode, which wraps the entry from getEntry in an AdditionalResultCode.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicAdditionalResultCodes extends ArcDicAdapter
{
	public DicAdditionalResultCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getAdditionalResultCode(key);
	}

	public AdditionalResultCode getAdditionalResultCode(String key)
	{
		return new AdditionalResultCode(getEntry(key));
	}
}
