/*
 * Presents an ArcDic as reference types: each lookup by key builds a new ReferenceType around the
 * entry, and getEntryAdapter returns that typed wrapper unchanged.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicReferenceTypes extends ArcDicAdapter
{
	public DicReferenceTypes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getReferenceType(key);
	}

	public ReferenceType getReferenceType(String key)
	{
		return new ReferenceType(getEntry(key));
	}
}
