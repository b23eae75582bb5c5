/*
 * JUnit tests for GZIPFile. One writes a temp gzip file and checks that the trailer size and the
 * decompressed byte count both match the data. The other checks that a missing path throws
 * FileNotFoundException.
 */
package janus.tools.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

public class GZIPFileTestCase extends TestCase {

    public GZIPFileTestCase(String name) {
        super(name);
    }

    public void testUncompressedSize() throws Exception {
        File f = File.createTempFile("gzipfile", ".gz");
        try {
            // 70000 is above 65535, so the size spans three trailer bytes and tests more than the
            // low two.
            byte[] data = new byte[70000];
            for (int i = 0; i < data.length; i++) {
                // The repeating 0..6 pattern compresses well, and the length assertion below
                // relies on that.
                data[i] = (byte) (i % 7);
            }
            GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(f));
            out.write(data);
            out.close();
            // Checks that the file really is compressed before the size is read back from it.
            assertTrue(f.length() < data.length);

            GZIPFile gz = new GZIPFile(f);
            assertEquals(data.length, gz.getUncompressedSize());
            InputStream in = gz.getInputStream();
            int n = 0;
            while (in.read() >= 0) {
                n++;
            }
            in.close();
            assertEquals(data.length, n);
        } finally {
            // The temp file is removed even when an assertion fails.
            f.delete();
        }
    }

    public void testMissingFile() throws Exception {
        try {
            new GZIPFile(new File("/no/such/file.gz"));
            fail("a missing file must throw");
        } catch (java.io.FileNotFoundException e) {
            // expected
        }
    }
}
