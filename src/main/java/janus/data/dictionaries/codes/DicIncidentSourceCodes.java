/*
 * Presents an ArcDic as incident source codes: each lookup by key wraps the found entry in a fresh
 * IncidentSourceCode, which getEntryAdapter also returns for generic callers.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicIncidentSourceCodes extends ArcDicAdapter
{
	public DicIncidentSourceCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getIncidentSourceCode(key);
	}

	public IncidentSourceCode getIncidentSourceCode(String key)
	{
		return new IncidentSourceCode(getEntry(key));
	}
}
