/*
 * Represents a closed range of Values, or EMPTY with both ends null; ordering and membership go
 * through Value.compare. The Builder folds single values and ranges into the smallest covering
 * range, skipping NaN values and empty ranges. Conversions to and from DoubleRange go through a
 * given unit. equals and hashCode both require the ends' units to match, so equal values in
 * different units make different ranges.
 */
package janus.math.units;

import janus.math.DoubleRange;

import java.io.Serializable;

/**
 * Closed range [min, max] of physical values (the Value counterpart of DoubleRange). May be
 * EMPTY; bounds may be infinite.
 */
public final class ValueRange implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Builds the smallest range holding every value added.
     */
    public static class Builder {

        /**
         * Set together with currentMax on the first accepted value, so one null check covers both.
         */
        private Value currentMin;

        private Value currentMax;

        public Builder() {
        }

        /** A range value adds both its ends; NaN values are skipped. */
        public void addInRange(AbstractValue v) {
            if (v.isRange()) {
                union(v.getRange());
            } else {
                add(v.getValue());
            }
        }

        public void union(ValueRange r) {
            if (r.isEmpty()) return;
            add(r.getMin());
            add(r.getMax());
        }

        private void add(Value v) {
            // NaN is tested in the value's own unit. Adding 3, NaN and 1 leaves min 1 and max 3.
            if (Double.isNaN(v.doubleValue(v.getUnit()))) return;
            // Strict comparisons keep the first of two values that compare equal.
            if (currentMin == null || Value.compare(v, currentMin) < 0) currentMin = v;
            if (currentMax == null || Value.compare(v, currentMax) > 0) currentMax = v;
        }

        /** EMPTY when nothing was added. */
        public ValueRange getResult() {
            if (currentMin == null) return EMPTY;
            return new ValueRange(currentMin, currentMax);
        }
    }

    public static final ValueRange EMPTY = new ValueRange();

    /** null for EMPTY */
    private final Value min;

    /**
     * Null exactly when min is null, so isEmpty checks min alone.
     */
    private final Value max;

    private ValueRange() {
        min = null;
        max = null;
    }

    public ValueRange(Value point) {
        min = point;
        max = point;
    }

    public ValueRange(Value min, Value max) {
        // A single point, with min equal to max, is allowed.
        if (Value.compare(min, max) > 0)
            throw new IllegalArgumentException("VR : min>max (min=" + min + ", max=" + max + ")");
        this.min = min;
        this.max = max;
    }

    public static ValueRange fromDoubleRange(DoubleRange dr, Unit unit) {
        // An empty DoubleRange maps to the shared EMPTY, not to a range of NaNs.
        if (dr.isEmpty()) return EMPTY;
        return new ValueRange(new DoubleValue(dr.getMin(), unit), new DoubleValue(dr.getMax(), unit));
    }

    /** Orders by min, then by max; EMPTY comes first. */
    public static int compare(ValueRange r1, ValueRange r2) {
        if (r1.isEmpty()) return r2.isEmpty() ? 0 : -1;
        if (r2.isEmpty()) return 1;
        // [1, 5] against [1, 3] ties on min and then sorts after it on max.
        int c = Value.compare(r1.min, r2.min);
        if (c != 0) return c;
        return Value.compare(r1.max, r2.max);
    }

    public Value getMin() {
        return min;
    }

    public Value getMax() {
        return max;
    }

    public boolean isEmpty() {
        return min == null;
    }

    /** A range value is in range when both its ends are. */
    public boolean isInRange(AbstractValue v) {
        if (isEmpty()) return false;
        if (v.isRange()) {
            ValueRange r = v.getRange();
            // An empty range value is never in range.
            return !r.isEmpty() && isInRange(r.min) && isInRange(r.max);
        }
        Value value = v.getValue();
        // Both bounds are inclusive.
        return Value.compare(min, value) <= 0 && Value.compare(value, max) <= 0;
    }

    /** This range in the given unit (an empty DoubleRange when EMPTY). */
    public DoubleRange doubleRange(Unit unit) {
        if (isEmpty()) return new DoubleRange();
        return new DoubleRange(min.doubleValue(unit), max.doubleValue(unit));
    }

    public boolean equals(Object o) {
        if (!(o instanceof ValueRange)) return false;
        ValueRange other = (ValueRange) o;
        if (isEmpty() || other.isEmpty()) return isEmpty() && other.isEmpty();
        // Units are compared as well as values, so this is stricter than compare returning 0.
        return min.getUnit().equals(other.min.getUnit()) && max.getUnit().equals(other.max.getUnit())
                && Value.compare(min, other.min) == 0 && Value.compare(max, other.max) == 0;
    }

    public int hashCode() {
        if (isEmpty()) return 0;
        return hash(min) * 31 + hash(max);
    }

    private static int hash(Value v) {
        // +0.0 folds -0.0 into 0.0 (they compare equal)
        long bits = Double.doubleToLongBits(v.doubleValue(v.getUnit()) + 0.0);
        return v.getUnit().hashCode() * 31 + (int) (bits ^ (bits >>> 32));
    }

    public String toString() {
        if (isEmpty()) return "(empty VR)";
        // Reference identity holds for ranges built from one point, which then print in the
        // one-value form.
        if (min == max) return "VR [" + min + "]";
        return "VR [" + min + ", " + max + "]";
    }
}
