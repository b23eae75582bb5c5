/*
 * Exports the small test image as EMF, EMZ and WMF through the shared helpers of
 * ExportTypesTestCase, then checks the start of each file. Each test gets a fresh temporary
 * directory, which tearDown removes. The EMZ case decompresses the file first and applies the same
 * header check to the resulting bytes.
 */
package janus.filters;

import java.awt.Color;
import java.io.File;

import junit.framework.TestCase;

/**
 * The EMF family writing a small image. The EMF graphics asks the screen for its resolution, so
 * these tests need a display (xvfb-run).
 */
public class ExportTypeEMFTestCase extends TestCase {

    private File dir;

    protected void setUp() throws Exception {
        dir = ExportTypesTestCase.tempDir();
    }

    protected void tearDown() {
        ExportTypesTestCase.delete(dir);
    }

    /** An EMF file starts with its header record (type 1) holding the " EMF" signature at 40. */
    private static void assertEMF(byte[] bytes) throws Exception {
        assertEquals(1, bytes[0]);
        // The record type fills four little-endian bytes: the low byte is 1, and the three others
        // must all be zero.
        assertEquals(0, bytes[1] | bytes[2] | bytes[3]);
        // start decodes each byte as one character, so characters 40 to 43 of the 44 read are
        // bytes 40 to 43.
        assertEquals(" EMF", ExportTypesTestCase.start(bytes, 44).substring(40));
    }

    public void testEMF() throws Exception {
        assertEMF(ExportTypesTestCase.export(dir, ExportTypeEMF.getInstance(), ExportTypesTestCase.image(Color.WHITE)));
    }

    public void testEMZ() throws Exception {
        byte[] bytes = ExportTypesTestCase.export(dir, ExportTypeEMZ.getInstance(), ExportTypesTestCase.image(null));
        // An EMZ file is gzip data, which opens with these two bytes.
        assertEquals((byte) 0x1f, bytes[0]);
        assertEquals((byte) 0x8b, bytes[1]);
        java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(bytes));
        byte[] header = new byte[44];
        int read = 0;
        // A single read may return fewer bytes than asked for, so the loop keeps reading until all
        // 44 header bytes are in.
        while (read < header.length)
            read += in.read(header, read, header.length - read);
        assertEMF(header);
    }

    /** The WMF type writes its records through the EMF graphics (see ExportTypeWMF). */
    public void testWMF() throws Exception {
        assertEMF(ExportTypesTestCase.export(dir, ExportTypeWMF.getInstance(), ExportTypesTestCase.image(Color.WHITE)));
    }
}
