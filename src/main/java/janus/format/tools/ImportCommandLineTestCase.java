/*
 * Runs the command-line import end to end. The arguments go through ImportParameters.parseCmdLine
 * into an Import engine, and its error events are gathered. The tests then open the serialized
 * base it wrote and check its tree. Each test gets a fresh base path from setUp, and tearDown
 * deletes whatever the import left there.
 */
package janus.format.tools;

import janus.connection.JanisReadConnection;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

/**
 * The command-line import (Import main): its arguments parsed by ImportParameters, then the
 * import into a serialized base, as OpenFile also does.
 */
public class ImportCommandLineTestCase extends TestCase {

    private File baseFile;

    private String base;

    /**
     * Messages of the ERROR events of the current test; JUnit makes one instance per test method,
     * so each test starts with an empty list.
     */
    private List errors = new ArrayList();

    protected void setUp() throws Exception {
        // The temporary file only reserves a unique name; it is deleted at once so the path is
        // free for the base, which tearDown later treats as a directory.
        baseFile = File.createTempFile("janis-import", "");
        baseFile.delete();
        // Base argument for the command line: a serialized base labelled "cmd" stored at that
        // path.
        base = "SERIALIZED:label=cmd|file=" + baseFile.getPath();
    }

    protected void tearDown() {
        File[] files = baseFile.listFiles();
        // listFiles gives null when the base was never created, as after a run that failed early,
        // hence the null check in the loop condition.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        baseFile.delete();
    }

    private String sample(String resource) throws Exception {
        // Going through the URI turns the classpath URL into a plain file path that can be passed
        // on the command line.
        return new File(getClass().getResource(resource).toURI()).getPath();
    }

    private void run(String[] args) throws Exception {
        Import importEngine = new Import();
        importEngine.setParameters(ImportParameters.parseCmdLine(args));
        importEngine.addListener(new ImportListener() {
            public void onImportEvent(ImportEvent e) {
                if (e.getType() == ImportEvent.ERROR) {
                    errors.add(e.getString());
                }
            }
        });
        importEngine.run();
        // Success is asserted even when errors are expected: in testFileOfAnotherFormat one error
        // is reported, yet the import still has to count as successful.
        assertTrue("import successful", importEngine.wasSuccessfull());
    }

    /** The EXFOR sample gives the Fe-56 cross section, and its raw subentries are no error. */
    public void testEXFOR() throws Exception {
        run(new String[] { base, "EXFOR", sample("/exfor-minimal.x4") });
        assertEquals(errors.toString(), 0, errors.size());
        JanisReadConnection connection = new SerializedBaseId(baseFile).openConnection();
        // The path down the base tree: the connection, neutron interaction data, the Exfor data
        // set, then cross sections, whose children are materials.
        AbsoluteRefs refs = new AbsoluteRefs(new AbsoluteRefs(connection.getConnectionId()), DataTypeId.INTER_NEUTRON);
        refs = new AbsoluteRefs(refs, new DataSetId("Exfor"));
        refs = new AbsoluteRefs(refs, CategoryId.CROSS);
        assertTrue(connection.getChildren(refs).contains(new IsotopeMaterialId(26, 30, 0)));
        connection.shutdown();
    }

    /**
     * A zip of the two small X4C samples, read by the zip reader in one buffer: the works of both
     * entries are imported (cross section and angular distribution).
     */
    public void testZipOfTwoFiles() throws Exception {
        // The zip sits beside the base path, so its name is unique as well, and the finally below
        // removes it whatever the run does.
        File zip = new File(baseFile.getPath() + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        String[] entries = { "/janus/format/x4c/x4c-minimal.x4c", "/janus/format/x4c/x4c-angular.x4c" };
        for (int i = 0; i < entries.length; i++) {
            // Entries take only the file names and drop the resource directories.
            out.putNextEntry(new ZipEntry(new File(entries[i]).getName()));
            InputStream in = getClass().getResourceAsStream(entries[i]);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            out.closeEntry();
        }
        out.close();
        try {
            run(new String[] { base, "X4C", zip.getPath() });
        } finally {
            zip.delete();
        }
        JanisReadConnection connection = new SerializedBaseId(baseFile).openConnection();
        AbsoluteRefs refs = new AbsoluteRefs(new AbsoluteRefs(connection.getConnectionId()), DataTypeId.INTER_NEUTRON);
        refs = new AbsoluteRefs(refs, new DataSetId("Exfor"));
        assertTrue(connection.getChildren(refs).contains(CategoryId.CROSS));
        assertTrue(connection.getChildren(refs).contains(CategoryId.ANGULAR));
        connection.shutdown();
    }

    /** An EXFOR file imported as ENDF: an error is reported and nothing is stored. */
    public void testFileOfAnotherFormat() throws Exception {
        run(new String[] { base, "ENDF", "TEST-1", sample("/exfor-minimal.x4") });
        assertEquals(errors.toString(), 1, errors.size());
        JanisReadConnection connection = new SerializedBaseId(baseFile).openConnection();
        assertEquals(0, connection.getChildren(new AbsoluteRefs(connection.getConnectionId())).size());
        connection.shutdown();
    }

    public void testBadArguments() {
        // Rejected cases: no arguments, an empty base, an unknown format FOO, ENDF with only a
        // file after it (testFileOfAnotherFormat passes "TEST-1" before the file), and X4C with no
        // file.
        String[][] bad = { {}, { "", "X4C", "a.x4c" }, { base, "FOO", "a" }, { base, "ENDF", "a.endf" }, { base, "X4C" } };
        for (int i = 0; i < bad.length; i++) {
            try {
                ImportParameters.parseCmdLine(bad[i]);
                fail("arguments " + i + " accepted");
            } catch (ImportParametersException e) {
                // expected
            }
        }
    }
}
