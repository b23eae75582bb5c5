/*
 * Presents an ArcDic as result codes: each key lookup wraps the found entry in a new ResultCode,
 * which getEntryAdapter also returns for generic use.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicResultCodes extends ArcDicAdapter
{
	public DicResultCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getResultCode(key);
	}

	public ResultCode getResultCode(String key)
	{
		return new ResultCode(getEntry(key));
	}
}
