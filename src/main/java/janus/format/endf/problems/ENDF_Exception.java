package janus.format.endf.problems;

import janus.format.FormatException;

import java.io.IOException;

/**
 * Base Exception class for ENDF format errors 
 */
public class ENDF_Exception extends FormatException {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Create a new exception from another IOException <br>
	 * Keeps the type of error
	 */
	public ENDF_Exception(IOException ex) {
		// Only the text of ex, including its class name, goes into the message; ex itself is not
		// passed on.
		super(ex.toString());
	}

	/**
	 * Create a new exception with a custom cause
	 */
	public ENDF_Exception(String cause) {
		super(cause);
	}
}
