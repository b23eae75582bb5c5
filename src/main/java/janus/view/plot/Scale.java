/*
 * Abstract base for a plot axis scale that holds a non-empty ValueRange, with subclasses supplying
 * the ScaleType and a Transform between values and pixels. Static helpers build a Scale from a
 * ScaleType and compute new ranges by centering, extending one end or scrolling. For LOG_SCALE
 * these helpers do their arithmetic on natural logarithms and exponentiate back. For the two
 * linear types they work on plain numbers. Every result is expressed in the unit of the input
 * range's minimum.
 */
package janus.view.plot;

import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;

/**
 * Defines the abstract interface for a scale type, meaning linear or logarithmic.
 *
 * Note : this class also holds static functions creating and manipulating
 * Scale instances and their ranges.
 *
 */
public abstract class Scale {

    /**
     * Set only by the constructor, so it is never empty; equals and hashCode both depend on it.
     */
    protected ValueRange range;


    /**
     * Converts between axis values and pixel positions for one axis; doublesToPixels takes raw
     * numbers along with the unit they are expressed in.
     */
    public interface Transform {

        float valueToPixel(Value v);

        float[] valuesToPixels(Value[] values);

        Value pixelToValue(int pixel);

        float[] doublesToPixels(double[] xValues, Unit unit);

        ValueRange pixelToRange(int pixel);

    }


    public Scale(ValueRange newRange) {
        // Rejecting an empty range here means every Scale, and every Transform it yields, has a
        // range to map.
        if (newRange.isEmpty()) {
            throw new IllegalArgumentException("Range is empty");
        }
        this.range = newRange;
    }


    /** @return the ValueRange to care about */
    public ValueRange getRange() {
        return range;
    }

    /** For comparison you need a way to get the type... */
    public abstract ScaleType getType();

    /**
     * Compares ScaleType and range only, not the concrete class, so two subclasses reporting the
     * same type and range are equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Scale))
            return false;
        Scale other = (Scale) o;
        return this.getType() == other.getType() && this.range.equals(other.range);
    }

    public int hashCode() {
        // Built from the same two fields equals compares, so equal scales get equal hash codes.
        return this.getType().hashCode() + this.range.hashCode();
    }

    /**
     * Create a new Scale according to given ScaleType and ValueRange
     *
     * @param st    ScaleType to determinate Scale type
     * @param range range for scale
     * @return      new Scale
     */
    public static Scale createScale(ScaleType st, ValueRange range) {

        // Each supported type is matched in turn; any other ScaleType falls through to the
        // RuntimeException below.
        if (st.equals(ScaleType.LIN_SCALE))
            return new LinScale(range);
        if (st.equals(ScaleType.LOG_SCALE))
            return new LogScale(range);
        if (st.equals(ScaleType.LIN_INT_SCALE))
            return new LinIntScale(range);

        // Should never go there
        throw new RuntimeException("Scale.createScale : unknown scale type");

    }

    /**
     * Returns the Transform matching this Scale.
     *
     * @param pixelsSize Size of the axis in pixels (width for a X-axis or
     * height for an Y-axis).
     * @param baseUnit This is the unit in which all the wanted input
     * and output values will be expressed when calling the Transform.
     *
     * @return The Transform corresponding.
     */
    abstract public Transform getTransform(int pixelsSize, Unit baseUnit);

    abstract public String toString();

