package janus.database.cinda200x;

import janus.database.BaseException;

import java.sql.SQLException;

/**
 * Cinda200xBaseException is the exception raised by the Cinda200xBase connectivity
 * classes.
 * @see Cinda200xBase
 */
public class Cinda200xBaseException extends BaseException {

    public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Default constructor 
	 * @param message
	 */
	public Cinda200xBaseException(String message) {
		super(message);
	}
	
	/**
	 * Constructor from an SQLException.
	 * @param sqlex
	 */
	public Cinda200xBaseException(SQLException sqlex) {
		// Only the SQLException's text is kept; it is not chained as the cause.
		super(sqlex.toString());
	}

}
