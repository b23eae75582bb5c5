/*
 * Identifies a data format by a code string. Subclasses give the matching format, whether it needs
 * evaluation and a short description, while equality, hashing and printing rest on the code alone.
 */
package janus.format;

/**************************************************************************/
/**
 * FormatId.java
 *
 * Identifier of a data format, compared by its code.
 */

public abstract class FormatId
{
  private String code;

  protected final static String ENDF_CODE = "ENDF";
  protected final static String GENDF_CODE = "GENDF";
  protected final static String X4C_CODE = "X4C";
  protected final static String NUBASE_CODE = "NUBASE";
  protected final static String INTER_CODE = "INTER";
  protected final static String EXFOR_CODE = "EXFOR";

  protected FormatId(String code)
  {
    this.code = code;
  }

  public abstract Format getFormat();
  
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
  
    if (o instanceof FormatId)
    {
      FormatId oId = (FormatId) o;
      // Only the code is compared, so ids of two different subclasses sharing a code are equal,
      // which keeps this consistent with hashCode.
      return oId.code.equals(code);
    }
    else
      return false;
  }

  public int hashCode()
  {
    return code.hashCode();
  }

  public String code()
  {
    return code;
  }

  public abstract boolean needEvaluation();

  public abstract String getShortDescription();

  public String toString()
  {
    // For the code "ENDF" this gives FormatId[ENDF].
    return new StringBuffer().append("FormatId[").append(code).append("]")
                             .toString();
  }
}
