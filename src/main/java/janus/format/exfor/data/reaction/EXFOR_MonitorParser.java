/*
 * Parses a MONITOR code into an optional heading and a reaction parsed by EXFOR_ReactionParser;
 * the heading stays null when there is none.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.ArcDicProvider;
import janus.format.exfor.EXFOR_Exception;

public class EXFOR_MonitorParser {
	
	private EXFOR_MonitorParser() {
	}
	
	
	public static EXFOR_Monitor parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		
		String heading = null;
		String reactionStr = exforString;
		
		// Compute heading
		if (exforString.charAt(0) == '(') { // only possible
			// search the closing ')'
			int parenthesisLevel = 1;
			int i = 0;
			// Depth counting finds the ')' that matches the opening '('. If the end of the string
			// is reached first, the code is rejected as badly formatted.
			while (i<exforString.length() && parenthesisLevel > 0) {
				++i;
				if (i >= exforString.length()) break;
				switch (exforString.charAt(i)) {
					case '(' : ++parenthesisLevel ; break;
					case ')' : --parenthesisLevel ; break;
				}
			}
			if (i >= exforString.length() || exforString.charAt(i) != ')') throw new EXFOR_Exception("Bad formatted MONITOR code : ["+ exforString +"]");
			
			String potentialHeading = exforString.substring(1, i);
			// heading must not have any heading-like "(blablabla)"
			if (potentialHeading.indexOf('(') < 0) {
				heading = potentialHeading;
				reactionStr = exforString.substring(i+1);
			}
		}

		EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, reactionStr, false);
		
		return new EXFOR_Monitor(exforString, heading, reaction);
	}
}
