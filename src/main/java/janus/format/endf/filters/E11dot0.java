/*
 * Holds a double read once by parse, which copies the field's sign and mantissa, rebuilds any
 * exponent as "E", a sign and the digits, and lets Double.parseDouble read the result.
 */
package janus.format.endf.filters;

import java.io.Serializable;

/**
 * A float written in a Fortran E11.0 field, as ENDF and EXFOR files do: Java syntax, or an
 * exponent without 'E' (" 1.234567+5"), with blanks around or between mantissa and exponent
 * ("0001.0 - 5", " 1.40   E-1"). A blank field is 0.
 */
public class E11dot0 implements Serializable
{
  public static final long serialVersionUID = 5350643909130537284L;

  private double value;

  public E11dot0(double value)
  {
    this.value = value;
  }

  /**
   * @throws NumberFormatException if s is not an E11.0 float
   */
  public E11dot0(String s)
  {
    this.value = parse(s);
  }

  public double doubleValue()
  {
    return value;
  }

  public String toString()
  {
    return Double.toString(value);
  }

  /**
   * The value of an E11.0 field. The text is rewritten in Java syntax and then read by
   * Double.parseDouble, so a Java float gives exactly Double.parseDouble's result.
   *
   * @throws NumberFormatException if s is not an E11.0 float
   */
  public static double parse(String s)
  {
    int n = s.length();
    int i = skipBlanks(s, 0);
    if (i == n)
      return 0.0;

    StringBuffer sb = new StringBuffer(n + 2);

    // sign of the mantissa
    char c = s.charAt(i);
    if (c == '+' || c == '-')
    {
      sb.append(c);
      i++;
    }

    // mantissa: digits with at most one point
    boolean point = false;
    int nbDigits = 0;
    while (i < n)
    {
      c = s.charAt(i);
      // A second point ends the mantissa, e.g. "9.9916.3-1" stops at "9.9916" and then fails as a
      // bad exponent.
      if (c >= '0' && c <= '9')
        nbDigits++;
      else if (c == '.' && !point)
        point = true;
      else
        break;
      sb.append(c);
      i++;
    }
    if (nbDigits == 0)
      throw new NumberFormatException("No digit in mantissa : [" + s + "]");

    // Blanks after the mantissa are skipped; if nothing but blanks follows, i reaches n and no
    // exponent is added.
    i = skipBlanks(s, i);
    if (i < n)
    {
      // exponent: "E", "E+", "+", "-" or a bare number, blanks allowed in between
      c = s.charAt(i);
      // A missing sign means a positive exponent, e.g. " 1.40   E-1" gives "1.40E-1" and "1.0E5"
      // gives "1.0E+5".
      char sign = '+';
      if (c == 'E' || c == 'e')
      {
        i = skipBlanks(s, i + 1);
        if (i < n)
          c = s.charAt(i);
      }
      if (i < n && (c == '+' || c == '-'))
      {
        sign = c;
        i = skipBlanks(s, i + 1);
      }
      int begin = i;
      while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9')
        i++;
      if (i == begin)
        throw new NumberFormatException("Bad exponent : [" + s + "]");
      // " 1.234567+5" becomes "1.234567E+5"; the exponent digits are copied as written.
      sb.append('E').append(sign).append(s.substring(begin, i));
      // Anything but blanks after the exponent digits is refused.
      if (skipBlanks(s, i) < n)
        throw new NumberFormatException("Unexpected characters : [" + s + "]");
    }
    return Double.parseDouble(sb.toString());
  }

  private static int skipBlanks(String s, int i)
  {
    int n = s.length();
    while (i < n && s.charAt(i) == ' ')
      i++;
    return i;
  }
}
