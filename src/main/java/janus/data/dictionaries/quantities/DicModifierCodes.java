/*
 * Presents an ArcDic as modifier codes, wrapping each looked-up entry in a new ModifierCode;
 * getGeneralModifiers walks every key and keeps only the entries whose general-quantity flag is
 * set.
 */
package janus.data.dictionaries.quantities;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DicModifierCodes extends ArcDicAdapter
{
	public DicModifierCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getModifierCode(key);
	}

	public ModifierCode getModifierCode(String key)
	{
		return new ModifierCode(getEntry(key));
	}

	/**
	 * @return the modifiers flagged as general quantity modifiers, in dictionary order
	 */
	public ModifierCode[] getGeneralModifiers()
	{
		List result = new ArrayList();
		// Every key goes through getModifierCode, so each call builds fresh wrappers and nothing
		// is cached between calls.
		for (Iterator it = keyIterator(); it.hasNext(); )
		{
			ModifierCode code = getModifierCode((String)it.next());
			if (code.isGeneralQuantityFlag())
				result.add(code);
		}
		// An empty dictionary, or one with no flagged entry, gives an empty array rather than
		// null.
		return (ModifierCode[])result.toArray(new ModifierCode[result.size()]);
	}
}
