/*
 * Peels an optional parenthesised heading off a decay-monitor string and keeps it verbatim, with
 * no numeric check, unlike the decay-data flag. It then passes the rest to EXFOR_DecayCommonParser
 * and wraps the result in an EXFOR_DecayMon.
 */
package janus.format.exfor.data.decay;

import janus.data.dictionaries.ArcDicProvider;
import janus.format.exfor.EXFOR_Exception;

public class EXFOR_DecayMonParser {

	/**
	 * Static class : instanciation forbidded.
	 */
	private EXFOR_DecayMonParser() {
	}
	
	public static EXFOR_DecayMon parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		String toParse = exforString;
		String heading = null;
		if (exforString.charAt(0) == '(') { // get heading
			for (int i = 1; i < exforString.length(); i++) {
				if (exforString.charAt(i) == ')') {
					heading = exforString.substring(1, i);
					if (i == exforString.length() - 1) {
						throw new EXFOR_Exception("Bad DecayMon code : only a heading field");
					}
					// For "(ABC)xyz" the heading is "ABC" and "xyz" is parsed. Input that is only
					// a heading was rejected just above.
					toParse = exforString.substring(i + 1);
					break;
				}
			}
		}
		EXFOR_DecayCommon commonPart = EXFOR_DecayCommonParser.parse(dicProvider, toParse);
		return new EXFOR_DecayMon(exforString, heading, commonPart);
	}
}
