/*
 * Defines a fixed set of search kinds as shared constants, each identified by an integer code. The
 * code is turned into a visitor callback, a lower-case code string and a display name. Equality
 * and hashing rely on the code alone, so two instances with the same code are interchangeable.
 * Callers reach the kinds through the static constants or the availables array, and act on one by
 * passing a SearchTypeVisitor to accept.
 */
package janus.database.search;

import java.io.Serializable;

/**
 * Criteria like behavior to define the type of a search.
 */
public class SearchType implements Serializable {

  /** For serialization. */
  public static final long serialVersionUID = 5350643909130537284L;
  protected static final int CODE_X4C = 1;
  protected static final int CODE_RESONANCES = 2;
  protected static final int CODE_DECAYLINES = 3;
  protected static final int CODE_CINDA = 4;
  protected static final int CODE_EVA = 5;
  protected static final int CODE_ENDF = 6;
  protected static final int CODE_CINDA200X = 7;
  protected static final int CODE_EXFOR = 8;
  public static final SearchType X4C = new SearchType(CODE_X4C);
  public static final SearchType RESONANCES = new SearchType(CODE_RESONANCES);
  public static final SearchType DECAYLINES = new SearchType(CODE_DECAYLINES);
  public static final SearchType CINDA = new SearchType(CODE_CINDA);
  public static final SearchType EVA = new SearchType(CODE_EVA);
  public static final SearchType ENDF = new SearchType(CODE_ENDF);
  public static final SearchType CINDA200X = new SearchType(CODE_CINDA200X);
  public static final SearchType EXFOR = new SearchType(CODE_EXFOR);
  /**
   * The array keeps the order of the code values and leaves out EVA.
   */
  public static final SearchType[] availables =
    new SearchType[] {X4C, RESONANCES, DECAYLINES, CINDA, ENDF, CINDA200X, EXFOR};

  private int code;

  /**
   * Being protected, the constructor can be called only from this package or from subclasses.
   */
  protected SearchType(int code) {
    this.code = code;
  }

  public void accept(SearchTypeVisitor visitor) {
    // Calls exactly one visitor method for each of the eight known codes; any other code raises a
    // RuntimeException instead.
    switch (code) {
      case CODE_X4C:
        visitor.visitX4C();
        break;
      case CODE_RESONANCES:
        visitor.visitResonances();
        break;
      case CODE_DECAYLINES:
        visitor.visitDecayLines();
        break;
      case CODE_CINDA:
        visitor.visitCINDA();
        break;
      case CODE_EVA:
        visitor.visitEVA();
        break;
      case CODE_ENDF:
        visitor.visitENDF();
        break;
      case CODE_CINDA200X:
        visitor.visitCINDA200X();
        break;
      case CODE_EXFOR:
        visitor.visitEXFOR();
        break;
      default:
        throw new RuntimeException("Unexpected SearchType : " + code);
    }
  }

  public boolean equals(Object o) {
    if (!(o instanceof SearchType)) {
      return false;
    }
    if (o == this) {
      return true;
    }
    SearchType other = (SearchType) o;
    return other.code == this.code;
  }

  /**
   * Return the search type, as a lower case code string.
   * @return A lower case code string.
   */
  public String getCodeString() {
    switch (code) {
      case CODE_X4C:
        return "x4c";
      case CODE_RESONANCES:
        return "resonances";
      case CODE_DECAYLINES:
        return "decay";
      case CODE_CINDA:
        return "cinda";
      case CODE_EVA:
        return "eva";
      case CODE_ENDF:
        return "endf";
      case CODE_CINDA200X:
        return "cinda200x";
      case CODE_EXFOR:
        return "exfor";
      default:
        // Unknown codes fall back to "code" followed by the number, so code 9 gives "code9".
        return "code" + code;
    }
  }

  public String getName() {
    switch (code) {
      case CODE_X4C:
        return "X4C";
      case CODE_RESONANCES:
        return "Resonances";
      case CODE_DECAYLINES:
        return "Decay lines";
      case CODE_CINDA:
        return "CINDA";
      case CODE_EVA:
        return "EVA";
      case CODE_ENDF:
        return "ENDF";
      case CODE_CINDA200X:
        return "CINDA";
      case CODE_EXFOR:
        return "EXFOR";
      default:
        // Unknown codes are shown in brackets, so code 9 gives "code=[9]".
        return "code=[" + code + "]";
    }
  }

  /**
   * Returning the code keeps hashCode consistent with equals, which compares codes only.
   */
  public int hashCode() {
    return code;
  }

  public String toString() {
    return getName();
  }
}
