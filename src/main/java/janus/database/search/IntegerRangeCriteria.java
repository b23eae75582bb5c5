package janus.database.search;

/**
 * Integer criterium is like an edit field for a range of values
 * when it only matches one value, is also like a one single element radio option
 */
public class IntegerRangeCriteria implements SearchCriteria
{
  /**
   * The universal class serial UID
   */
  public static final long serialVersionUID = 5350643909130537284L;


  /**
   * Minimum integer value to verify (may be NULL if no limit)
   */
  private Integer min=null;


  /**
   * Maximum integer value to verify (may be NULL if no limit)
   */
  private Integer max=null;


  /**
   * Empty constructor, no min or max constraints
   */
  public IntegerRangeCriteria() {
      // Resolves to the Integer constructor, leaving both bounds null, which matches every value.
      this(null);
  }

  /**
   * Direct match constructor
   * @param v Match value
   */
  public IntegerRangeCriteria(int v) {
      this(new Integer(v), new Integer(v));
  }

  /**
   * Direct match constructor
   * @param value Match value
   */
  public IntegerRangeCriteria(Integer value) {
    // Min and max equal, so this is a single-value range.
    min = max = value;
  }

  /**
   * min/max match constructor
   * @param min min range value
   * @param max max range value
   */
  public IntegerRangeCriteria(int min, int max) {
    this(new Integer(min), new Integer(max));
  }

  /**
   * min/max match constructor
   * @param min min range value
   * @param max max range value
   */
  public IntegerRangeCriteria(Integer min, Integer max) {
    // Unlike decode, this does not check min <= max. With min above max, intMatch returns false
    // for every value.
    this.min = min;
    this.max = max;
  }


 /* (non-Javadoc)
 * @see janus.database.search.SearchCriteria#code()
 */
  public String code() {
    // Formats: "5" for a single value, "2-9", "2-" with no max, "-9" with no min, and "" with no
    // bounds.
    if(isSingleValue()){
        return min.toString();
    } else {
        StringBuffer sb = new StringBuffer();
        if(min != null) {
            sb.append(min);
            sb.append("-");
        }
        if(max != null) {
            if(sb.length() <= 0) sb.append("-");
            sb.append(max);
        }
        return sb.toString();
    }
  }


  /**
   * Constructor from a String code, allows to recreate searchCriteria with code()
   * @param s String code
   * @return Corresponding IntegerRangeCriteria
   * @throws IllegalArgumentException on invalid code
   */
  public static IntegerRangeCriteria decode(String s) throws IllegalArgumentException {
      // The first '-' separates the bounds. With no '-' the whole text is one value. "3-8" gives
      // 3..8, "-8" gives no min, "3-" gives no max, and "-" gives no bounds.
      int iDelim = s.indexOf("-");
      if(iDelim < 0) {
          try {
            int value = Integer.parseInt(s.trim());
            return new IntegerRangeCriteria(value);
          } catch (NumberFormatException e) {
            throw new IllegalArgumentException("["+s+"] is not a valid integer");
          }
      } else {
          String sMin = s.substring(0, iDelim).trim();
          String sMax = s.substring(iDelim+1).trim();
          Integer min=null, max=null;
          if(sMin.length() > 0) {
              try{
                  min = new Integer(sMin);
              } catch(NumberFormatException e) {
                throw new IllegalArgumentException("["+sMin+"] is not a valid integer");
              }
          }
          if(sMax.length() > 0) {
              try{
                  max = new Integer(sMax);
              } catch(NumberFormatException e) {
                throw new IllegalArgumentException("["+sMax+"] is not a valid integer");
              }
          }
          // Reversed bounds are rejected. Equal bounds are accepted and become a single-value
          // range, e.g. "4-4".
          if(min != null && max != null && min.intValue() > max.intValue()) {
              throw new IllegalArgumentException("["+s+"] is not a valid integer range (min > max)");
          }
          return new IntegerRangeCriteria(min, max);
      }
  }


  /* (non-Javadoc)
 * @see java.lang.Object#equals(java.lang.Object)
 */
  @Override
public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntegerRangeCriteria)) {
      return false;
    }
    IntegerRangeCriteria other = (IntegerRangeCriteria)o;
    return (min == null ? other.min == null : min.equals(other.min)) &&
      (max == null ? other.max == null : max.equals(other.max));
  }

  /**
   * @return Returns max.
   */
  public Integer getMax() {
    return max;
  }

  /**
   * @return Returns min.
   */
  public Integer getMin() {
    return min;
  }

  /**
   * Get the value of the integer
   * @return value of the integer
   */
  public int getSingleValue() {
      if(!isSingleValue()) throw new RuntimeException("Not a single value");
      return min;
  }

  /* (non-Javadoc)
 * @see java.lang.Object#hashCode()
 */
  @Override
public int hashCode() {
    int result = 0;
    if (min != null) {
      // A null bound adds nothing, so the hash depends only on the bounds that are set.
      result = result * 27 + min.intValue();
    }
    if (max != null) {
      result = result * 27 + max.intValue();
    }
    return result;
  }

  /**
   * Test a single value against the IntegerCriteria
   * @param i value to test
   * @return true if it matches
   */
  public boolean intMatch(int i) {
    // Both bounds are inclusive and a null bound is unlimited: 3..8 matches 3 and 8 but not 9.
    if(min != null && i < min.intValue()) return false;
    if(max != null && i > max.intValue()) return false;
    return true;
  }

  /* (non-Javadoc)
 * @see janus.database.search.SearchCriteria#isEmpty()
 */
  public boolean isEmpty() {
    return min == null && max == null;
  }

  /**
   * Test if IntegerCriteria is only one single integer value
   * @return true if it is single value
   */
  public boolean isSingleValue(){
      // Uses equals because two Integer objects with the same value need not be the same instance.
      return min != null && max != null && min.equals(max);
  }

  /**
   * @param max The max to set.
   */
  public void setMax(int max) {
    this.max = new Integer(max);
  }


  /**
   * @param min The min to set.
   */
  public void setMin(int min) {
    this.min = new Integer(min);
  }


/* (non-Javadoc)
 * @see java.lang.Object#toString()
 */
  @Override
public String toString() {
    return toString("v");
  }

  /* (non-Javadoc)
   * @see janus.database.search.SearchCriteria#toString(java.lang.String)
   */
  public String toString(String variable) {
    // Text forms: "v=5", "2 <= v <= 9", "2 <= v", "v <= 9", and "" when there are no bounds.
    if(min != null && max != null && min.equals(max)) {
        return variable+"="+min.intValue();
    } else {
        StringBuffer sb = new StringBuffer();
        if(min != null) {
            sb.append(min);
            sb.append(" <= ");
            sb.append(variable);
        }
        if(max != null) {
            if(sb.length() <= 0) sb.append(variable);
            sb.append(" <= ");
            sb.append(max);
        }
        return sb.toString();
    }
  }

}
