/*
 * Maps values to pixels on a base-10 logarithmic axis by reusing LinScale.LinearTransform, so
 * equal ratios of values take equal pixel spans.
 */
package janus.view.plot;

import janus.math.JMath;
import janus.math.units.Unit;
import janus.math.units.ValueRange;

/**
 * Logarithmic scale: pixels are proportional to log10 of the values. Zero and negative values
 * have no pixel (NaN or -infinity).
 */
public class LogScale extends Scale {

    public LogScale(ValueRange range) {
        super(range);
    }

    public ScaleType getType() {
        return ScaleType.LOG_SCALE;
    }

    public Transform getTransform(int pixelsSize, Unit baseUnit) {
        return new LinScale.LinearTransform(range, pixelsSize, baseUnit) {
            // The axis coordinate is log10 of the value and fromAxis undoes it with pow10. For
            // example, 1..1000 over 300 pixels puts 10 at pixel 100, as ScaleTestCase checks.
            protected double toAxis(double d) {
                return JMath.log10(d);
            }

            protected double fromAxis(double a) {
                return JMath.pow10(a);
            }
        };
    }

    public String toString() {
        return "LogScale " + range;
    }
}
