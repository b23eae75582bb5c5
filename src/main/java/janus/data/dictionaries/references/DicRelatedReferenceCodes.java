/*
 * Presents an ArcDic as related reference codes: each key lookup wraps the found entry in a fresh
 * RelatedReferenceCode, which getEntryAdapter also returns for generic use.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicRelatedReferenceCodes extends ArcDicAdapter
{
	public DicRelatedReferenceCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getRelatedReferenceCode(key);
	}

	public RelatedReferenceCode getRelatedReferenceCode(String key)
	{
		return new RelatedReferenceCode(getEntry(key));
	}
}