    /**
     * Keeps the range's span but moves its midpoint onto value. Linear example: range 10..30
     * centred on 50 gives span 20 and result 40..60. Log example: range 1..100 centred on 1000
     * keeps the factor of 100, giving 100..10000.
     */
    public static ValueRange center(ScaleType scaleType, ValueRange range, Value value) {
        Unit minUnit = range.getMin().getUnit();
        Unit maxUnit = range.getMax().getUnit();

        Unit baseUnit;
        // Both bounds and the value are converted into the minimum's unit so the arithmetic mixes
        // comparable numbers, and the result reuses that unit.
        baseUnit = minUnit;
        Unit finalUnit = baseUnit;

        ValueRange newRange;
        double newMin;
        double newMax;
        double len;
        if (scaleType.equals(ScaleType.LOG_SCALE)) {
            // Math.log returns NaN for negative input and -Infinity for zero, so the log branches
            // need strictly positive bounds and value.
            newMin = Math.log(range.getMin().doubleValue(baseUnit));
            newMax = Math.log(range.getMax().doubleValue(baseUnit));
            len = newMax - newMin;

            double logPos = Math.log(value.doubleValue(baseUnit)) ;
            newMin = logPos - len / 2;
            newMax = logPos + len / 2;

            newMin = Math.exp(newMin);
            newMax = Math.exp(newMax);

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        if (scaleType.equals(ScaleType.LIN_SCALE) || scaleType.equals(ScaleType.LIN_INT_SCALE)) {

            newMin = range.getMin().doubleValue(baseUnit);
            newMax = range.getMax().doubleValue(baseUnit);
            len = newMax - newMin;
            double vPos = value.doubleValue(baseUnit);
            newMin = vPos - len / 2;
            newMax = vPos + len / 2;

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        // Reached only for a ScaleType other than the three handled above.
        throw new IllegalArgumentException("Unexpected scaleType : " + scaleType);

    }

    /**
     * percent is a fraction of the current span, not 0 to 100, and only the maximum moves. Linear
     * 10..30 with 0.5 gives 10..40. Log 1..100 with 0.5 adds half of ln(100) to ln(max), giving
     * 1..1000. A negative percent shrinks the range instead.
     */
    public static ValueRange extendMax(ScaleType scaleType, ValueRange range, double percent) {
        Unit minUnit = range.getMin().getUnit();
        Unit maxUnit = range.getMax().getUnit();

        Unit baseUnit;
        baseUnit = minUnit;
        Unit finalUnit = baseUnit;

        ValueRange newRange;
        double newMin;
        double newMax;
        double len;
        if (scaleType.equals(ScaleType.LOG_SCALE)) {
            newMin = Math.log(range.getMin().doubleValue(baseUnit));
            newMax = Math.log(range.getMax().doubleValue(baseUnit));
            len = newMax - newMin;

            // Applied in log space, so on a log axis the maximum grows by a factor rather than by
            // an amount.
            newMax += len * percent;

            newMin = Math.exp(newMin);
            newMax = Math.exp(newMax);

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        if (scaleType.equals(ScaleType.LIN_SCALE) || scaleType.equals(ScaleType.LIN_INT_SCALE)) {
            newMin = range.getMin().doubleValue(baseUnit);
            newMax = range.getMax().doubleValue(baseUnit);
            len = newMax - newMin;

            newMax += len * percent;

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        throw new IllegalArgumentException("Unexpected scaleType : " + scaleType);

    }

    /**
     * Mirror of extendMax that moves only the minimum downward by percent of the span. Linear
     * 10..30 with 0.5 gives 0..30. Log 1..100 with 0.5 gives 0.1..100.
     */
    public static ValueRange extendMin(ScaleType scaleType, ValueRange range, double percent) {
        Unit minUnit = range.getMin().getUnit();
        Unit maxUnit = range.getMax().getUnit();

        Unit baseUnit;
        baseUnit = minUnit;
        Unit finalUnit = baseUnit;

        ValueRange newRange;
        double newMin;
        double newMax;
        double len;
        if (scaleType.equals(ScaleType.LOG_SCALE)) {
            newMin = Math.log(range.getMin().doubleValue(baseUnit));
            newMax = Math.log(range.getMax().doubleValue(baseUnit));
            len = newMax - newMin;

            newMin -= len * percent;

            newMin = Math.exp(newMin);
            newMax = Math.exp(newMax);

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        if (scaleType.equals(ScaleType.LIN_SCALE) || scaleType.equals(ScaleType.LIN_INT_SCALE)) {
            newMin = range.getMin().doubleValue(baseUnit);
            newMax = range.getMax().doubleValue(baseUnit);
            len = newMax - newMin;

            newMin -= len * percent;

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        throw new IllegalArgumentException("Unexpected scaleType : " + scaleType);

    }

    /**
     * Shifts both bounds by the same fraction of the span, so the span (or ratio, on a log axis)
     * is unchanged and a negative percent scrolls down. Linear 10..30 with 0.25 gives 15..35. Log
     * 1..100 with 0.5 gives 10..1000.
     */
    public static ValueRange scroll(ScaleType scaleType, ValueRange range, double percent) {
        Unit minUnit = range.getMin().getUnit();
        Unit maxUnit = range.getMax().getUnit();

        Unit baseUnit;
        baseUnit = minUnit;
        Unit finalUnit = baseUnit;

        ValueRange newRange;
        double newMin;
        double newMax;
        double len;
        if (scaleType.equals(ScaleType.LOG_SCALE)) {
            newMin = Math.log(range.getMin().doubleValue(baseUnit));
            newMax = Math.log(range.getMax().doubleValue(baseUnit));
            len = newMax - newMin;

            // Both bounds use the len computed before either is changed, which keeps the log span
            // identical after the shift.
            newMin += len * percent;
            newMax += len * percent;

            newMin = Math.exp(newMin);
            newMax = Math.exp(newMax);

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        if (scaleType.equals(ScaleType.LIN_SCALE) || scaleType.equals(ScaleType.LIN_INT_SCALE)) {
            newMin = range.getMin().doubleValue(baseUnit);
            newMax = range.getMax().doubleValue(baseUnit);
            len = newMax - newMin;

            newMin += len * percent;
            newMax += len * percent;

            newRange = new ValueRange(
                    new DoubleValue(newMin, finalUnit),
                    new DoubleValue(newMax, finalUnit)
            );
            return newRange;
        }

        throw new IllegalArgumentException("Unexpected scaleType : " + scaleType);

    }

}
