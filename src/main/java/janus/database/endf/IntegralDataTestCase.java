/*
 * Checks that IntegralData reads the integral.dat table in its expected layout. Reactions,
 * evaluations and values are picked by material and then by zero-based indexes, and the test
 * checks counts and exact numbers.
 */
package janus.database.endf;

import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;

import junit.framework.TestCase;

/**
 * integral.dat (classpath root) is read in its layout: for Rh-105, the material of main, two
 * reactions, the second with three evaluations; Rh-103, the last, with both of its reactions.
 */
public class IntegralDataTestCase extends TestCase {

    public void testShippedTable() {
        MaterialId rh105 = new IsotopeMaterialId(45, 60, 0);
        assertEquals("[(n,tot), (n,g)]", java.util.Arrays.asList(IntegralData.getAvailableReactions(rh105)).toString());
        assertEquals(3, IntegralData.getAvailableEvaluations(rh105, 1).length);
        double[] values = IntegralData.getValues(rh105, 1, 2);
        assertEquals(6, values.length);
        // The delta is 0.0, so the parsed value must equal 15800.0 exactly. Index 1 is the second
        // of the six values of evaluation 2 of reaction 1.
        assertEquals(15800.0, values[1], 0.0);
        assertNotNull(IntegralData.getIntegralInformation());
        // the file's last reaction too
        MaterialId rh103 = new IsotopeMaterialId(45, 58, 0);
        // Rh-103 lists its reactions in the opposite order to Rh-105, so this check pins the order
        // in which the table yields them.
        assertEquals("[(n,g), (n,tot)]", java.util.Arrays.asList(IntegralData.getAvailableReactions(rh103)).toString());
        assertEquals(6.412, IntegralData.getValues(rh103, 1, 0)[4], 0.0);
    }
}
