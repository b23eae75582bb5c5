/*
 * Presents an ArcDic as particle codes: each lookup by key wraps the entry in a fresh
 * ParticleCode, and getEntryAdapter routes generic lookups through that method.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicParticlesCodes extends ArcDicAdapter
{
	public DicParticlesCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getParticleCode(key);
	}

	public ParticleCode getParticleCode(String key)
	{
		return new ParticleCode(getEntry(key));
	}
}
