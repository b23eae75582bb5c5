package janus.tools.table;

import java.io.Serializable;

/**
 * Data structure class to display long strings in tables. Shortens the string
 * and appends <code>...</code> when a table is displaying this kind of objects.
 */
public class LongString
implements Serializable
{
	/**
	 * Form declaration required by Serializable Interface
	 */
	public static final long serialVersionUID = 5350643909130537284L;
	/**
	 * Strings up to 52 characters show whole. Longer ones show the first 52 plus "...", e.g. 60
	 * characters give 55.
	 */
	private static final int LONG_STRING_SIZE = 52;
	private static final String CONTINUATION = "...";
	
	private String longString;
			
	/**
	 * s must not be null, since toString calls length() on it.
	 */
	public LongString(String s) {
		longString = s;
	}	
	
	public String toString() {
		if (longString.length() <= LONG_STRING_SIZE) {
			return longString;
		} else {
			return longString.substring(0, LONG_STRING_SIZE) + CONTINUATION;
		}
	}
	
	public String getLongString() {
		return longString;
	}
}
