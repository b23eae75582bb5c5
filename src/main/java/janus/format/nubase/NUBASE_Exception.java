/*
 * Exception for NUBASE data that cannot be read, built either from a plain message or from a
 * failed number parse.
 */
package janus.format.nubase;

import janus.format.FormatException;

public class NUBASE_Exception extends FormatException {
	public static final long serialVersionUID = 5350643909130537284L;

	public NUBASE_Exception(final String message) {
		super(message);
	}

	public NUBASE_Exception(final String fieldName, final NumberFormatException nfe) {
		// The cause is not chained; only its message text is kept, after the field name.
		super("Can't parse " + fieldName + " : " + nfe.getMessage());
	}
}
