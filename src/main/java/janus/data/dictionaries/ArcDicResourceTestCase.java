/*
 * Checks one rule over the shared provider's data-heading dictionary: each dependent heading whose
 * variable type is not VARIABLE_VALUE must match exactly one independent VARIABLE_VALUE heading
 * with the same combined data type and family code. Every candidate rescans all keys, and the
 * first heading with zero or several matches stops the test through fail.
 */
package janus.data.dictionaries;

import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DicDataHeadingCodes;
import janus.tools.StringToolbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class ArcDicResourceTestCase extends TestCase 
{
	/**
	 * Checks that every dependant variable heading other than a value one
	 * has exactly one matching independant value heading.
	 */
	public void testDataHeadings_DependantVariableDerivedHeadings ()
	{
		DicDataHeadingCodes dic = ArcDicResourceProvider.INSTANCE.getDataHeadingCodes();
		
		for (Iterator it = dic.keyIterator(); it.hasNext(); )
		{
			String key = (String)it.next();
			DataHeadingCode dataHeading = dic.getDataHeadingCode(key);
			// Activate only for dependant variables AND other than '0-...' and '1-...' ones
			if (dataHeading.isDependantVariable() && dataHeading.getVariableType() != DataHeadingCode.VARIABLE_VALUE)
			{
				// The combined type is data type 1 times ten plus data type 2, so types 2 and 1
				// give 21; both sides of the match use this same formula.
				int dataType = dataHeading.getDataType();
				String familyCode = dataHeading.getFamilyCode();
				// Look for matching codes...
				List matching = new ArrayList();
				for (Iterator it2 = dic.keyIterator(); it2.hasNext(); )
				{
					String key2 = (String)it2.next();
					DataHeadingCode dataHeading2 = dic.getDataHeadingCode(key2);
					if (   dataHeading2.isIndependantVariable() 
						&& dataHeading2.getDataType() == dataType 
						&& dataHeading2.getFamilyCode().equals(familyCode)
						&& dataHeading2.getVariableType() == DataHeadingCode.VARIABLE_VALUE)
					{
						matching.add(dataHeading2);
					}
				}
				if (matching.size() != 1)
				{
					StringBuffer msg = new StringBuffer();
					msg.append("Cannot infer main heading for [");
					msg.append(dataHeading.getDataHeadingCode());
					msg.append("]");
					// With no match the message names only the heading; with several matches it
					// also lists them, joined by commas.
					if (matching.size() > 1)
					{
						msg.append(" matching:");
						msg.append(StringToolbox.join(",", matching.toArray()));
					}
					fail(msg.toString());
				}
			}
		}
	}
}
