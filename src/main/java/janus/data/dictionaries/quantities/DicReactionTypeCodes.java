/*
 * Presents an ArcDic as reaction type codes: every key lookup builds a new ReactionTypeCode around
 * the entry, and getEntryAdapter returns that same typed wrapper unchanged.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicReactionTypeCodes extends ArcDicAdapter
{
	public DicReactionTypeCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getReactionTypeCode(key);
	}

	public ReactionTypeCode getReactionTypeCode(String key)
	{
		return new ReactionTypeCode(getEntry(key));
	}
}
