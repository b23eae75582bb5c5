/*
 * Splits an ASSUMED code at its first comma into a heading and a reaction, and parses the reaction
 * with EXFOR_ReactionParser.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.ArcDicProvider;
import janus.format.exfor.EXFOR_Exception;

public class EXFOR_AssumedParser {
	
	private EXFOR_AssumedParser() {
	}
	
	
	public static EXFOR_Assumed parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		String message = "Bad formatted ASSUMED code : ["+ exforString +"] : ";
		// heading is everything before the first comma
		int iFirstComma = exforString.indexOf(',');
		if (iFirstComma < 0) throw new EXFOR_Exception(message+"no comma ?");
		
		// Example: "ASSUM,26-FE-57(N,EL),,WID" gives heading "ASSUM" and reaction
		// "26-FE-57(N,EL),,WID"; any later commas stay in the reaction.
		String heading = exforString.substring(0, iFirstComma);
		String reactionStr = exforString.substring(iFirstComma+1);
		EXFOR_Reaction reaction = EXFOR_ReactionParser.parse(dicProvider, reactionStr, true);
		
		return new EXFOR_Assumed(exforString, heading, reaction);
	}
}
