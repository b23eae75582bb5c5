/*
 * Presents an ArcDic as status codes: each lookup by key wraps the entry in a fresh StatusCode,
 * and getEntryAdapter returns that same typed wrapper.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicStatusCodes extends ArcDicAdapter
{
	public DicStatusCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getStatusCode(key);
	}

	public StatusCode getStatusCode(String key)
	{
		return new StatusCode(getEntry(key));
	}
}
