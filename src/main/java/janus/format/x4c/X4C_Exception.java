package janus.format.x4c;

import janus.format.FormatException;

/**
 * Exception thrown by the EXFOR format plug-in
 * @see janus.format.FormatException FormatException
 * */
public class X4C_Exception extends FormatException{

	/**
	 * Same serial version UID value as the data classes in this package.
	 */
	public static final long serialVersionUID = 5350643909130537284L;

	public X4C_Exception(String message) {
		super(message);
	}
}
