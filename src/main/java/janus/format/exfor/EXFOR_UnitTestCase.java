/*
 * Checks that EXFOR_Units knows every unit listed in the data-unit dictionary, and that getUnit
 * turns a unit that was unknown into a known one. Both tests read the dictionary through a shared
 * provider instance. The suite fixes their order because a registration made in one test is still
 * seen by the other.
 */
package janus.format.exfor;

import janus.data.dictionaries.ArcDicResourceProvider;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.data.dictionaries.codes.DicDataUnitCodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Unit tests for the {@link EXFOR_Units} class.
 */
public class EXFOR_UnitTestCase extends TestCase {

    /** The dictionary units. */
    private DicDataUnitCodes dicUnits;

    /**
     * Set up test case.
     */
    protected void setUp() {
        dicUnits = ArcDicResourceProvider.INSTANCE.getDataUnitCodes();
    }

    /**
     * testRegister must run first: ARB-UNITS is a dictionary unit that only becomes known
     * through getUnit, which testCompleteness relies on.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        // The suite is built by hand because JUnit 3 collects test methods by reflection in no
        // guaranteed order. Only these two methods run, in this order.
        suite.addTest(TestSuite.createTest(EXFOR_UnitTestCase.class, "testRegister"));
        suite.addTest(TestSuite.createTest(EXFOR_UnitTestCase.class, "testCompleteness"));
        return suite;
    }

    /**
     * Check that all units are known to Janus.
     */
    public void testCompleteness() {
        List unknownUnits = new ArrayList();
        for (Iterator ui = dicUnits.keyIterator(); ui.hasNext();) {
            String unitKey = (String) ui.next();
            DataUnitCode unitCode = dicUnits.getDataUnitCode(unitKey);

            // Unknown codes are collected rather than failed at once, so a single run reports
            // every missing unit.
            if (!EXFOR_Units.isKnownUnit(unitCode)) {
                unknownUnits.add(unitCode.getDataUnitCode());
            }
        }

        if (unknownUnits.size() > 0) {
            StringBuffer msg = new StringBuffer();
            msg.append(unknownUnits.size());
            msg.append(" unknown units [");

            for (Iterator ui = unknownUnits.iterator(); ui.hasNext();) {
                String unitCode = (String) ui.next();
                msg.append(unitCode);
                // A comma is appended only when another code follows; for example, codes A and B
                // give "2 unknown units [A,B]".
                msg.append(ui.hasNext() ? "," : "");
            }
            msg.append("]");
            fail(msg.toString());
        }
    }

    /**
     * Check registration mechanism.
     */
    public void testRegister() {
        DataUnitCode arbitraryUnit = dicUnits.getDataUnitCode("ARB-UNITS");
        assertNotNull("ARB-UNITS in dictionary", arbitraryUnit);
        // Checking that the unit is unknown before the call is what shows that getUnit, not an
        // earlier step, registered it.
        assertFalse("ARB-UNITS unit is unknown", EXFOR_Units
                .isKnownUnit(arbitraryUnit));

        EXFOR_Units.getUnit(arbitraryUnit);

        assertTrue("ARB-UNITS unit is known", EXFOR_Units
                .isKnownUnit(arbitraryUnit));
    }
}
