/*
 * Presents an ArcDic as institute codes: every key lookup builds a fresh InstituteCode around the
 * entry, and getEntryAdapter returns that same wrapper to generic callers.
 */
package janus.data.dictionaries.institutes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicInstituteCodes extends ArcDicAdapter
{
	public DicInstituteCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getInstituteCode(key);
	}

	public InstituteCode getInstituteCode(String key)
	{
		return new InstituteCode(getEntry(key));
	}
}
