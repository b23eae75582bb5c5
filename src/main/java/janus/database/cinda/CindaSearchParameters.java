/*
 * Holds the nine criteria of a CINDA search, each a separate criteria object created empty, and
 * exposes them through plain getters and setters. isEmpty, equals, hashCode and toString all walk
 * the same nine fields. A new criterion must be added to each of them to keep equality, hashing
 * and the summary consistent.
 */
package janus.database.cinda;

import janus.database.search.DoubleCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;
import janus.database.search.StringCriteria;

/**
 * Criteria of a CINDA search. Every criterion starts empty.
 */
public class CindaSearchParameters implements SearchParameters {

  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * No field is null at construction, but the setters store whatever they are given, while
   * isEmpty, equals and toString call methods on every field.
   */
  private MaterialIdCriteria materialCriteria = new MaterialIdCriteria();
  private StringCriteria quantityCriteria = new StringCriteria();
  private LabCriteria labCriteria = new LabCriteria();
  private StringCriteria workTypeCriteria = new StringCriteria();
  private StringCriteria commentsCriteria = new StringCriteria();
  private DoubleCriteria energyCriteria = new DoubleCriteria();
  private StringCriteria refTypeCriteria = new StringCriteria();
  private StringCriteria documentationCriteria = new StringCriteria();
  private IntegerRangeCriteria dateCriteria = new IntegerRangeCriteria();

  public CindaSearchParameters() {
  }

  public SearchType getSearchType() {
    return SearchType.CINDA;
  }

  /**
   * True only when every criterion is empty; any single set criterion makes the search non-empty.
   */
  public boolean isEmpty() {
    return materialCriteria.isEmpty() && quantityCriteria.isEmpty() && labCriteria.isEmpty()
        && workTypeCriteria.isEmpty() && commentsCriteria.isEmpty() && energyCriteria.isEmpty()
        && refTypeCriteria.isEmpty() && documentationCriteria.isEmpty() && dateCriteria.isEmpty();
  }

  public boolean equals(Object o) {
    // instanceof also rejects null, so equals(null) is false without a separate check.
    if (!(o instanceof CindaSearchParameters)) {
      return false;
    }
    CindaSearchParameters other = (CindaSearchParameters) o;
    return materialCriteria.equals(other.materialCriteria) && quantityCriteria.equals(other.quantityCriteria)
        && labCriteria.equals(other.labCriteria) && workTypeCriteria.equals(other.workTypeCriteria)
        && commentsCriteria.equals(other.commentsCriteria) && energyCriteria.equals(other.energyCriteria)
        && refTypeCriteria.equals(other.refTypeCriteria) && documentationCriteria.equals(other.documentationCriteria)
        && dateCriteria.equals(other.dateCriteria);
  }

  /**
   * Uses the same fields as equals, so equal parameters hash alike. Each step multiplies by 27 and
   * adds the next hash: with hashes 1 and 2 for the first two fields, the running value is 27 * 1
   * + 2 = 29.
   */
  public int hashCode() {
    int result = materialCriteria.hashCode();
    result = 27 * result + quantityCriteria.hashCode();
    result = 27 * result + labCriteria.hashCode();
    result = 27 * result + workTypeCriteria.hashCode();
    result = 27 * result + commentsCriteria.hashCode();
    result = 27 * result + energyCriteria.hashCode();
    result = 27 * result + refTypeCriteria.hashCode();
    result = 27 * result + documentationCriteria.hashCode();
    result = 27 * result + dateCriteria.hashCode();
    return result;
  }

  /**
   * Lists only the set criteria, in field order, separated by ", "; with all criteria empty, the
   * result is an empty string.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    append(sb, materialCriteria.isEmpty() ? null : materialCriteria.toString());
    append(sb, quantityCriteria.isEmpty() ? null : quantityCriteria.toString());
    append(sb, labCriteria.isEmpty() ? null : labCriteria.toString());
    append(sb, workTypeCriteria.isEmpty() ? null : workTypeCriteria.toString());
    append(sb, commentsCriteria.isEmpty() ? null : commentsCriteria.toString());
    // The energy criterion is the only one given a label, "E", in its text.
    append(sb, energyCriteria.isEmpty() ? null : energyCriteria.toString("E"));
    append(sb, refTypeCriteria.isEmpty() ? null : refTypeCriteria.toString());
    append(sb, documentationCriteria.isEmpty() ? null : documentationCriteria.toString());
    append(sb, dateCriteria.isEmpty() ? null : dateCriteria.toString());
    return sb.toString();
  }

  /**
   * A null marks a skipped criterion; the separator goes in only before the second and later
   * parts, so no leading comma appears.
   */
  private static void append(StringBuffer sb, String s) {
    if (s != null) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(s);
    }
  }

  /**
   * The getters return the stored criteria themselves, so changing one changes these parameters.
   */
  public MaterialIdCriteria getMaterialCriteria() { return materialCriteria; }
  public void setMaterialCriteria(MaterialIdCriteria c) { materialCriteria = c; }

  public StringCriteria getQuantityCriteria() { return quantityCriteria; }
  public void setQuantityCriteria(StringCriteria c) { quantityCriteria = c; }

  public LabCriteria getLabCriteria() { return labCriteria; }
  public void setLabCriteria(LabCriteria c) { labCriteria = c; }

  public StringCriteria getWorkTypeCriteria() { return workTypeCriteria; }
  public void setWorkTypeCriteria(StringCriteria c) { workTypeCriteria = c; }

  public StringCriteria getCommentsCriteria() { return commentsCriteria; }
  public void setCommentsCriteria(StringCriteria c) { commentsCriteria = c; }

  public DoubleCriteria getEnergyCriteria() { return energyCriteria; }
  public void setEnergyCriteria(DoubleCriteria c) { energyCriteria = c; }

  public StringCriteria getRefTypeCriteria() { return refTypeCriteria; }
  public void setRefTypeCriteria(StringCriteria c) { refTypeCriteria = c; }

  public StringCriteria getDocumentationCriteria() { return documentationCriteria; }
  public void setDocumentationCriteria(StringCriteria c) { documentationCriteria = c; }

  public IntegerRangeCriteria getDateCriteria() { return dateCriteria; }
  public void setDateCriteria(IntegerRangeCriteria c) { dateCriteria = c; }
}
