/*
 * Checked exception for a failed parse, carrying a message and, optionally, the underlying cause.
 */
package janus.format;

/**
 * Root of the exceptions raised while parsing a format.
 */
public class FormatException extends Exception
{
  public static final long serialVersionUID = 5350643909130537284L;

  public FormatException(String message)
  {
    super(message);
  }

  public FormatException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
