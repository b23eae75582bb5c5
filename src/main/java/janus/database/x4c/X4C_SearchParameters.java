/*
 * Bundles the conditions of one X4C search. Work identifiers and SF codes are plain nullable
 * fields; material, energy, lab, point-count and year conditions are criteria objects that exist
 * from construction and report their own emptiness. isEmpty combines both kinds to tell whether
 * any condition is set. toString gives a short label built from the work and material parts only.
 */
package janus.database.x4c;

import janus.database.search.DoubleCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;

/**
 * Criteria of an X4C search : a work (and subwork, reaction pointer), the SF2..SF9 reaction
 * fields, material, energy, lab, number of points and year. A null value sets no condition.
 */
public class X4C_SearchParameters implements SearchParameters {

    public static final long serialVersionUID = 5350643909130537284L;

    private String work;
    private Integer subwork;
    private Character reactionPointer;
    /** SF2..SF9 at indices 2..9 */
    private String[] sf = new String[10];
    /**
     * The criteria start as fresh empty objects, so isEmpty and toString can query them without
     * null checks. Passing null to a setter would make those calls fail.
     */
    private MaterialIdCriteria materialIdCriteria = new MaterialIdCriteria();
    private DoubleCriteria energyCriteria = new DoubleCriteria();
    private LabCriteria labCriteria = new LabCriteria();
    private IntegerRangeCriteria nbPointsCriteria = new IntegerRangeCriteria();
    private IntegerRangeCriteria yearCriteria = new IntegerRangeCriteria();

    public X4C_SearchParameters() {
    }

    public SearchType getSearchType() {
        return SearchType.X4C;
    }

    public boolean isEmpty() {
        // Only slots 2 to 9 count, so a value in slot 0 or 1 would not make the parameters
        // non-empty. Any SF code found ends the check early.
        for (int i = 2; i <= 9; i++) {
            if (sf[i] != null) {
                return false;
            }
        }
        // True only when every plain field is null and every criteria object reports itself empty,
        // so a freshly built instance counts as empty.
        return work == null && subwork == null && reactionPointer == null && materialIdCriteria.isEmpty()
            && energyCriteria.isEmpty() && labCriteria.isEmpty() && nbPointsCriteria.isEmpty() && yearCriteria.isEmpty();
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public Integer getSubwork() {
        return subwork;
    }

    public void setSubwork(Integer subwork) {
        this.subwork = subwork;
    }

    public Character getReactionPointer() {
        return reactionPointer;
    }

    /** @return the SFi code (i in 2..9), or null */
    public String getSF(int i) {
        // The index must be 0 to 9, or the array access throws.
        return sf[i];
    }

    public MaterialIdCriteria getMaterialIdCriteria() {
        return materialIdCriteria;
    }

    public void setMaterialIdCriteria(MaterialIdCriteria materialIdCriteria) {
        this.materialIdCriteria = materialIdCriteria;
    }

    public DoubleCriteria getEnergyCriteria() {
        return energyCriteria;
    }

    public LabCriteria getLabCriteria() {
        return labCriteria;
    }

    public IntegerRangeCriteria getNbPointsCriteria() {
        return nbPointsCriteria;
    }

    public IntegerRangeCriteria getYearCriteria() {
        return yearCriteria;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The subwork is written only after a work. A subwork without a work, the SF codes and the
        // other criteria never appear, and with nothing set the result is "".
        if (work != null) {
            sb.append("work ").append(work);
            if (subwork != null) {
                sb.append(" subwork ").append(subwork);
            }
        }
        if (!materialIdCriteria.isEmpty()) {
            // The comma goes in only when the work part wrote something. With work W, subwork 3
            // and a material criterion the text is "work W subwork 3, " followed by the
            // criterion's own text; with only the criterion it is that text alone.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(materialIdCriteria);
        }
        return sb.toString();
    }
}
