/*
 * Presents an ArcDic as keyword codes: each lookup by key builds a new KeywordCode around the
 * entry, and getEntryAdapter returns that typed wrapper unchanged.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicKeywordCodes extends ArcDicAdapter
{
	public DicKeywordCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getKeywordCode(key);
	}

	public KeywordCode getKeywordCode(String key)
	{
		return new KeywordCode(getEntry(key));
	}
}
