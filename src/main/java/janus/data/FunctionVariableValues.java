/*
 * Represents the set of values a function variable may take as normalized ranges plus sorted
 * discrete values, and builds new sets by intersection, union and scaling. Every constructor
 * funnels into the two-array one, which normalizes both arrays. Each set operation therefore only
 * assembles raw ranges and values and lets normalization merge, sort and de-duplicate them. Only
 * copies of the arrays are handed out, which keeps instances unchanged and lets EMPTY and FULL be
 * shared.
 */
package janus.data;

import janus.math.DoubleRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The values one variable of a function may take: a union of closed ranges plus discrete values.
 * <p>Objects are immutable and kept in a normal form: the ranges are non-empty, sorted, disjoint
 * and not touching (touching or overlapping ranges are merged); the values are sorted with no
 * two values == (so -0.0 and +0.0 are one value, the +0.0 one is kept). A value may lie inside a
 * range; it is kept.</p>
 */
public class FunctionVariableValues implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** No value at all. */
    public static final FunctionVariableValues EMPTY = new FunctionVariableValues();

    /** Any value: [-inf, +inf]. */
    public static final FunctionVariableValues FULL =
        new FunctionVariableValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

    /**
     * Orders ranges by lower bound only, which is all the merge sweep needs. Ranges with equal
     * minimums compare equal and keep their given order, since Arrays.sort on objects is stable.
     */
    private static final Comparator RANGES_BY_MIN = new Comparator() {
        public int compare(Object o1, Object o2) {
            double m1 = ((DoubleRange) o1).getMin();
            double m2 = ((DoubleRange) o2).getMin();
            return (m1 < m2) ? -1 : ((m1 > m2) ? 1 : 0);
        }
    };

    private DoubleRange[] ranges;

    private double[] values;

    /** The empty set. */
    public FunctionVariableValues() {
        this(new DoubleRange[0], new double[0]);
    }

    /** The range [min, max]. */
    public FunctionVariableValues(double min, double max) {
        this(new DoubleRange[] { new DoubleRange(min, max) }, new double[0]);
    }

    /** The range [min, max] plus tabulated values. */
    public FunctionVariableValues(double min, double max, double[] values) {
        this(new DoubleRange[] { new DoubleRange(min, max) }, values);
    }

    /** Discrete values only. */
    public FunctionVariableValues(double[] values) {
        this(new DoubleRange[0], values);
    }

    public FunctionVariableValues(DoubleRange[] ranges, double[] values) {
        // Callers may pass overlapping, unsorted or duplicate items, and nulls or empty ranges in
        // the ranges array; normalization sorts this out.
        this.ranges = normalizeRanges(ranges);
        this.values = normalizeValues(values);
    }

    private static DoubleRange[] normalizeRanges(DoubleRange[] given) {
        List list = new ArrayList();
        // Nulls and empty ranges are dropped before sorting, so the comparator never meets them.
        for (int i = 0; i < given.length; i++)
            if (given[i] != null && !given[i].isEmpty())
                list.add(given[i]);
        DoubleRange[] sorted = (DoubleRange[]) list.toArray(new DoubleRange[list.size()]);
        Arrays.sort(sorted, RANGES_BY_MIN);

        List merged = new ArrayList();
        DoubleRange current = null;
        // One sweep in min order: current grows while the next range starts at or before its max,
        // and is flushed otherwise. For example, [3,5], [1,2], [2,4] sort to [1,2], [2,4], [3,5].
        // Then [2,4] touches [1,2], giving [1,4], and [3,5] starts inside that, giving the single
        // range [1,5].
        for (int i = 0; i < sorted.length; i++) {
            if (current == null) {
                current = sorted[i];
            } else if (sorted[i].getMin() <= current.getMax()) {
                // overlapping or touching: merge
                if (sorted[i].getMax() > current.getMax())
                    current = new DoubleRange(current.getMin(), sorted[i].getMax());
            } else {
                merged.add(current);
                current = sorted[i];
            }
        }
        if (current != null)
            merged.add(current);
        return (DoubleRange[]) merged.toArray(new DoubleRange[merged.size()]);
    }

    private static double[] normalizeValues(double[] given) {
        // Works on a copy, so the caller's array is not reordered.
        double[] sorted = new double[given.length];
        System.arraycopy(given, 0, sorted, 0, given.length);
        // Arrays.sort puts -0.0 before +0.0, so keeping the last of equal values keeps +0.0.
        Arrays.sort(sorted);
        double[] result = new double[sorted.length];
        int n = 0;
        for (int i = 0; i < sorted.length; i++) {
            // An equal neighbour overwrites the last kept slot instead of adding one. For example,
            // [3, -0.0, 1, 0.0, 3] sorts to [-0.0, 0.0, 1, 3, 3] and yields [0.0, 1, 3]. NaN is
            // never == itself, so every NaN given is kept, at the end of the array.
            if (n > 0 && result[n - 1] == sorted[i])
                result[n - 1] = sorted[i];
            else
                result[n++] = sorted[i];
        }
        double[] trimmed = new double[n];
        System.arraycopy(result, 0, trimmed, 0, n);
        return trimmed;
    }

    public DoubleRange[] getRanges() {
        // Returns a copy, so callers can't reorder or replace the normalized ranges.
        DoubleRange[] result = new DoubleRange[ranges.length];
        System.arraycopy(ranges, 0, result, 0, ranges.length);
        return result;
    }

    public double[] getValues() {
        double[] result = new double[values.length];
        System.arraycopy(values, 0, result, 0, values.length);
        return result;
    }

    public boolean isEmpty() {
        return ranges.length == 0 && values.length == 0;
    }

    /** Smallest member, NaN when empty. */
    public double getMin() {
        if (isEmpty())
            return Double.NaN;
        double min = Double.POSITIVE_INFINITY;
        // By normalization, ranges[0] has the smallest min and values[0] the smallest value, so
        // only these two need comparing. For example, ranges [2,5] with values [1, 7] give 1.
        if (ranges.length > 0)
            min = ranges[0].getMin();
        if (values.length > 0 && values[0] < min)
            min = values[0];
        return min;
    }

    /** Greatest member, NaN when empty. */
    public double getMax() {
        if (isEmpty())
            return Double.NaN;
        double max = Double.NEGATIVE_INFINITY;
        // Since the ranges are disjoint and sorted, the last one has the greatest max; with the
        // same example the result is 7.
        if (ranges.length > 0)
            max = ranges[ranges.length - 1].getMax();
        if (values.length > 0 && values[values.length - 1] > max)
            max = values[values.length - 1];
        return max;
    }

    /** True if d is a member (0.0 and -0.0 are the same member). */
    public boolean isValid(double d) {
        return isInRanges(d) || isAValue(d);
    }

    private boolean isInRanges(double d) {
        for (int i = 0; i < ranges.length; i++)
            if (ranges[i].isInRange(d))
                return true;
        return false;
    }

    private boolean isAValue(double d) {
        for (int i = 0; i < values.length; i++)
            if (values[i] == d)
                return true;
        return false;
    }

    /** A finite member, NaN when empty. */
    public double chooseAValue() {
        if (values.length > 0)
            return values[0];
        for (int i = 0; i < ranges.length; i++) {
            // Only the first range is ever looked at, because the loop body returns in every case:
            // [-inf, 4] gives 4 and [2, +inf] gives 2.
            DoubleRange r = ranges[i];
            if (!Double.isInfinite(r.getMin()))
                return r.getMin();
            if (!Double.isInfinite(r.getMax()))
                return r.getMax();
            return 0.0; // ]-inf, +inf[
        }
        return Double.NaN;
    }

    /**
     * The members of both.
     * <p>When an operand has no range, the result is made of its values that are members of the
     * other (an operand without ranges keeps its own values, signs of zeros included); when both
     * have none, of the values of each that are members of the other.</p>
     * <p>Otherwise the ranges of each are cut by the ranges and by the values of the other, and the
     * values of each that are members of the other are kept.</p>
     */
    public FunctionVariableValues intersection(FunctionVariableValues other) {
        if (this.isEmpty() || other.isEmpty())
            return new FunctionVariableValues();

        List resultValues = new ArrayList();
        // When either side has only values, the answer can only be values: those that are members
        // of the other side. If both sides have only values, each side's values are tested against
        // the other and normalization removes the duplicates. For example, {1, 5} and {[0, 3]}
        // give {1}.
        if (this.ranges.length == 0 || other.ranges.length == 0) {
            if (this.ranges.length == 0)
                addValuesValidIn(this, other, resultValues);
            if (other.ranges.length == 0)
                addValuesValidIn(other, this, resultValues);
            return new FunctionVariableValues(new DoubleRange[0], toArray(resultValues));
        }

        List resultRanges = new ArrayList();
        // Pieces are collected both ways, so each side's ranges are also cut by the other side's
        // values, which become point ranges. The overlap of two ranges is added twice and merged
        // by normalization. For example, {[0,10], 15} with {[5,20], 2} gives ranges [2,2], [5,10],
        // [15,15] and values 2 and 15.
        addRangesCutBy(this, other, resultRanges);
        addRangesCutBy(other, this, resultRanges);
        addValuesValidIn(this, other, resultValues);
        addValuesValidIn(other, this, resultValues);
        return new FunctionVariableValues(
            (DoubleRange[]) resultRanges.toArray(new DoubleRange[resultRanges.size()]),
            toArray(resultValues));
    }

    private static void addValuesValidIn(FunctionVariableValues from, FunctionVariableValues in, List result) {
        for (int i = 0; i < from.values.length; i++)
            if (in.isValid(from.values[i]))
                result.add(new Double(from.values[i]));
    }

    /** Intersections of the ranges of a with the ranges of b (both ways) and with b's values. */
    private static void addRangesCutBy(FunctionVariableValues a, FunctionVariableValues b, List result) {
        for (int i = 0; i < a.ranges.length; i++) {
            for (int j = 0; j < b.ranges.length; j++) {
                DoubleRange r = a.ranges[i].intersection(b.ranges[j]);
                if (!r.isEmpty())
                    result.add(r);
            }
            for (int j = 0; j < b.values.length; j++) {
                // Each value becomes a point range, so the same intersection call applies.
                DoubleRange r = a.ranges[i].intersection(new DoubleRange(b.values[j]));
                if (!r.isEmpty())
                    result.add(r);
            }
        }
    }

    private static double[] toArray(List doubles) {
        double[] result = new double[doubles.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ((Double) doubles.get(i)).doubleValue();
        return result;
    }

    /** The members of either. */
    public FunctionVariableValues union(FunctionVariableValues other) {
        // Concatenates both sides raw, and the constructor then merges overlapping ranges and
        // removes duplicate values. For example, {[0,1]} and {[1,2], 5, 5} give {[0,2], 5}.
        DoubleRange[] r = new DoubleRange[this.ranges.length + other.ranges.length];
        System.arraycopy(this.ranges, 0, r, 0, this.ranges.length);
        System.arraycopy(other.ranges, 0, r, this.ranges.length, other.ranges.length);
        double[] v = new double[this.values.length + other.values.length];
        System.arraycopy(this.values, 0, v, 0, this.values.length);
        System.arraycopy(other.values, 0, v, this.values.length, other.values.length);
        return new FunctionVariableValues(r, v);
    }

    /**
     * Every member multiplied by coef. A negative coef flips the ranges. A zero coef (either sign)
     * gives a single zero of the coef's own sign: a point range if there were ranges, a value if
     * there were values (infinite bounds included).
     */
    public FunctionVariableValues scalarProduct(double coef) {
        if (isEmpty())
            return new FunctionVariableValues();
        // Zero is handled apart because an infinite bound times zero is NaN. The test is true for
        // -0.0 too, and coef itself is stored, so its sign is kept. For example, FULL times 0.0
        // gives the point range [0.0, 0.0].
        if (coef == 0.0) {
            DoubleRange[] r = (ranges.length > 0) ? new DoubleRange[] { new DoubleRange(coef) } : new DoubleRange[0];
            double[] v = (values.length > 0) ? new double[] { coef } : new double[0];
            return new FunctionVariableValues(r, v);
        }
        DoubleRange[] r = new DoubleRange[ranges.length];
        for (int i = 0; i < ranges.length; i++)
            r[i] = ranges[i].scalMult(coef);
        double[] v = new double[values.length];
        for (int i = 0; i < values.length; i++)
            v[i] = values[i] * coef;
        return new FunctionVariableValues(r, v);
    }

    /** Same ranges (as DoubleRange.equals) and same values, signs of zeros included. */
    public boolean equals(Object o) {
        if (!(o instanceof FunctionVariableValues))
            return false;
        FunctionVariableValues other = (FunctionVariableValues) o;
        // Both sides are normalized, so an in-order element-by-element comparison is enough.
        if (ranges.length != other.ranges.length || values.length != other.values.length)
            return false;
        for (int i = 0; i < ranges.length; i++)
            if (!ranges[i].equals(other.ranges[i]))
                return false;
        for (int i = 0; i < values.length; i++)
            if (Double.doubleToLongBits(values[i]) != Double.doubleToLongBits(other.values[i]))
                return false;
        return true;
    }

    public int hashCode() {
        int result = 17;
        for (int i = 0; i < ranges.length; i++) {
            // + 0.0 turns -0.0 into +0.0, as DoubleRange.equals does not tell them apart
            result = 37 * result + new Double(ranges[i].getMin() + 0.0).hashCode();
            result = 37 * result + new Double(ranges[i].getMax() + 0.0).hashCode();
        }
        for (int i = 0; i < values.length; i++)
            result = 37 * result + new Double(values[i]).hashCode();
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (int i = 0; i < ranges.length; i++) {
            // The buffer holds only the opening brace until the first item, so every item but the
            // first gets a separator. For example, {[0.0,1.0] / 5.0}, or {} when the set is empty.
            if (sb.length() > 1)
                sb.append(" / ");
            sb.append("[").append(ranges[i].getMin()).append(",").append(ranges[i].getMax()).append("]");
        }
        for (int i = 0; i < values.length; i++) {
            if (sb.length() > 1)
                sb.append(" / ");
            sb.append(values[i]);
        }
        sb.append("}");
        return sb.toString();
    }
}
