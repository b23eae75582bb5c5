/*
 * Strips an optional leading parenthesised flag such as "(12.)" from a decay-data string and turns
 * it into an Integer. The remaining text goes to EXFOR_DecayCommonParser, and the flag, the common
 * part and the full original string are wrapped in an EXFOR_DecayData.
 */
package janus.format.exfor.data.decay;

import janus.data.dictionaries.ArcDicProvider;
import janus.format.exfor.EXFOR_Exception;

public class EXFOR_DecayDataParser {

	/**
	 * Static class : instanciation forbidded.
	 */

	private EXFOR_DecayDataParser() {
	}

	public static EXFOR_DecayData parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		String toParse = exforString;
		Integer flag = null;
		// The input must be non-empty because charAt(0) is read unconditionally. If no ')'
		// follows, the whole string, '(' included, goes to the common parser.
		if (exforString.charAt(0) == '(') { // get flag
			for (int i = 1; i < exforString.length(); i++) {
				if (exforString.charAt(i) == ')') {
					String flagStr = exforString.substring(1, i);
					if (i == exforString.length() - 1) {
						throw new EXFOR_Exception("Bad DecayData code : only a flag field");
					}
					// The flag must end with a dot: "(12.)" gives flagStr "12." and flag 12, while
					// "(12)" is rejected.
					if (flagStr.endsWith(".")) {
						try {
							flag = new Integer(flagStr.substring(0, flagStr.length() - 1));
						} catch (NumberFormatException e) {
							throw new EXFOR_Exception("Bad DecayData flag : [" + flagStr + "]" + (e.getMessage() != null ? ", "+e.getMessage() : ""));
						}
					} else {
						throw new EXFOR_Exception("Bad DecayData flag : must ends with '.' [" + flagStr + "]");
					} 
					toParse = exforString.substring(i + 1);
					break;
				}
			}
		}
		EXFOR_DecayCommon commonPart = EXFOR_DecayCommonParser.parse(dicProvider, toParse);
		return new EXFOR_DecayData(exforString, flag, commonPart);
	}
}
