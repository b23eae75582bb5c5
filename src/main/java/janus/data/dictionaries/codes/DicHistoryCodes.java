/*
 * Presents an ArcDic as history codes: each key lookup builds a new HistoryCode around the entry,
 * and the generic getEntryAdapter goes through that same typed path.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicHistoryCodes extends ArcDicAdapter
{
	public DicHistoryCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getHistoryCode(key);
	}

	public HistoryCode getHistoryCode(String key)
	{
		return new HistoryCode(getEntry(key));
	}
}
