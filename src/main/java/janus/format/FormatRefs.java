/*
 * Abstract reference into a format file. accept dispatches to a visitor, and clone makes a shallow
 * copy.
 */
package janus.format;

import java.io.Serializable;

/**
 * Address of a datum inside the file of its format (MF/MT, subentry, work...).
 */
public abstract class FormatRefs implements Cloneable, Serializable
{
  public static final long serialVersionUID = 5350643909130537284L;

  public abstract void accept(FormatRefsVisitor visitor);

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // This class is Cloneable, so this exception can't arise; it is turned into an error instead
      // of a checked exception.
      throw new InternalError(e.toString());
    }
  }
}
