/*
 * Presents an ArcDic as book codes: each lookup by key wraps the found entry in a new BookCode,
 * and getEntryAdapter returns that typed wrapper.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicBookCodes extends ArcDicAdapter
{
	public DicBookCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getBookCode(key);
	}

	public BookCode getBookCode(String key)
	{
		return new BookCode(getEntry(key));
	}
}
