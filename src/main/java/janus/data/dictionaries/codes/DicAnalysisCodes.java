/*
 * Typed view of an ArcDic for analysis codes: getEntryAdapter delegates to getAnalysisCode, which
 * wraps getEntry's entry in an AnalysisCode.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicAnalysisCodes extends ArcDicAdapter
{
	public DicAnalysisCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getAnalysisCode(key);
	}

	public AnalysisCode getAnalysisCode(String key)
	{
		return new AnalysisCode(getEntry(key));
	}
}
