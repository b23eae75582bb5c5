package janus.database.search;

import janus.data.Code;
import janus.data.StringCode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * String criteria. The default behaviour is to make a  non-case sensitive search.
 */
public class StringCriteria implements CodeCriteria {
  //--------------------------------------------------------------------------
  //Constants
  //--------------------------------------------------------------------------

  /** For serialization. */
  public static final long serialVersionUID = 5350643909130537284L;

  /** Separators used to encode or decode a string criteria. */
  public static final String DEFAULT_SEPARATORS = ",;";

  //--------------------------------------------------------------------------
  //Attributes
  //--------------------------------------------------------------------------

  private Set patterns = new HashSet();

  /**
   * Defaults to false. The four-argument constructor sets it to true unless values are
   * upper-cased.
   */
  private boolean caseSensitive;

  /**
   * Any of these characters splits values when decoding, but code() uses only the first to join
   * them.
   */
  private String separators;

  //--------------------------------------------------------------------------
  //StringCriteria
  //--------------------------------------------------------------------------
  public StringCriteria() {
    caseSensitive = false;
    separators = DEFAULT_SEPARATORS;
  }

  /**
   *
   * @param s The value(s) of the string criteria.
   * @param separators The separator(s) between each value.
   * @param trimmed Whether each value is trimmed.
   * @param uppercase Whether each value is upper cased.
   */
  public StringCriteria(
    String s,
    String separators,
    boolean trimmed,
    boolean uppercase) {
    this.caseSensitive = !uppercase;
    this.separators = separators;
    if (s != null) {
      // StringTokenizer skips empty tokens, so "A,,B" gives two patterns, and a null or empty
      // string gives an empty criteria. With trimming, "A, ,B" adds an empty pattern.
      StringTokenizer st = new StringTokenizer(s, separators);
      while (st.hasMoreTokens()) {
        addPattern(st.nextToken(), trimmed, uppercase);
      }
    }
  }
  public StringCriteria(String s, boolean trimmed, boolean uppercase) {
    this(s, DEFAULT_SEPARATORS, trimmed, uppercase);
  }

  /**
   * Trimming and upper-casing happen before insertion into the set, so " a" and "A" with both
   * flags collapse into one pattern "A".
   */
  public void addPattern(String pattern, boolean trimmed, boolean upperCase) {
    String s = trimmed ? pattern.trim() : pattern;
    s = upperCase ? s.toUpperCase() : s;
    patterns.add(s);
  }

  /**
   * Order follows HashSet iteration, not insertion. {"A","B"} with ",;" yields "A,B" or "B,A".
   */
  public String code() {
    StringBuffer sb = new StringBuffer();
    Iterator it = patterns.iterator();
    int i = 0;
    while (it.hasNext()) {
      String pattern = (String) it.next();
      if (i > 0) {
        sb.append(separators.charAt(0));
      }
      sb.append(pattern);
      i++;
    }
    return sb.toString();
  }

  /**
   * Decode a new string criteria.
   * @param s A possibly <tt>null</tt> string. If <tt>null</tt> or of length 0, the resulting
   * string criteria will be empty.
   * @param separators The separator(s) between each value.
   * @param trimmed The trimmed sensitivity.
   * @param uppercase The uppercase sensitivity.
   * @return A non <tt>null</tt> string criteria.
   */
  public static StringCriteria decode(
    String s,
    String separators,
    boolean trimmed,
    boolean uppercase)
    throws IllegalArgumentException {
    return new StringCriteria(s, separators, trimmed, uppercase);
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof StringCriteria)) {
      return false;
    }
    StringCriteria other = (StringCriteria) o;
    // Only the patterns are compared. Case sensitivity and separators do not affect equality or
    // hashCode.
    return patterns.equals(other.patterns);
  }
  /**
   * Throws IllegalStateException unless there is exactly one pattern.
   */
  public String getSingleValue() {
    if (!isSingleValue()) {
      throw new IllegalStateException("getSingleValue");
    }
    return (String) patterns.iterator().next();
  }

  /**
   * Return the value(s) of the criteria.
   * @return A non <tt>null</tt> set.
   */
  public Set getValues() {
    // Returns the live set, so changes to it alter this criteria.
    return patterns;
  }

  public int hashCode() {
    return patterns.hashCode();
  }

  public boolean isEmpty() {
    return patterns.isEmpty();
  }

  public boolean isSingleValue() {
    return patterns.size() == 1;
  }

  /**
   * Determine if this criteria match a specified string code.
   * @param c A string code, matched with its own case sensitivity.
   * @return The match result.
   */
  public boolean match(Code c) {
    // Throws ClassCastException if c is not a StringCode.
    StringCode sc = (StringCode) c;
    return stringMatch(sc.stringValue(), sc.isCaseSensitive());
  }

  /**
   * An empty criteria matches anything, including null. Otherwise the argument, not the field,
   * decides case sensitivity, and null never matches.
   */
  public boolean stringMatch(String s, boolean caseSensitive) {
    if (isEmpty())
      return true;
    Iterator it = patterns.iterator();
    while (it.hasNext()) {
      String pattern = (String) it.next();
      if (caseSensitive) {
        if (pattern.equals(s))
          return true;
      } else {
        if (pattern.equalsIgnoreCase(s))
          return true;
      }
    }
    return false;
  }

  /**
   * Return the case sensitivity of this criteria.
   * @return the case sensitivity.
   */
  public boolean isCaseSensitive() {
    return caseSensitive;
  }

  /**
   * A single pattern prints bare. Any other count is wrapped in braces, so an empty criteria
   * prints "{}".
   */
  public String toString() {
    if (patterns.size() == 1) {
      String pattern = (String) patterns.iterator().next();
      return pattern;
    } else {
      StringBuffer sb = new StringBuffer();
      sb.append("{");
      sb.append(code());
      sb.append("}");
      return sb.toString();
    }
  }
}
