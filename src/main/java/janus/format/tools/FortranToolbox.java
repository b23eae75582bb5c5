/*
 * Turns a Fortran-style format string into Field descriptors, then cuts a fixed-column line into
 * values by walking those widths left to right. parseFormatSpec checks the letters and widths
 * once, so a Field array can be reused for many lines. The parseFortran overload that takes a spec
 * string reparses it on every call. Numbers are read by Integer.parseInt or by parseReal, which
 * accepts Fortran exponent forms.
 */
package janus.format.tools;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Reads fixed-column records laid out by a Fortran format: a comma list of edit descriptors
 * {@code <letter><width>[.<digits>]} with the letters A (text), I (integer), E and F (real) and
 * X (skipped columns), e.g. {@code "I3,X1,A30,X1,I2"}.
 */
public final class FortranToolbox {

	/** One edit descriptor: its letter (upper case) and its width in columns. */
	public static class Field {
		/**
		 * Public and mutable; parseFortran rejects an unknown letter only when it reaches that
		 * field.
		 */
		public char type;
		public int length;

		public Field(char type, int length) {
			this.type = type;
			this.length = length;
		}

		public String toString() {
			return String.valueOf(type) + length;
		}
	}

	private FortranToolbox() {
	}

	/**
	 * Parses a format such as {@code "A1,A3,X1,I6,E11.0"}. The digits after a dot are ignored.
	 * 
	 * @throws IllegalArgumentException on an unknown letter or a missing width
	 */
	public static Field[] parseFormatSpec(String spec) {
		// StringTokenizer skips empty tokens, so "I3,,A2" gives two fields.
		StringTokenizer st = new StringTokenizer(spec, ",");
		Field[] result = new Field[st.countTokens()];
		for (int i = 0; i < result.length; i++) {
			String item = st.nextToken().trim();
			if (item.length() < 2)
				throw new IllegalArgumentException("Bad edit descriptor [" + item + "] in [" + spec + "]");
			// Lower-case letters are accepted, so "x1" gives X1.
			char type = Character.toUpperCase(item.charAt(0));
			if ("AIEFX".indexOf(type) < 0)
				throw new IllegalArgumentException("Unknown edit descriptor [" + item + "] in [" + spec + "]");
			String width = item.substring(1);
			int iDot = width.indexOf('.');
			// Digits after the point are dropped: "E11.0" gives width 11, while "A.5" leaves an
			// empty width that fails below.
			if (iDot >= 0)
				width = width.substring(0, iDot);
			try {
				result[i] = new Field(type, Integer.parseInt(width));
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Bad width in [" + item + "] of [" + spec + "]");
			}
		}
		return result;
	}

	/**
	 * @see #parseFortran(Field[], String, boolean, boolean)
	 */
	public static Serializable[] parseFortran(String spec, String line, boolean allowShortLine, boolean blankAsNull) {
		return parseFortran(parseFormatSpec(spec), line, allowShortLine, blankAsNull);
	}

	/**
	 * Cuts a line into its fields. The result has one slot per field, X included (always null):
	 * A gives the String as is (not trimmed), I an Integer, E and F a Double.
	 * 
	 * @param allowShortLine if true, columns missing at the end of the line read as blanks;
	 *        otherwise a line shorter than the format is an error
	 * @param blankAsNull if true, a blank I, E or F field gives null; otherwise it reads as zero,
	 *        as in Fortran
	 * @throws NumberFormatException on a bad number or a too short line
	 */
	public static Serializable[] parseFortran(Field[] fields, String line, boolean allowShortLine, boolean blankAsNull) {
		Serializable[] result = new Serializable[fields.length];
		int pos = 0;
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			// Every field, X included, advances pos by its width, so "I3,X1,A2" on " 42 AB" gives
			// 42, null, "AB".
			int end = pos + field.length;
			// Only the field's end is checked, so a line that stops inside a field fails when
			// short lines are not allowed.
			if (end > line.length() && !allowShortLine)
				throw new NumberFormatException("Line too short for field " + (i + 1) + " (" + field + ") : [" + line + "]");
			String text = columns(line, pos, end);
			pos = end;
			switch (field.type) {
			case 'X':
				result[i] = null;
				break;
			case 'A':
				result[i] = text;
				break;
			case 'I': {
				String t = text.trim();
				if (t.length() == 0)
					result[i] = blankAsNull ? null : new Integer(0);
				else
					result[i] = new Integer(Integer.parseInt(t));
				break;
			}
			case 'E':
			case 'F': {
				String t = text.trim();
				if (t.length() == 0)
					result[i] = blankAsNull ? null : new Double(0.0);
				else
					result[i] = new Double(parseReal(t));
				break;
			}
			// Reached only by a Field built by hand with another letter.
			default:
				throw new IllegalArgumentException("Unknown edit descriptor " + field);
			}
		}
		return result;
	}

	/** Columns [begin, end) of the line, padded with blanks past its end. */
	private static String columns(String line, int begin, int end) {
		// A begin past the line's end gives all blanks; "AB" with begin 1 and end 4 gives "B"
		// followed by two blanks.
		if (end <= line.length())
			return line.substring(begin, end);
		StringBuffer sb = new StringBuffer(end - begin);
		if (begin < line.length())
			sb.append(line.substring(begin));
		while (sb.length() < end - begin)
			sb.append(' ');
		return sb.toString();
	}

	/**
	 * A Fortran real: also accepts a D exponent and an exponent written without its letter
	 * ("1.5-3" = 1.5E-3).
	 */
	private static double parseReal(String t) {
		// D and d exponents become E, so "1.5D+02" reads as 150.
		String s = t.replace('D', 'E').replace('d', 'E');
		if (s.indexOf('E') < 0 && s.indexOf('e') < 0) {
			// With no exponent letter, the last sign after index 0 starts the exponent: "1.5-3"
			// becomes "1.5E-3" and "-2.0+1" becomes "-2.0E+1", while the leading sign of "-1.5" is
			// left alone.
			int iSign = Math.max(s.lastIndexOf('+'), s.lastIndexOf('-'));
			if (iSign > 0)
				s = s.substring(0, iSign) + 'E' + s.substring(iSign);
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			// The message quotes the original text, not the rewritten one.
			throw new NumberFormatException("Bad real [" + t + "]");
		}
	}
}
