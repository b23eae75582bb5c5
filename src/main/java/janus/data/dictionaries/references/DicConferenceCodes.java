/*
 * Presents an ArcDic as conference codes: every key lookup builds a fresh ConferenceCode around
 * the entry, and getEntryAdapter returns that same wrapper to generic callers.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicConferenceCodes extends ArcDicAdapter
{
	public DicConferenceCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getConferenceCode(key);
	}

	public ConferenceCode getConferenceCode(String key)
	{
		return new ConferenceCode(getEntry(key));
	}
}
