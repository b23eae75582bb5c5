/*
 * Base exception for EVA errors. The SQLException constructor keeps only that exception's toString
 * text as the message, not the exception as a cause.
 */
package janus.database.nea.eva;

import janus.database.BaseException;

import java.sql.SQLException;

public class EvaBaseException extends BaseException {

	public static final long serialVersionUID = 5350643909130537284L;

	public EvaBaseException(String message) {
		super(message);
	}
	
	public EvaBaseException(SQLException e) {
		super(e.toString());
	}

}
