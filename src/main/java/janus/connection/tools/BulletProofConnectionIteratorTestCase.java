/*
 * Imports the sample into a temporary serialized base and walks it with
 * BulletProofConnectionIterator. Each refs is recorded together with its progression string. The
 * test then checks the line count, the first line and the sixth line, and requires that no
 * throwable is recorded at any step.
 */
package janus.connection.tools;

import janus.JanisTableTestCase;
import janus.connection.JanisReadConnection;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * BulletProofConnectionIterator (as its main runs it) over a serialized base holding the ENDF
 * sample: every level down to the data, each with its progression.
 */
public class BulletProofConnectionIteratorTestCase extends TestCase {

    private File baseFile;

    /**
     * Deletes the files inside the base path when that path is a directory (listFiles returns null
     * otherwise), then deletes the path itself.
     */
    protected void tearDown() {
        File[] files = baseFile.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        baseFile.delete();
    }

    public void testWholeBase() throws Exception {
        // Only a unique temporary path is wanted, so the file is deleted before the path is passed
        // to importSample.
        baseFile = File.createTempFile("janis-iterator", "");
        baseFile.delete();
        SerializedBaseId id = JanisTableTestCase.importSample(baseFile);
        JanisReadConnection connection = id.openConnection();
        BulletProofConnectionIterator it = new BulletProofConnectionIterator(connection, new AbsoluteRefs(id));
        List lines = new ArrayList();
        while (it.hasNext()) {
            AbsoluteRefs refs = it.nextRefs();
            assertNull(it.getLastThrowable());
            lines.add(it.getProgressionString().trim() + " : " + refs.toShortString());
        }
        connection.shutdown();
        assertEquals(lines.toString(), 8, lines.size());
        assertEquals("1/1 : TEST N", lines.get(0));
        // Index 5 lies six levels deep, with its fifth level at the first of two children.
        assertEquals("1/1 1/1 1/1 1/1 1/2 1/1 : TEST N SAMPLE SIG H1 MT1 Cross section", lines.get(5));
    }
}
