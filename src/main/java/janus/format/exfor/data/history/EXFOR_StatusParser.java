/*
 * Parses a status field of at most two comma-separated codes, with trailing spaces trimmed. The
 * first must be a known status code, and its subaccession flag decides how the second element is
 * read. An EXFOR_Status is built either with a following status code or with an accession and
 * subaccession number.
 */
package janus.format.exfor.data.history;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.codes.StatusCode;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.tools.StringToolbox;

public class EXFOR_StatusParser {

	public static EXFOR_BIBAbstractCodedInformation parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {

		EXFOR_Status result = null;

		String[] codes = StringToolbox.split(exforString, ',', false);
		if (codes.length>2) {
			throw new EXFOR_Exception("Status code with too many codes [" + codes.length + "]");
		}
		for (int i=0; i<codes.length; i++) {
			// parseCode matches by exact key, so trailing padding is removed before any lookup.
			codes[i] = StringToolbox.trimRight(codes[i]);
		}
		StatusCode status = null;
		StatusCode nextStatus = null;
		String accessionNumber = null;
		Integer subaccessionNumber = null;
		status = parseCode(dicProvider, codes[0]);

		String subAccessionNumberFlag = status.getSubaccessionNumberFlag();
		// A flag other than "R", or a second element that is missing or shorter than five
		// characters, leaves both the accession and the next status null.
		if (subAccessionNumberFlag != null && subAccessionNumberFlag.trim().length()>0) {
			// le status se termine par un nombre
			if (subAccessionNumberFlag.equals("R") && codes.length>1 && codes[1].length()>=5) {
				try {
					accessionNumber = codes[1].substring(0, 5);
					// For "12345678" the accession is "12345" and the subaccession 678. For
					// "12345" alone the empty tail fails to parse, so the element is tried as a
					// status code instead.
					subaccessionNumber = new Integer(Integer.parseInt(codes[1].substring(5)) );
				} catch (NumberFormatException e) {
					// on tente un status
					nextStatus = parseCode(dicProvider, codes[1]);
				}
			}
		} else {
			// le status peut etre suivi par un autre status
			if (codes.length==2) {
				nextStatus = parseCode(dicProvider, codes[1]);
			}
		}

		// A following status code takes precedence, and the accession fields stay unused in that
		// case.
		if (nextStatus != null) {
			return new EXFOR_Status(exforString, status, nextStatus);
		} else {
			return new EXFOR_Status(exforString, status, accessionNumber, subaccessionNumber);
		}
	}

	public static StatusCode parseCode(ArcDicProvider dicProvider, String codeStr) throws EXFOR_Exception {
		if (dicProvider.getStatusCodes().containsKey(codeStr)) {
			return dicProvider.getStatusCodes().getStatusCode(codeStr);
		} else {
			throw new EXFOR_Exception("Unknown Status code [" + codeStr + "]");
		}
	}
}
