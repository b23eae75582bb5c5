/*
 * Presents an ArcDic as process codes: each lookup by key builds a new ProcessCode around the
 * entry, and getEntryAdapter returns that typed wrapper to generic callers.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicProcessCodes extends ArcDicAdapter
{
	public DicProcessCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getProcessCode(key);
	}

	public ProcessCode getProcessCode(String key)
	{
		return new ProcessCode(getEntry(key));
	}
}
