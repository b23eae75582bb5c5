/*
 * Presents an ArcDic as new reaction type codes: each key lookup wraps the found entry in a new
 * NewReactionTypeCode, which getEntryAdapter also returns for generic use.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicNewReactionTypeCodes extends ArcDicAdapter
{
	public DicNewReactionTypeCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getNewReactionTypeCode(key);
	}

	public NewReactionTypeCode getNewReactionTypeCode(String key)
	{
		return new NewReactionTypeCode(getEntry(key));
	}
}
