/*
 * Holds the filters (reference type, reference code, a date range and a main-reference flag) that
 * EXFOR references are tested against during a database search. Each filter starts as an empty
 * criteria object and can be swapped through its setter. The getters return the live field
 * objects, so callers may also fill them in place. referenceCodeMatch applies the type, code and
 * date checks in that order and stops at the first rejection. equals and hashCode combine all four
 * filters, while isEmpty and referenceCodeMatch look only at the first three.
 */
package janus.database.search;

import janus.format.exfor.data.reference.EXFOR_Reference;

import java.util.Calendar;

public class ReferenceCriteria implements SearchCriteria {

  /** For serialization. */
  public static final long serialVersionUID = 5350643909130537284L;

  private IntegerRangeCriteria referenceDateCriteria = new IntegerRangeCriteria();

  private StringCriteria referenceCodeCriteria = new StringCriteria();

  private StringCriteria referenceTypeCriteria = new StringCriteria();

  private BooleanCriteria mainReferenceCriteria = new BooleanCriteria();

  /**
   * Returns false as soon as one filter rejects the reference; an empty type or code filter is
   * skipped, so it can never cause a rejection.
   */
  public boolean referenceCodeMatch(EXFOR_Reference reference) {
    //check reference type
    if (!referenceTypeCriteria.isEmpty()) {
      if (!referenceTypeCriteria.match(reference.getReferenceType())) {
        return false;
      }
    }
    //check reference code
    if (!referenceCodeCriteria.isEmpty()) {
      // Passing false makes stringMatch use equalsIgnoreCase, so "abc" and "ABC" both match a
      // pattern "Abc".
      if (!referenceCodeCriteria.stringMatch(reference.getReferenceCodeString(), false)) {
        return false;
      }
    }
    //check reference date
    Calendar calendar = Calendar.getInstance();
    if (!referenceDateCriteria.isEmpty()) {
      calendar.set(Calendar.YEAR, reference.getReferenceDate().getYear());
    }
    if (reference.getReferenceDate().getMonth() != null) {
      // Calendar months count from 0, so a stored month of 1 (January) becomes 0 here.
      calendar.set(Calendar.MONTH, reference.getReferenceDate().getMonth().intValue() - 1);
    }
    if (reference.getReferenceDate().getDay() != null) {
      calendar.set(Calendar.DAY_OF_MONTH, reference.getReferenceDate().getDay().intValue());
    }
    // Only the calendar year is tested against the range; the month and day set above have no
    // effect on the result.
    if (!referenceDateCriteria.intMatch(calendar.get(Calendar.YEAR))) {
      return false;
    }
    return true;

  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReferenceCriteria)) {
      return false;
    }
    ReferenceCriteria other = (ReferenceCriteria) o;
    return referenceDateCriteria.equals(other.referenceDateCriteria)
      && referenceCodeCriteria.equals(other.referenceCodeCriteria)
      && referenceTypeCriteria.equals(other.referenceTypeCriteria)
      && mainReferenceCriteria.equals(other.mainReferenceCriteria);
  }

  public IntegerRangeCriteria getReferenceDateCriteria() {
    return referenceDateCriteria;
  }

  public StringCriteria getReferenceCodeCriteria() {
    return referenceCodeCriteria;
  }

  public StringCriteria getReferenceTypeCriteria() {
    return referenceTypeCriteria;
  }

  public BooleanCriteria getMainReferenceCriteria() {
    return mainReferenceCriteria;
  }

  public int hashCode() {
    int result = 0;
    // Folds the four filter hashes in base 27: with hashes a, b, c, d the result is a*27^3 +
    // b*27^2 + c*27 + d, wrapping on int overflow, so hashes 1, 0, 0, 0 give 19683.
    result = result * 27 + referenceDateCriteria.hashCode();
    result = result * 27 + referenceCodeCriteria.hashCode();
    result = result * 27 + referenceTypeCriteria.hashCode();
    result = result * 27 + mainReferenceCriteria.hashCode();
    return result;
  }

  /**
   * mainReferenceCriteria is not consulted, so a criteria with only that flag set counts as empty.
   */
  public boolean isEmpty() {
    return referenceDateCriteria.isEmpty()
      && referenceCodeCriteria.isEmpty()
      && referenceTypeCriteria.isEmpty();
  }

  public void setReferenceDateCriteria(IntegerRangeCriteria newReferenceDateCriteria) {
    referenceDateCriteria = newReferenceDateCriteria;
  }

  public void setReferenceCodeCriteria(StringCriteria newReferenceCodeCriteria) {
    referenceCodeCriteria = newReferenceCodeCriteria;
  }

  public void setReferenceTypeCriteria(StringCriteria newReferenceTypeCriteria) {
    referenceTypeCriteria = newReferenceTypeCriteria;
  }

  public void setMainReferenceCriteria(BooleanCriteria newMainReferenceCriteria) {
    mainReferenceCriteria = newMainReferenceCriteria;
  }

  /**
   * Joins the non-empty type, code and date filters with ", " in that order; the main-reference
   * flag is added only when at least one of those was written first.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    if (!referenceTypeCriteria.isEmpty()) {
      sb.append("ReferenceType=" + referenceTypeCriteria.toString());
    }
    if (!referenceCodeCriteria.isEmpty()) {
      if (sb.length() > 0)
        sb.append(", ");
      sb.append("ReferenceCode=" + referenceCodeCriteria.toString());
    }
    if (!referenceDateCriteria.isEmpty()) {
      if (sb.length() > 0)
        sb.append(", ");
      sb.append(referenceDateCriteria.toString("ReferenceDate"));
    }
    if (!mainReferenceCriteria.isEmpty()) {
      if (sb.length() > 0)
        sb.append(", " + mainReferenceCriteria.toString("MainReference"));
    }
    return sb.toString();
  }
}
