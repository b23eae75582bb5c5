/*
 * JUnit test that builds decay-data records by hand and reads the modes back through
 * DecayGeneralInfo. It then checks the RTYP decoding and the products computed from U235. setUp
 * runs before each test, so every test gets freshly built modes.
 */
package janus.format.endf.data.decay;

import janus.database.IsotopeMaterialId;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_LIST;

import junit.framework.TestCase;

/**
 * Decoding of the decay modes of an MF8/MT457 LIST (RTYP, RFS, Q, dQ, BR, dBR) as
 * DecayGeneralInfo reads them: RTYP digits, primary type and product.
 */
public class DecayModeTestCase extends TestCase {

    private static final IsotopeMaterialId U235 = new IsotopeMaterialId(92, 143, 0);

    private DecayMode[] modes;

    protected void setUp() throws Exception {
        ENDF_LIST info = new ENDF_LIST(new ENDF_CONT(2.2e16, 1.0e13, 0, 0, 6, 0));
        // Six zeros fill the general-info list; no test reads them.
        for (int i = 0; i < 6; i++) info.addData(0.0);
        double[][] rows = {
            {1.5, 0.0, 1.0e6, 0.0, 0.2, 0.0}, // beta- then neutron
            {4.0, 1.0, 4.6e6, 0.0, 0.7, 0.0}, // alpha to the first isomeric state
            {6.0, 0.0, 2.0e8, 0.0, 0.1, 0.0}, // spontaneous fission
        };
        // Three rows of six values, 18 in all, follow the layout RTYP, RFS, Q, dQ, BR, dBR. The
        // header's 18 and 3 match the value count and the row count.
        ENDF_LIST list = new ENDF_LIST(new ENDF_CONT(3.5, -1.0, 0, 0, 18, 3));
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < 6; j++) list.addData(rows[i][j]);
        }
        modes = new DecayGeneralInfo(U235, 233.0, 0.0, info, list).getDecayModes();
    }

    public void testRTYPdigits() {
        assertEquals(3, modes.length);
        int[] d = modes[0].getRTYPdigits();
        assertEquals(2, d.length);
        assertEquals(1, d[0]);
        assertEquals(5, d[1]);
        // RTYP 4.0 has no decimal digits, so alpha is a single step.
        assertEquals(1, modes[1].getRTYPdigits().length);
        assertEquals(DecayConstants.BETA_MINUS, modes[0].getPrimaryDecayType());
        assertEquals(DecayConstants.ALPHA, modes[1].getPrimaryDecayType());
    }

    /**
     * U235 has Z 92 and N 143. In mode 0, beta- makes Z 93 and the neutron makes A 234, so N is
     * 141. In mode 1, alpha gives Z 90 and A 231, so N is 141 again, in state 1.
     */
    public void testProducts() {
        // beta- n : Z+1, A-1
        assertEquals(new IsotopeMaterialId(93, 141, 0), modes[0].getProduct(U235));
        // alpha : Z-2, A-4, in state RFS = 1
        assertEquals(new IsotopeMaterialId(90, 141, 1), modes[1].getProduct(U235));
        // fission has no single product
        assertNull(modes[2].getProduct(U235));
    }
}
