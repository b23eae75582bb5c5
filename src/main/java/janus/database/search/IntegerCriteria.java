package janus.database.search;

import janus.data.Code;
import janus.data.IntCode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Integer criterium is like a checkbox field
 * with limit either a list of discrete values or ranges of values, or both.
 */
public class IntegerCriteria implements CodeCriteria
{
  /**
   * The universal class serial UID
   */
  public static final long serialVersionUID = 5350643909130537284L;


  /**
   * Walks the ranges set, so the order follows the HashSet and not the order of insertion.
   * remove() deletes the range from this criteria.
   */
  public class RangesIterator implements Iterator
  {
      private Iterator internalIterator;

      public RangesIterator() {
          internalIterator = ranges.iterator();
      }

      public boolean hasNext() {
          return internalIterator.hasNext();
      }

      public Object next() {
          return internalIterator.next();
      }

      public IntegerRangeCriteria nextRange() {
          // Only IntegerRangeCriteria objects are put in ranges by this class, so the cast holds
          // for them.
          return (IntegerRangeCriteria)internalIterator.next();
      }

      public void remove() {
          internalIterator.remove();
      }
  }


  /**
   * The integer can verify several ranges; a value matches if it is in any of them.
   */
  private Set ranges = new HashSet();


  /**
   * Empty constructor, no integer values
   */
  public IntegerCriteria() {
  }

  /**
   * Single value
   * @param v value (criterium match value)
   */
  public IntegerCriteria(int v) {
    this(new Integer(v));
  }

  /**
   * Single value
   * @param value value (criterium match value)
   */
  public IntegerCriteria(Integer value) {
      // ranges is a set, so adding a range equal to one already present keeps a single copy.
      ranges.add(new IntegerRangeCriteria(value));
  }


  public void addPoint(int v) {
      ranges.add(new IntegerRangeCriteria(v));
  }


  public void addRange(int min, int max) {
      ranges.add(new IntegerRangeCriteria(min, max));
  }

  public void addRangeCriteria(IntegerRangeCriteria newRange) {
      ranges.add(newRange);
  }

  /* (non-Javadoc)
   * @see janus.database.search.CodeCriteria#code()
   */
  public String code() {
      // Ranges with no bounds are left out. Parts are joined by ',' in HashSet order, so points 3
      // and 5..7 may give "3,5-7" or "5-7,3". Compare decoded criteria, not strings.
      StringBuffer sb = new StringBuffer();
      int nbAdded = 0;
      IntegerCriteria.RangesIterator it = iterator();
      while(it.hasNext()) {
          IntegerRangeCriteria r = it.nextRange();
          if(!r.isEmpty()) {
              if(nbAdded > 0) sb.append(",");
              sb.append(r.code());
              nbAdded ++;
          }
      }
      return sb.toString();
  }

  /**
   * Decode a code to a IntegerCriteria
   * @param s string value to decode
   * @return IntegerCriteria object
   * @throws IllegalArgumentException on illegal code
   */
  public static IntegerCriteria decode(String s) throws IllegalArgumentException {
      IntegerCriteria result = new IntegerCriteria();
      // Both ',' and ';' separate ranges. StringTokenizer skips empty tokens, so "" decodes to an
      // empty criteria. One bad token throws and no criteria is returned.
      StringTokenizer st = new StringTokenizer(s, ",;");
      while(st.hasMoreTokens()) {
              String token = st.nextToken();
              IntegerRangeCriteria r = IntegerRangeCriteria.decode(token);
              result.ranges.add(r);
      }
      return result;
  }

 /* (non-Javadoc)
 * @see java.lang.Object#equals(java.lang.Object)
 */
  @Override
public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntegerCriteria)) {
        return false;
    }
    IntegerCriteria other = (IntegerCriteria)o;
    // Ranges are not merged, so {1-3} and {1,2,3} are not equal even though they match the same
    // values.
    return (ranges.equals(other.ranges));
  }

  /**
   * Get the number of ranges
   * @return number of ranges
   */
  public int getNbRanges() {
      return ranges.size();
  }

  /**
   * Get the value of the integer
   * @return value of the integer
   */
  public int getSingleValue() {
      // Single value means exactly one range, and that range has min equal to max.
      if(!isSingleValue()) throw new RuntimeException("Not a single value");
      return ((IntegerRangeCriteria)ranges.iterator().next()).getSingleValue();
  }

  /**
   * Get a set of integer points (warning: this can be a huge set)
   * @return set of integer points
   */
  public Set getValues() {
      Set result = new HashSet();
      Iterator it = ranges.iterator();
      while(it.hasNext()) {
          IntegerRangeCriteria r = (IntegerRangeCriteria)it.next();
          // Max is inclusive: range 2-4 adds 2, 3 and 4.
          for(int i=r.getMin(); i < r.getMax()+1; ++i) result.add(new Integer(i));
      }
      return result;
  }

 /* (non-Javadoc)
 * @see java.lang.Object#hashCode()
 */
  @Override
public int hashCode() {
    int result = 0;
    result = result * 27 + ranges.hashCode();
    return result;
  }

  /**
   * Test a single value against the IntegerCriteria
   * @param i value to test
   * @return true if it matches
   */
  public boolean intMatch(int i) {
    // An empty criteria matches every value. Otherwise a value matches if any one range contains
    // it.
    if(isEmpty()) return true;
    Iterator it = ranges.iterator();
    while(it.hasNext()){
        IntegerRangeCriteria r = (IntegerRangeCriteria)it.next();
        if(r.intMatch(i)) return true;
    }
    return false;
}

  /* (non-Javadoc)
 * @see janus.database.search.SearchCriteria#isEmpty()
 */
  public boolean isEmpty() {
    // Ranges with neither bound do not count, so a set holding only such ranges is empty.
    Iterator it = ranges.iterator();
    while(it.hasNext()) {
        IntegerRangeCriteria r = (IntegerRangeCriteria) it.next();
        if(!r.isEmpty()) return false;
    }
    return true;
  }

  /**
   * Test if IntegerCriteria is only one single integer value
   * @return true if it is single value
   */
  public boolean isSingleValue(){
      return ranges.size() == 1 && ((IntegerRangeCriteria)ranges.iterator().next()).isSingleValue();
  }

  public RangesIterator iterator() {
      return new RangesIterator();
  }

  /* (non-Javadoc)
   * @see janus.database.search.CodeCriteria#match(janus.data.Code)
   */
  public boolean match(Code c) {
    // The code must be an IntCode; any other Code type throws ClassCastException.
    return intMatch(((IntCode)c).intValue());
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
    StringBuffer sb = new StringBuffer();
    sb.append(variable);
    sb.append("=");
    sb.append(code());
    return sb.toString();
  }


}
