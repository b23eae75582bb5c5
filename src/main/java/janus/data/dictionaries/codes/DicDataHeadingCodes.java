/*
 * Exposes the data-heading dictionary as DataHeadingCode objects and links minimum, maximum and
 * approximate headings to the heading they bound. Each lookup builds new wrappers, and the linked
 * main heading is built without its own link, so resolution never recurses.
 */
package janus.data.dictionaries.codes;

import janus.data.dictionaries.ArcDic;
import janus.data.dictionaries.ArcDicAdapter;
import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicEntryAdapter;

public class DicDataHeadingCodes extends ArcDicAdapter
{

	public DicDataHeadingCodes(ArcDic arcDic) {
		super(arcDic);
	}

	/**
	 * Generic lookups go through getDataHeadingCode so that they also get the main-heading link.
	 */
	public ArcDicEntryAdapter getEntryAdapter (String key)
	{
		return getDataHeadingCode(key);
	}

	/**
	 * Given a {@code DataHeading} returns the main associated {@code
	 * DataHeading} if existing.
	 * 
	 * @param code the {@code DataHeading} to process
	 * @return the corresponding main {@code DataHeading} or {@code null}
	 */
	private DataHeadingCode findAssociatedMainDataHeadingCode(
			DataHeadingCode code) {
		String codeStr = code.getDataHeadingCode();
		String mainCodeStr = null;
		if (codeStr.endsWith("-MIN"))
			mainCodeStr = codeStr.substring(0, codeStr.length() - 4);
		else if (codeStr.endsWith("-MAX"))
			mainCodeStr = codeStr.substring(0, codeStr.length() - 4);
		else if (codeStr.endsWith("-MN"))
			mainCodeStr = codeStr.substring(0, codeStr.length() - 3);
		else if (codeStr.endsWith("-MX"))
			mainCodeStr = codeStr.substring(0, codeStr.length() - 3);
		// The suffix is stripped and the rest kept only if it is itself a key, so EN-MIN gives EN;
		// an approximate heading without one of these suffixes gets null.
		if ((mainCodeStr != null) && containsKey(mainCodeStr))
			return new DataHeadingCode(getEntry(mainCodeStr));
		return null;
	}

	public DataHeadingCode getDataHeadingCode (String key)
	{
		ArcDicEntry entry = getEntry(key);
		DataHeadingCode result = new DataHeadingCode(entry);
		switch (result.getVariableType()) {
		case DataHeadingCode.VARIABLE_MIN:
		case DataHeadingCode.VARIABLE_MAX:
		case DataHeadingCode.VARIABLE_APPROXIMATE:
			result = new DataHeadingCode(entry,
					findAssociatedMainDataHeadingCode(result));
		}
		return result;
	}
}
