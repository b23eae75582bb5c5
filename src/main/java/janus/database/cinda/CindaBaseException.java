package janus.database.cinda;

import janus.database.BaseException;

import java.sql.SQLException;

/**
 * 
 * A CindaBaseException instance is thrown by CindaBase or CindaBaseId to report
 * unrecoverable errors.
 */
public class CindaBaseException extends BaseException {

  public static final long serialVersionUID = 5350643909130537284L;

  public CindaBaseException(String str) {
    super(str);
  }

  /**
   * Keeps only the string form of the SQL exception.
   */
  public CindaBaseException(SQLException sqlex) {
    super(sqlex.toString());
  }
}
