/*
 * Parses a history entry made of a six- or eight-digit date, optionally followed by exactly one
 * code character that must be a key in the dictionary's history codes. parse measures the digit
 * run, parseDate turns it into a Date, and parseCode resolves the code. The three formatters are
 * static and shared by every call, and parseDate sets them non-lenient each time it runs.
 */
package janus.format.exfor.data.history;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.codes.HistoryCode;
import janus.format.exfor.EXFOR_Exception;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class EXFOR_HistoryParser {

	private static SimpleDateFormat DATEFORMAT_YYMMDD = new SimpleDateFormat("yyMMdd");
	private static SimpleDateFormat DATEFORMAT_YYYYMM = new SimpleDateFormat("yyyyMM");
	private static SimpleDateFormat DATEFORMAT_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");

	/**
	 * GregorianCalendar months are zero-based, so the month argument 1 selects February.
	 */
	private static Date LIMIT_DATE = (new GregorianCalendar(2100, 1, 1)).getTime(); //Feb 1 2100	

	public static EXFOR_History parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		int iCode = 0;
		// Counts leading digits. The loop stops at the first non-digit or at the end, so iCode is
		// the length of the date part.
		for (iCode=0; iCode<exforString.length() && exforString.charAt(iCode)>='0' && exforString.charAt(iCode)<='9'; iCode++) {
		}
		// Any other digit count is rejected, including zero digits.
		if ((iCode!=6 && iCode!=8)) {
			throw new EXFOR_Exception("Bad History [" + exforString + "] (date length)");
		}
		int codeLength = exforString.length() - iCode;
		Date date = parseDate(exforString.substring(0, iCode));
		HistoryCode history;
		// For example, eight digits then one letter gives codeLength 1 and a dictionary lookup.
		// Eight digits alone give a null code. Two or more trailing characters fail.
		switch (codeLength) {
		case 0:
			history = null;
			break;
		case 1:
			history = parseCode(dicProvider, exforString.substring(iCode));
			break;
		default:
			throw new EXFOR_Exception("Bad History [" + exforString + "] (code length)");
		}
		return new EXFOR_History(exforString, history, date);
	}

	private static Date parseDate(String codedDate) throws EXFOR_Exception {
		SimpleDateFormat dateFormat1;
		SimpleDateFormat dateFormat2;
		switch (codedDate.length()) {
		case 6:
			dateFormat1 = DATEFORMAT_YYMMDD;
			dateFormat2 = DATEFORMAT_YYYYMM;
			break;
		case 8:
			dateFormat1 = DATEFORMAT_YYYYMMDD;
			dateFormat2 = null;
			break;
		default:
			throw new EXFOR_Exception("Bad History date [" + codedDate + "] (length)");
		}
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		dateFormat1.setLenient(false);
		if (dateFormat2 != null) {
			dateFormat2.setLenient(false);
		}
		Date result;
		try {
			// Six digits are tried first as yyMMdd and then as yyyyMM. Eight digits have only the
			// yyyyMMdd reading, so a failure there is final.
			result = dateFormat1.parse(codedDate);
		} catch (ParseException e1) {
			if (dateFormat2 == null) {
				throw new EXFOR_Exception("Bad History date [" + codedDate + "]" + (e1.getMessage() == null ? "" : " ("+e1.getMessage()+")"));
			} else {
				try {
					result = dateFormat2.parse(codedDate);
				} catch (ParseException e2) {
					throw new EXFOR_Exception("Bad History date [" + codedDate + "]" + (e2.getMessage() == null ? "" : " ("+e2.getMessage()+")"));
				}
			}
		}
		// Dates later than LIMIT_DATE are refused, and the message shows the limit in yyyyMM form.
		if (result.after(LIMIT_DATE)) {
			throw new EXFOR_Exception("Bad History date [" + codedDate + "] (>" + DATEFORMAT_YYYYMM.format(LIMIT_DATE) + ")");
		}
		return result;
	}

	/**
	 * Looks the code up by exact key and throws for any code missing from the dictionary.
	 */
	public static HistoryCode parseCode(ArcDicProvider dicProvider, String codeStr) throws EXFOR_Exception {
		if (dicProvider.getHistoryCodes().containsKey(codeStr)) {
			return dicProvider.getHistoryCodes().getHistoryCode(codeStr);
		} else {
			throw new EXFOR_Exception("Unknown History code [" + codeStr + "]");
		}
	}
}
