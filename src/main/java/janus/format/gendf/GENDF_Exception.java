/*
 * Turns I/O and ENDF failures into format errors: the I/O form keeps only the exception's text,
 * while the ENDF form keeps its message and cause.
 */
package janus.format.gendf;

import janus.format.FormatException;
import janus.format.endf.problems.ENDF_Exception;

import java.io.IOException;

public class GENDF_Exception extends FormatException {

	public GENDF_Exception(IOException ex) {
		super(ex.toString());
	}
	
	public GENDF_Exception(String message) {
		super(message);
	}

	public GENDF_Exception(ENDF_Exception ex) {
		super(ex.getMessage(), ex.getCause());
	}
	
	public static final long serialVersionUID = 5350643909130537284L;

}
