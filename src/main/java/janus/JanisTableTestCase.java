/*
 * Integration tests for the command-line table export of Janis. Each test imports an ENDF resource
 * into a fresh serialized base through the Import engine. It then constructs a Janis with -table,
 * a CSV path, the base's external form and the level ids of a node. importSample fills the base
 * and findTableProducer walks it to find the refs to export. tearDown deletes the base and CSV
 * files that either test leaves behind.
 */
package janus;

import janus.connection.JanisReadConnection;
import janus.database.local.LocalBaseTestCase;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;
import janus.db.JanisNode;
import janus.format.FormatId;
import janus.format.endf.ENDF_FormatId;
import janus.format.tools.Import;
import janus.format.tools.ImportFileParameters;
import janus.format.tools.ImportParameters;
import janus.view.table.TableProducer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

/**
 * janus.Janis -table: the ENDF sample (H-1, MT1, two points) imported into a serialized base,
 * then exported as CSV through the command line.
 */
public class JanisTableTestCase extends TestCase {

    private File baseFile;

    private File csvFile;

    protected void tearDown() {
        LocalBaseTestCase.delete(baseFile);
        LocalBaseTestCase.delete(csvFile);
    }

    /** Imports the ENDF sample into a new serialized base and returns its id. */
    public static SerializedBaseId importSample(File baseFile) throws Exception {
        return importSample(baseFile, "/janus/endf-minimal.endf", ENDF_FormatId.INSTANCE);
    }

    /** Imports a test file of the format into a new serialized base and returns its id. */
    public static SerializedBaseId importSample(File baseFile, String resource, FormatId format) throws Exception {
        // The resource is resolved to a File through its URL, so it must sit on the class path as
        // a plain file rather than inside a jar.
        File sample = new File(JanisTableTestCase.class.getResource(resource).toURI());
        SerializedBaseId baseId = new SerializedBaseId(baseFile);
        baseId.setLabel("TEST");
        ImportParameters parameters = new ImportParameters();
        parameters.setBaseId(baseId);
        parameters.setCommonFormat(format);
        parameters.setCommonEvaluationsName("SAMPLE");
        parameters.addFile(new ImportFileParameters(sample));
        Import importEngine = new Import();
        importEngine.setParameters(parameters);
        importEngine.run();
        // A failed import stops the test here, before later lookups run against an empty base.
        assertTrue("import successful", importEngine.wasSuccessfull());
        return baseId;
    }

    /** The refs of the sample's only table producer. */
    static AbsoluteRefs findTableProducer(SerializedBaseId baseId) throws Exception {
        JanisReadConnection connection = baseId.openConnection();
        List found = new ArrayList();
        // The whole tree below the base is walked and each refs is resolved to its node; only
        // nodes that are TableProducer instances count.
        for (Iterator it = connection.getChildrenTree(new AbsoluteRefs(baseId)).iterator(); it.hasNext();) {
            AbsoluteRefs refs = (AbsoluteRefs) it.next();
            JanisNode node = connection.getJanisNode(refs);
            if (node instanceof TableProducer) {
                found.add(refs);
            }
        }
        // Exactly one producer is required, so the refs that testTableExport passes to -table
        // cannot match anything else.
        assertEquals("table producers in the sample", 1, found.size());
        return (AbsoluteRefs) found.get(0);
    }

    /**
     * Co-59 MT102 holds several table producers, some below a data node: -table lists them all
     * (read back from base.dat, each knows its refs) and writes nothing.
     */
    public void testAmbiguousRefsListed() throws Exception {
        // A unique temp name is reserved and the file is deleted at once, so the import and the
        // export both start from paths that do not exist yet.
        baseFile = File.createTempFile("janis-table", "");
        baseFile.delete();
        csvFile = File.createTempFile("janis-table", ".csv");
        csvFile.delete();
        SerializedBaseId baseId = importSample(baseFile, "/janus/database/local/endf-yield.endf", ENDF_FormatId.INSTANCE);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // System.err is captured because the ambiguous refs are listed there. It is restored in
        // finally, so a failure inside Janis does not leave later tests writing into the buffer.
        PrintStream systemErr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            new Janis(new String[] { "-error:console", "-table", csvFile.getPath(), baseId.toExternalForm(),
                "N", "SAMPLE", "SIG", "27-59", "MT102", "!" });
        } finally {
            System.setErr(systemErr);
        }
        String listed = err.toString();
        assertTrue(listed, listed.indexOf("MT102 Activation products Yield for Co60") >= 0);
        // Listing the candidates must not write anything, so the CSV path deleted above must still
        // be absent.
        assertFalse("no CSV", csvFile.exists());
    }

    public void testTableExport() throws Exception {
        baseFile = File.createTempFile("janis-table", "");
        baseFile.delete();
        csvFile = File.createTempFile("janis-table", ".csv");
        csvFile.delete();
        SerializedBaseId baseId = importSample(baseFile);
        AbsoluteRefs refs = findTableProducer(baseId);

        // The level codes come from the found refs rather than being written out by hand, so the
        // command line names exactly that producer.
        new Janis(new String[] { "-error:console", "-table", csvFile.getPath(), baseId.toExternalForm(),
            refs.getDatatypeId().getCode(), refs.getDatasetId().toString(), refs.getCategoryId().getCode(),
            "1-1", "MT1", "!" });

        assertTrue("CSV written", csvFile.exists());
        List lines = new ArrayList();
        BufferedReader in = new BufferedReader(new FileReader(csvFile));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Blank lines are dropped so that only the header and the data rows are counted.
                if (line.trim().length() > 0) {
                    lines.add(line);
                }
            }
        } finally {
            in.close();
        }
        // a header, then one row per point of the data: (1.0E-5 eV, 30 b), (2.0E7 eV, 0.4 b)
        assertEquals(lines.toString(), 3, lines.size());
        // Cells are split at ' ; '. Each cell is trimmed and only its first space-separated token
        // is parsed, since a number may be followed by more text.
        String[] header = ((String) lines.get(0)).split(" ; ");
        assertEquals(2, header.length);
        String[] first = ((String) lines.get(1)).split(" ; ");
        String[] last = ((String) lines.get(2)).split(" ; ");
        assertEquals(2, first.length);
        assertEquals(1.0E-5, Double.parseDouble(first[0].trim().split(" ")[0]), 1e-12);
        assertEquals(30.0, Double.parseDouble(first[1].trim().split(" ")[0]), 1e-9);
        // The bound here is an absolute 1e-3, far looser than the 1e-12 used for 1.0E-5, in
        // proportion to the size of the value.
        assertEquals(2.0E7, Double.parseDouble(last[0].trim().split(" ")[0]), 1e-3);
        assertEquals(0.4, Double.parseDouble(last[1].trim().split(" ")[0]), 1e-9);
    }
}
