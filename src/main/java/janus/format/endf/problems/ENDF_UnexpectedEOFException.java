/*
 * As a subclass of ENDF_Exception, it must be caught first wherever the end of the stream needs
 * its own handling.
 */
package janus.format.endf.problems;

/**
 * The ENDF stream ended (or a line ended) before the record being read.
 */
public class ENDF_UnexpectedEOFException extends ENDF_Exception
{
  public static final long serialVersionUID = 5350643909130537284L;

  public ENDF_UnexpectedEOFException(String message)
  {
    super(message);
  }
}
