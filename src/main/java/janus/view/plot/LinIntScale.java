/*
 * Linear scale for an integer variable. It reuses LinScale's linear transform and only rounds each
 * pixel's value to the nearest integer.
 */
package janus.view.plot;

import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;

/**
 * Linear scale of an integer variable (masses, charges...): the mapping is linear, and a pixel
 * stands for the nearest integer value.
 */
public class LinIntScale extends Scale {

    public LinIntScale(ValueRange range) {
        super(range);
    }

    public ScaleType getType() {
        return ScaleType.LIN_INT_SCALE;
    }

    public Transform getTransform(int pixelsSize, Unit baseUnit) {
        return new LinScale.LinearTransform(range, pixelsSize, baseUnit) {
            public Value pixelToValue(int pixel) {
                // Math.rint rounds a pixel's value to the nearest integer, with ties going to the
                // even one. Example: 3.3 gives 3, and 2.5 gives 2.
                return new DoubleValue(Math.rint(pixelToDouble(pixel)), unit);
            }
        };
    }

    public String toString() {
        return "LinIntScale " + range;
    }
}
