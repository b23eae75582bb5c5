/*
 * Checks that 65535 is accepted as a port, while 65536 is stored without complaint but rejected by
 * getPortNumber with a focus component attached.
 */
package janus.gui;

import junit.framework.TestCase;

/**
 * Port numbers: 0 to 65535.
 */
public class HostPortEditorTestCase extends TestCase {

    public void testPortRange() throws Exception {
        HostPortEditor editor = new HostPortEditor();
        editor.setPortNumber(65535);
        assertEquals(65535, editor.getPortNumber());
        editor.setPortNumber(65536);
        try {
            editor.getPortNumber();
            fail("port 65536 accepted");
        } catch (HostPortEditorException e) {
            assertNotNull(e.getFocus());
        }
    }
}
