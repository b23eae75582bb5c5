/*
 * JUnit checks of the shared ArcDicResourceProvider. One test checks the header and one known line
 * of dictionary 1's dump. The other checks that an unknown number raises IllegalArgumentException
 * whose message names it.
 */
package janus.data.dictionaries;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * The dictionary dump (ArcDicResourceProvider main): dictionary 1 read from the shipped resources.
 */
public class ArcDicResourceProviderTestCase extends TestCase {

    public void testDumpOfFirstDictionary() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The PrintStream flushes automatically, so the buffer holds the whole dump before
        // toString reads it.
        ArcDicResourceProvider.INSTANCE.getRawDictionary(1).dump(new PrintStream(buffer, true));
        String dump = buffer.toString();
        assertTrue(dump, dump.startsWith("Dictionary 1 [A10,A55] 17 entries"));
        // Key ENDSUBENT, empty alter flag and status, date 200611, then one field, following
        // dump's key|alter|status|date|fields layout.
        assertTrue(dump, dump.indexOf("ENDSUBENT|||200611|End of a subentry") > 0);
    }

    public void testUnknownDictionary() {
        try {
            ArcDicResourceProvider.INSTANCE.getRawDictionary(999);
            fail("dictionary 999 found");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("999") >= 0);
        }
    }
}
