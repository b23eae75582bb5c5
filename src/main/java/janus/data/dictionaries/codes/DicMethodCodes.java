/*
 * Presents an ArcDic as method codes: every key lookup wraps the found entry in a new MethodCode,
 * and getEntryAdapter returns the same typed wrapper.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicMethodCodes extends ArcDicAdapter
{
	public DicMethodCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getMethodCode(key);
	}

	public MethodCode getMethodCode(String key)
	{
		return new MethodCode(getEntry(key));
	}
}
