/*
 * Thrown from a parse when the output can't take its data, as declared by FormatFilter.parse. It
 * wraps either a message or a cause.
 */
package janus.format;

import janus.database.BaseException;

/**
 * Raised by a FormatFilterOutput which can't write the data it is given.
 */
public class FormatFilterOutputException extends BaseException
{
  public static final long serialVersionUID = 5350643909130537284L;

  public FormatFilterOutputException(String message)
  {
    super(message);
  }

  public FormatFilterOutputException(Throwable cause)
  {
    super(cause);
  }
}
