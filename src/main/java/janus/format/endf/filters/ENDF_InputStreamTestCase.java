/*
 * Reads a single CONT line through ENDF_InputStream from an in-memory stream and expects the bad
 * C2 to be reported.
 */
package janus.format.endf.filters;

import janus.format.endf.problems.ENDF_Exception;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;

/**
 * A record holding a bad number.
 */
public class ENDF_InputStreamTestCase extends TestCase {

    public ENDF_InputStreamTestCase(String name) {
        super(name);
    }

    /**
     * A CONT whose C2 is not a number is refused, naming the record.
     */
    public void testBadNumber() throws Exception {
        // The second field has two points, so E11dot0.parse refuses it while every other field is
        // valid.
        String endf =
            " 1.001000+3 9.9916.3-1          0          0          0          0 125 3  1    1\n";
        ENDF_InputStream in = new ENDF_InputStream(new ByteArrayInputStream(endf.getBytes()));
        try {
            in.parseCONT();
            fail("9.9916.3-1 should throw ENDF_Exception");
        } catch (ENDF_Exception e) {
            // The message must name both the record type and the bad text as written.
            assertTrue(e.getMessage(), e.getMessage().indexOf("CONT") >= 0);
            assertTrue(e.getMessage(), e.getMessage().indexOf("9.9916.3-1") >= 0);
        }
    }
}
