/*
 * Presents an ArcDic as journal codes: each lookup by key wraps the found entry in a new
 * JournalCode, and getEntryAdapter routes generic lookups through it.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicJournalCodes extends ArcDicAdapter
{
	public DicJournalCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getJournalCode(key);
	}

	public JournalCode getJournalCode(String key)
	{
		return new JournalCode(getEntry(key));
	}
}
