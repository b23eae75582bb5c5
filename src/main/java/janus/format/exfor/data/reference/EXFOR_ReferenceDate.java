package janus.format.exfor.data.reference;

import janus.format.exfor.EXFOR_Exception;
import janus.tools.StringToolbox;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class represents Reference Date
 */
public class EXFOR_ReferenceDate implements Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Two-digit years above 30 map to 19xx and the rest to 20xx, so "31" is 1931 and "30" is 2030.
	 */
	private static final int MIN_YY = 30;

	/**
	 * MIN_YYYY and MAX_YYYY decide whether four leading digits can be read as a year at all.
	 */
	private static final int MIN_YYYY = 1930;

	private static final int MAX_YYYY = 2100;

	private int year;

	private Integer month;

	private Integer day;

	/**
	 * Creates a new Reference Date object.
	 * 
	 * @param day
	 *            day number
	 * @param month
	 *            month number
	 * @param year
	 *            year number
	 */
	public EXFOR_ReferenceDate(int year, Integer month, Integer day) {
		super();
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Accepts 2, 4, 6 or 8 digits once trailing "00" pairs are removed, "00" standing for an
	 * unknown month or day. Bad layouts and impossible dates raise EXFOR_Exception; non-digit text
	 * raises NumberFormatException from Integer.parseInt.
	 */
	public static EXFOR_ReferenceDate parseDate(String codedDate) throws EXFOR_Exception {

		String message = "Bad date [" + codedDate + "] ";
		int yy = 0;
		int yyyy = 0;
		int mm1 = 0;
		int dd1 = 0;
		int mm2 = 0;
		int dd2 = 0;

		// Verify if empty
		if (codedDate.length() <= 0) {
			throw new EXFOR_Exception(message + "(empty)");

			// Catch special cases : codes 00, 2000, 200000 and 20000000 all stand for the year 2000,
			// and codes 2100, 210000 and 21000000 stand for the year 2100
		} else if ( "00".equals(codedDate) || "2000".equals(codedDate) || "200000".equals(codedDate) || "20000000".equals(codedDate) ) {

			return new EXFOR_ReferenceDate(2000, null, null);

		} else if ( "2100".equals(codedDate) || "210000".equals(codedDate) || "21000000".equals(codedDate) ) {

			return new EXFOR_ReferenceDate(2100, null, null);

		} else {

			// Remove trailing zeros
			while ( codedDate.endsWith("00") ) {
				codedDate = codedDate.substring(0, codedDate.length() - 2);
			}

			// Verify if empty after removing zeros
			if (codedDate.length() <= 0) {
				throw new EXFOR_Exception(message + "(only zeros)");
			}

			// Check for allowed length (2,4,6 and 8)
			switch (codedDate.length()) {
			case 2:
				yy = Integer.parseInt(codedDate);
				break;

			// Both readings, YYMM and YYYY, are parsed here; the choice between them is made
			// below.
			case 4:
				yy = Integer.parseInt(codedDate.substring(0, 2));
				mm1 = Integer.parseInt(codedDate.substring(2, 4));
				yyyy = Integer.parseInt(codedDate.substring(0, 4));
				break;

			case 6:
				yy = Integer.parseInt(codedDate.substring(0, 2));
				mm1 = Integer.parseInt(codedDate.substring(2, 4));
				dd1 = Integer.parseInt(codedDate.substring(4, 6));
				yyyy = Integer.parseInt(codedDate.substring(0, 4));
				mm2 = Integer.parseInt(codedDate.substring(4, 6));
				break;

			case 8:
				yyyy = Integer.parseInt(codedDate.substring(0, 4));
				mm1 = Integer.parseInt(codedDate.substring(4, 6));
				dd1 = Integer.parseInt(codedDate.substring(6, 8));
				break;

			default:
				throw new EXFOR_Exception(message + "(length)");
			}

			// Parse YY format ---------------------------------
			int year = 0;
			int month = 0;
			int day = 0;

			if (codedDate.length() == 2) {
				boolean yyValid = (yy > MIN_YY);

				if (yyValid) {
					year = 1900 + yy;
				} else {
					year = 2000 + yy;
				}
			}

			// Parse YYYY or YYMM format ---------------------------------
			if (codedDate.length() == 4) {
				// A four-digit year within 1930–2100 whose leading pair is 30 or less wins, so
				// "2005" is a year. Otherwise the code is YYMM: "9012" is 1990/12 and "0512" is
				// 2005/12.
				boolean yyyyValid = (yyyy >= MIN_YYYY && yyyy <= MAX_YYYY);
				boolean yyValid = (yy > MIN_YY);
				boolean mm1Valid = (mm1 >= 1 && mm1 <= 12);

				if (yyyyValid && !yyValid) {
					year = yyyy;
				} else if (!yyyyValid && yyValid) {
					if (mm1Valid) {
						year = 1900 + yy;
						month = mm1;
					} else {
						throw new EXFOR_Exception(message + "(invalid month)");
					}
				} else if (!yyyyValid && !yyValid) {
					if (mm1Valid) {
						year = 2000 + yy;
						month = mm1;
					} else {
						throw new EXFOR_Exception(message + "(invalid month)");
					}
				} else {
					throw new EXFOR_Exception(message + "(year is ambiguous)");
				}
			}

			// Parse YYYYMM or YYMMDD format ---------------------------------
			if (codedDate.length() == 6) {
				// Six digits follow the same rule. "200501" is 2005/01 (YYYYMM), while "901225" is
				// 1990/12/25 and "051215" is 2005/12/15 (YYMMDD).
				boolean yyyyValid = (yyyy >= MIN_YYYY && yyyy <= MAX_YYYY);
				boolean yyValid = (yy > MIN_YY);
				boolean mm1Valid = (mm1 >= 1 && mm1 <= 12);
				boolean mm2Valid = (mm2 >= 1 && mm2 <= 12);
				boolean dd1Valid = (dd1 >= 1 && dd1 <= 31);

				if (yyyyValid && !yyValid) {
					if (mm2Valid) {
						year = yyyy;
						month = mm2;
					} else {
						throw new EXFOR_Exception(message + "(invalid month)");
					}
				} else if (!yyyyValid && yyValid) {
					if (mm1Valid) {
						if (dd1Valid) {
							year = 1900 + yy;
							month = mm1;
							day = dd1;
						} else {
							throw new EXFOR_Exception(message + "(invalid day)");
						}
					} else {
						throw new EXFOR_Exception(message + "(invalid month)");
					}

				} else if (!yyyyValid && !yyValid) {
					if (mm1Valid) {
						if (dd1Valid) {
							year = 2000 + yy;
							month = mm1;
							day = dd1;
						} else {
							throw new EXFOR_Exception(message + "(invalid day)");
						}
					} else {
						throw new EXFOR_Exception(message + "(invalid month)");
					}
				} else {
					throw new EXFOR_Exception(message + "(year is ambiguous)");
				}

			}

			// Parse YYYYMMDD format ---------------------------------
			if (codedDate.length() == 8) {
				// The year is not range-checked here; the date bounds below reject it.
				year = yyyy;
				boolean mm1Valid = (mm1 >= 1 && mm1 <= 12);
				if (mm1Valid) {
					month = mm1;
				} else {
					throw new EXFOR_Exception(message + "(invalid month)");
				}

				boolean dd1Valid = (dd1 >= 1 && dd1 <= 31);
				if (dd1Valid) {
					day = dd1;
				} else {
					throw new EXFOR_Exception(message + "(invalid day)");
				}
			}

			// A missing month or day is validated as 1 but stored as null.
			int virtualMonth = (month == 0 ? 1 : month);
			int virtualDay = (day == 0 ? 1 : day);

			// Check if the date is valid
			GregorianCalendar cal;
			cal = new GregorianCalendar();
			// Non-lenient, so getTime throws for impossible dates such as 1991/02/29 or day 31 in
			// a 30-day month.
			cal.setLenient(false);
			cal.clear();
			cal.set(year, virtualMonth - 1, virtualDay);
			Date parsedDate = new GregorianCalendar(year, virtualMonth,
					virtualDay).getTime();

			try {
				cal.getTime();
			} catch (IllegalArgumentException e) {
				throw new EXFOR_Exception(message);
			}

			// parsedDate passes the 1-based month where GregorianCalendar expects a 0-based one,
			// and both bounds use month index 1. The two offsets cancel, so the accepted span
			// works out to 1930/01/01 through 2100/01/01.
			Date highDate = (new GregorianCalendar(2100, 1, 1)).getTime();
			if (parsedDate.after(highDate)) {
				throw new EXFOR_Exception("Bad date [" + codedDate + "] (>" +MAX_YYYY+")");
			}
			Date lowDate = (new GregorianCalendar(1930, 1, 1)).getTime();
			if (parsedDate.before(lowDate)) {
				throw new EXFOR_Exception("Bad date [" + codedDate + "] (<"+MIN_YYYY+")");
			}
			
			return new EXFOR_ReferenceDate(year,
					(month == 0 ? null : new Integer(month)),
					(day == 0 ? null : new Integer(day)));
		}
	}

	/**
	 * Gets the day-related part of the reference date.
	 * 
	 * @return an Integer instance corresponding of the day-related part of the
	 *         reference date. Object can be null.
	 */
	public Integer getDay() {
		return day;
	}

	/**
	 * Gets the month-related part of the reference date.
	 * 
	 * @return an Integer instance corresponding of the month-related part of the
	 *         reference date. Object can be null.
	 */
	public Integer getMonth() {
		return month;
	}

	/**
	 * Gets the year-related part of the reference date.
	 * 
	 * @return the year-related part of the reference date.
	 */
	public int getYear() {
		return year;
	}

	/**
	 * Zero-padded "YYYY/MM/DD" with null parts omitted: year 2005 with month 1 gives "2005/01".
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer(10);

		sb.append(year);
		if (month != null) {
			sb.append("/");
			sb.append(StringToolbox.rightJustisfy(String.valueOf(month), 2, '0'));
		}
		if (day != null) {
			sb.append("/");
			sb.append(StringToolbox.rightJustisfy(String.valueOf(day), 2, '0'));
		}

		return sb.toString();
	}

}
