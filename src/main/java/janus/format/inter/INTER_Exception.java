package janus.format.inter;

import janus.format.FormatException;

/**
 * Exception raised while reading INTER files.
 */
public class INTER_Exception extends FormatException {

  /**
   * Fixed serialization id; the same value also appears in INTER_Line and INTER_Line.Id.
   */
  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * @param message
   */
  public INTER_Exception(String message) {
    super(message);
  }

  /**
   * @param message
   * @param t
   */
  public INTER_Exception(String message, Throwable t) {
    super(message, t);
  }
}
