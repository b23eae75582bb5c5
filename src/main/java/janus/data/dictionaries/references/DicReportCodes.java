/*
 * Presents an ArcDic as report codes: each lookup by key wraps the found entry in a new
 * ReportCode, and getEntryAdapter returns that same typed wrapper.
 */
package janus.data.dictionaries.references;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicReportCodes extends ArcDicAdapter
{
	public DicReportCodes(ArcDic arcDic) {
		super(arcDic);
	}

	public ArcDicEntryAdapter getEntryAdapter(String key)
	{
		return getReportCode(key);
	}

	public ReportCode getReportCode(String key)
	{
		return new ReportCode(getEntry(key));
	}
}
