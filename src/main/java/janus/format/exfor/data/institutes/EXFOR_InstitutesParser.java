/*
 * Resolves comma-separated EXFOR institute codes against the institute dictionary of an
 * ArcDicProvider, trimming each code and collecting one EXFOR_Institute per code. parseInstitute
 * is also used by the facility parser for its institute part.
 */
package janus.format.exfor.data.institutes;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.institutes.InstituteCode;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBCodedInformation;

import java.util.StringTokenizer;

public class EXFOR_InstitutesParser {
	
	/**
	 * Codes can be :
	 * <ul>
	 * 	<li>Simple</li>
	 * 	<li><code>Simple,Simple+</code></li>
	 * </ul>
	 * 
	 */
	public static EXFOR_BIBAbstractCodedInformation parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		
		EXFOR_BIBCodedInformation result = new EXFOR_BIBCodedInformation(exforString);
		
		// Simple !
		StringTokenizer st = new StringTokenizer(exforString, ",");
		// StringTokenizer skips the empty pieces between adjacent commas, so only blank tokens,
		// such as the " " in "1USAANL, ", reach the empty check. An empty input yields an empty
		// result.
		while (st.hasMoreTokens()) {
			String codeStr = st.nextToken();
			codeStr = codeStr.trim();
			if (codeStr.length() <= 0) throw new EXFOR_Exception("Empty Institute in codes ["+exforString+"]");
			result.add(new EXFOR_Institute(parseInstitute(dicProvider, codeStr)));
		}
		return result;
	}
	
	
	public static InstituteCode parseInstitute(ArcDicProvider dicProvider, String codeStr) throws EXFOR_Exception {
		if (dicProvider.getInstituteCodes().containsKey(codeStr)) {
			InstituteCode institut = dicProvider.getInstituteCodes().getInstituteCode(codeStr);
			return institut;
		}
		throw new EXFOR_Exception("Unknown Institute ["+codeStr+"]");
	}
}
