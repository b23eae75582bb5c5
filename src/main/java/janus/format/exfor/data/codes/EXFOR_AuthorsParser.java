/*
 * Turns an author field into EXFOR_Author codes collected in one EXFOR_BIBCodedInformation built
 * from the raw string. Text with a comma after index 0 is split on commas and each name is
 * trimmed; otherwise the whole string, untrimmed, becomes a single author.
 */
package janus.format.exfor.data.codes;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBCodedInformation;

import java.util.StringTokenizer;

public class EXFOR_AuthorsParser {

    public static EXFOR_BIBAbstractCodedInformation parse(String exforString)
                                                 throws janus.format.exfor.EXFOR_Exception {

    	EXFOR_BIBCodedInformation result = new EXFOR_BIBCodedInformation(exforString);
    	if (exforString.indexOf(',') > 0) {
    		StringTokenizer st = new StringTokenizer(exforString, ",");
    		while (st.hasMoreTokens()) {
    			String codeStr = st.nextToken();
    			if (codeStr.length() <= 0) {
    				throw new janus.format.exfor.EXFOR_Exception(
    						"Empty author name in [" + exforString + "]");
    			}
    			// Trimming after tokenizing drops blanks around each comma, so "A, B" yields "A"
    			// and "B".
    			codeStr = codeStr.trim();
    			result.add(new EXFOR_Author(codeStr));
    		}
    	} else {
    		result.add(new EXFOR_Author(exforString));
    	}

        return result;
    }

}
