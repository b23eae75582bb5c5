/*
 * Linear axis scale. getTransform builds a LinearTransform that maps values to pixels in a fixed
 * unit. A range's min lands at pixel 0 and its max at pixel pixelsSize. LinearTransform keeps
 * toAxis and fromAxis as hooks, so a subclass can reuse the same affine mapping on transformed
 * values.
 */
package janus.view.plot;

import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;

/**
 * Linear scale: pixels are proportional to values, range min at pixel 0 and range max at the
 * last pixel.
 */
public class LinScale extends Scale {

    public LinScale(ValueRange range) {
        super(range);
    }

    public ScaleType getType() {
        return ScaleType.LIN_SCALE;
    }

    public Transform getTransform(int pixelsSize, Unit baseUnit) {
        return new LinearTransform(range, pixelsSize, baseUnit);
    }

    public String toString() {
        return "LinScale " + range;
    }

    /**
     * Transform of a scale whose pixel is an affine function of f(value), f being given by
     * toAxis and fromAxis (identity here, log10 for LogScale).
     */
    static class LinearTransform implements Transform {

        protected final Unit unit;

        private final double axisMin;

        private final double pixelsPerAxisUnit;

        LinearTransform(ValueRange range, int pixelsSize, Unit baseUnit) {
            // Without a base unit, the unit of the range's min is used, and every value is
            // converted to it before mapping.
            this.unit = (baseUnit != null) ? baseUnit : range.getMin().getUnit();
            this.axisMin = toAxis(range.getMin().doubleValue(unit));
            double axisMax = toAxis(range.getMax().doubleValue(unit));
            // Example: a range of 0..10 over 100 pixels gives 10 pixels per unit, so 2.5 maps to
            // pixel 25.
            this.pixelsPerAxisUnit = pixelsSize / (axisMax - axisMin);
        }

        protected double toAxis(double d) {
            return d;
        }

        protected double fromAxis(double a) {
            return a;
        }

        private float doubleToPixel(double d) {
            // The result is not clamped, so a value outside the range maps to a pixel below 0 or
            // past pixelsSize.
            return (float) ((toAxis(d) - axisMin) * pixelsPerAxisUnit);
        }

        protected double pixelToDouble(double pixel) {
            // This undoes doubleToPixel, and accepts fractional pixels. Example: with the 0..10
            // range over 100 pixels, pixel 25 gives 2.5.
            return fromAxis(axisMin + pixel / pixelsPerAxisUnit);
        }

        public float valueToPixel(Value v) {
            return doubleToPixel(v.doubleValue(unit));
        }

        public float[] valuesToPixels(Value[] values) {
            float[] result = new float[values.length];
            for (int i = 0; i < values.length; i++)
                result[i] = valueToPixel(values[i]);
            return result;
        }

        public Value pixelToValue(int pixel) {
            return new DoubleValue(pixelToDouble(pixel), unit);
        }

        public float[] doublesToPixels(double[] values, Unit valuesUnit) {
            float[] result = new float[values.length];
            // A null or equal unit skips building a DoubleValue per element. Any other unit
            // converts each value to this transform's unit first.
            boolean sameUnit = valuesUnit == null || valuesUnit.equals(unit);
            for (int i = 0; i < values.length; i++) {
                double d = sameUnit ? values[i] : new DoubleValue(values[i], valuesUnit).doubleValue(unit);
                result[i] = doubleToPixel(d);
            }
            return result;
        }

        /** The values between this pixel and the next. */
        public ValueRange pixelToRange(int pixel) {
            // Example: with 10 pixels per unit starting at 0, pixel 25 covers 2.5..2.6.
            return new ValueRange(
                new DoubleValue(pixelToDouble(pixel), unit),
                new DoubleValue(pixelToDouble(pixel + 1), unit));
        }
    }
}
