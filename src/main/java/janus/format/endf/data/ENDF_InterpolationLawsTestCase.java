/*
 * Checks the five ENDF interpolation laws on one interval from (1, 2) to (4, 32). Each law is read
 * at x = 2 and compared with its closed form, and every law must return the table values at both
 * ends and nothing past x = 4.
 */
package janus.format.endf.data;

import janus.data.Variable;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;

import junit.framework.TestCase;

/**
 * Each ENDF interpolation law (INT 1 to 5) on a two-point table (1, 2) - (4, 32), read at x = 2
 * through ENDF_Tabulated1.
 */
public class ENDF_InterpolationLawsTestCase extends TestCase {

    private static double valueAt2(int INT) {
        // One interpolation range, ending at point 2, uses law INT over the two points.
        ENDF_TAB1 tab1 = new ENDF_TAB1(new ENDF_CONT(0.0, 0.0, 0, 0, 1, 2));
        tab1.addInterpolationRange(2, INT);
        tab1.addData(1.0, 2.0);
        tab1.addData(4.0, 32.0);
        ENDF_Tabulated1 f = new ENDF_Tabulated1(new Variable[] {Variable.E}, tab1);
        return f.getYBiPoint(2.0).getY();
    }

    public void testConstant() {
        assertEquals(2.0, valueAt2(1), 1e-12);
    }

    /**
     * Straight line: x = 2 is a third of the way from 1 to 4, so y gets a third of the rise of 30,
     * giving 12.
     */
    public void testLinLin() {
        // 2 + 30 * (2-1)/(4-1)
        assertEquals(12.0, valueAt2(2), 1e-12);
    }

    /**
     * y is linear in ln x. ln 2 is half of ln 4, so y gets half the rise: 2 + 15 = 17.
     */
    public void testLinLog() {
        // 2 + 30 * ln(2)/ln(4)
        assertEquals(17.0, valueAt2(3), 1e-12);
    }

    /**
     * ln y is linear in x. A third of the way gives 2·16^(1/3), about 5.04.
     */
    public void testLogLin() {
        // 2 * 16^(1/3)
        assertEquals(2.0 * Math.pow(16.0, 1.0 / 3.0), valueAt2(4), 1e-12);
    }

    /**
     * ln y is linear in ln x. Half the way in ln x gives 2·√16 = 8.
     */
    public void testLogLog() {
        // 2 * 16^(ln2/ln4)
        assertEquals(8.0, valueAt2(5), 1e-12);
    }

    /**
     * For every law the end points must come back exactly, with a delta of 0.
     */
    public void testEndPointsAreTableValues() {
        for (int INT = 1; INT <= 5; INT++) {
            ENDF_TAB1 tab1 = new ENDF_TAB1(new ENDF_CONT(0.0, 0.0, 0, 0, 1, 2));
            tab1.addInterpolationRange(2, INT);
            tab1.addData(1.0, 2.0);
            tab1.addData(4.0, 32.0);
            ENDF_Tabulated1 f = new ENDF_Tabulated1(new Variable[] {Variable.E}, tab1);
            assertEquals("INT=" + INT, 2.0, f.getYBiPoint(1.0).getY(), 0.0);
            assertEquals("INT=" + INT, 32.0, f.getYBiPoint(4.0).getY(), 0.0);
            // A point past the last one, x = 4.5, gives an empty point rather than an extrapolated
            // value.
            assertTrue("INT=" + INT, f.getYBiPoint(4.5).isEmpty());
        }
    }
}
