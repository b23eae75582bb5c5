/*
 * A closed range of reals with optional bounds, compared by value and printable as a condition on
 * a named variable.
 */
package janus.database.search;

/**
 * A range of real values; a null bound leaves that side open.
 */
public class DoubleCriteria implements SearchCriteria {
    public static final long serialVersionUID = 5350643909130537284L;

    private Double min = null;
    private Double max = null;

    public DoubleCriteria() {
    }

    public DoubleCriteria(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public boolean isEmpty() {
        return min == null && max == null;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof DoubleCriteria))
            return false;
        DoubleCriteria other = (DoubleCriteria) o;
        // Bounds are compared with Double.equals, so two NaN bounds count as equal while 0.0 and
        // -0.0 do not.
        return (min == null ? other.min == null : min.equals(other.min))
            && (max == null ? other.max == null : max.equals(other.max));
    }

    public int hashCode() {
        // A null bound hashes as 0, which agrees with equals treating two null bounds as equal.
        return (min == null ? 0 : min.hashCode()) * 27 + (max == null ? 0 : max.hashCode());
    }

    public String toString() {
        return toString("v");
    }

    /**
     * "min <= v <= max", "min <= v" or "v <= max"; empty text when both bounds are open.
     */
    public String toString(String variable) {
        StringBuffer sb = new StringBuffer();
        if (min != null)
            sb.append(min).append(" <= ").append(variable);
        if (max != null) {
            // With no lower bound the variable opens the text: min null and max 2.0 give "v <=
            // 2.0", while 1.0 and 2.0 give "1.0 <= v <= 2.0".
            if (sb.length() <= 0)
                sb.append(variable);
            sb.append(" <= ").append(max);
        }
        return sb.toString();
    }
}
