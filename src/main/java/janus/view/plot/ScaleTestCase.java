/*
 * JUnit tests that build each scale kind through Scale.createScale, ask for a Transform of a given
 * pixel count and compare results with hand-computed numbers; the eV helper wraps a double range
 * in electronvolts.
 */
package janus.view.plot;

import janus.math.DoubleRange;
import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Units;
import janus.math.units.ValueRange;

import junit.framework.TestCase;

/**
 * Pixel mapping of the scales Scale.createScale builds: the range min is pixel 0 and the range
 * max the last pixel, linearly or in log10.
 */
public class ScaleTestCase extends TestCase {

    public ScaleTestCase() {
    }

    public ScaleTestCase(String name) {
        super(name);
    }

    private static ValueRange eV(double min, double max) {
        return ValueRange.fromDoubleRange(new DoubleRange(min, max), NuclearUnit.ELECTRONVOLT);
    }

    public void testLinearTransform() {
        // 0..10 eV on 200 pixels gives 20 pixels per eV, so 2.5 eV lands at pixel 50 and pixel 100
        // maps back to 5 eV.
        Scale.Transform t = Scale.createScale(ScaleType.LIN_SCALE, eV(0, 10)).getTransform(200, null);
        assertEquals(0f, t.valueToPixel(new DoubleValue(0, NuclearUnit.ELECTRONVOLT)), 1e-4f);
        assertEquals(50f, t.valueToPixel(new DoubleValue(2.5, NuclearUnit.ELECTRONVOLT)), 1e-4f);
        assertEquals(200f, t.valueToPixel(new DoubleValue(10, NuclearUnit.ELECTRONVOLT)), 1e-4f);
        assertEquals(5.0, t.pixelToValue(100).doubleValue(NuclearUnit.ELECTRONVOLT), 1e-9);
        // One pixel spans 10 / 200 = 0.05 eV, so pixel 100 covers 5.0 to 5.05.
        DoubleRange pixel = t.pixelToRange(100).doubleRange(NuclearUnit.ELECTRONVOLT);
        assertEquals(5.0, pixel.getMin(), 1e-9);
        assertEquals(5.05, pixel.getMax(), 1e-9);
    }

    public void testLogTransform() {
        // 1..1000 eV is three decades on 300 pixels, 100 pixels per decade, so 10 falls at 100 and
        // 100 at 200.
        Scale.Transform t = Scale.createScale(ScaleType.LOG_SCALE, eV(1, 1000)).getTransform(300, null);
        float[] pixels = t.doublesToPixels(new double[] { 1, 10, 100, 1000 }, NuclearUnit.ELECTRONVOLT);
        assertEquals(0f, pixels[0], 1e-3f);
        assertEquals(100f, pixels[1], 1e-3f);
        assertEquals(200f, pixels[2], 1e-3f);
        assertEquals(300f, pixels[3], 1e-3f);
        assertEquals(100.0, t.pixelToValue(200).doubleValue(NuclearUnit.ELECTRONVOLT), 1e-9);
    }

    /** Values given in another unit are converted to the range's unit before mapping. */
    public void testOtherUnit() {
        Scale.Transform t = Scale.createScale(ScaleType.LIN_SCALE, eV(0, 2000)).getTransform(100, null);
        // 1 keV is 1000 eV, the middle of 0..2000, so it lands at pixel 50 of 100.
        float[] pixels = t.doublesToPixels(new double[] { 1 }, Units.getInstance().getFromSymbol("keV"));
        assertEquals(50f, pixels[0], 1e-3f);
    }

    /** An integer scale maps linearly and gives the nearest integer for a pixel. */
    public void testLinIntTransform() {
        Scale.Transform t = Scale.createScale(ScaleType.LIN_INT_SCALE, eV(0, 10)).getTransform(100, null);
        assertEquals(30f, t.valueToPixel(new DoubleValue(3, NuclearUnit.ELECTRONVOLT)), 1e-4f);
        // Pixel 33 of 100 over 0..10 is 3.3, which rounds to exactly 3, hence zero tolerance.
        assertEquals(3.0, t.pixelToValue(33).doubleValue(NuclearUnit.ELECTRONVOLT), 0.0);
    }
}
