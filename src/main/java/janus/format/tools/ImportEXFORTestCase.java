/*
 * Imports each EXFOR sample through the full engine into a dummy base that prints every put,
 * COMMIT and CLOSE to System.out. importFile captures that output and the events. The tests then
 * count the expected substrings and events. tearDown removes the temporary log directory that
 * holds the XML import log.
 */
package janus.format.tools;

import janus.database.dummy.DummyBaseId;
import janus.format.exfor.EXFOR_FormatId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * EXFOR files imported through Import into the dummy base, whose console output (verbose, special
 * "exfor") shows every put it receives. Test files: exfor-minimal.x4 and exfor-malformed.x4 in the
 * test resources.
 */
public class ImportEXFORTestCase extends TestCase {

    /** Events received: ImportEvent. */
    private List events;

    /** What the dummy base printed. */
    private String output;

    /**
     * Temporary directory given to the dummy base as its log directory; the XML import log is
     * written there.
     */
    private File logDir;

    private File file;

    protected void tearDown() {
        if (logDir != null) {
            File[] files = logDir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            logDir.delete();
        }
    }

    private void importFile(String resource) throws Exception {
        file = new File(getClass().getResource(resource).toURI());
        // Same trick for a unique temporary name: the file is created, deleted, then made again as
        // a directory.
        logDir = File.createTempFile("janis-import", "");
        logDir.delete();
        logDir.mkdirs();

        ImportParameters parameters = new ImportParameters();
        parameters.setBaseId(new DummyBaseId("test", logDir.getPath(), true, "exfor"));
        parameters.setCommonFormat(EXFOR_FormatId.INSTANCE);
        parameters.addFile(new ImportFileParameters(file));

        Import importEngine = new Import();
        importEngine.setParameters(parameters);
        events = new ArrayList();
        importEngine.addListener(new ImportListener() {
            public void onImportEvent(ImportEvent e) {
                events.add(e);
            }
        });

        // System.out is swapped for the run and restored in finally even if run throws; the
        // captured text is echoed afterwards so it still appears in the test log.
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            importEngine.run();
        } finally {
            System.setOut(stdout);
        }
        output = buffer.toString();
        stdout.print(output);
        // Checked after the output is echoed, so a failing import still shows what the base
        // printed.
        assertTrue("import successful", importEngine.wasSuccessfull());
    }

    /**
     * Filters the recorded events by type and keeps their order.
     */
    private List getEvents(int type) {
        List result = new ArrayList();
        for (int i = 0; i < events.size(); i++) {
            ImportEvent e = (ImportEvent) events.get(i);
            if (e.getType() == type) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Counts occurrences of s in the captured output; each new search starts one character after
     * the last hit, so overlapping matches count too, e.g. "aa" in "aaa" gives 2.
     */
    private int count(String s) {
        int n = 0;
        for (int i = output.indexOf(s); i >= 0; i = output.indexOf(s, i + 1)) {
            n++;
        }
        return n;
    }

    /**
     * Common end checks: one IMPORT_END with the given result, exactly one COMMIT and one CLOSE in
     * the output, and a single .xml file in the log directory.
     */
    private void assertImportEnd(int result) {
        List ends = getEvents(ImportEvent.IMPORT_END);
        assertEquals(1, ends.size());
        assertEquals(result, ((ImportEvent) ends.get(0)).getResult());
        assertEquals(1, count("COMMIT"));
        assertEquals(1, count("CLOSE"));
        File[] logs = logDir.listFiles();
        assertEquals("one XML import log", 1, logs.length);
        assertTrue(logs[0].getName().endsWith(".xml"));
    }

    public void testMinimalEntry() throws Exception {
        importFile("/exfor-minimal.x4");

        assertEquals(getEvents(ImportEvent.ERROR).toString(), 0, getEvents(ImportEvent.ERROR).size());
        // both subentries, each with its location (SUBENT line to the line after ENDSUBENT)
        assertEquals(1, count("format=[subentry=12345.001] location=[" + file.getPath() + "  line=2  offset=81  length=729]"));
        assertEquals(1, count("-> Subentry 12345001"));
        assertEquals(1, count("-> Subentry 12345002"));
        assertEquals(0, count("-> null"));
        // one datablock for the reaction of subentry 002: Fe-56 (n,g) cross section, 2 points
        assertEquals(1, count("format=[subentry=12345.002] location=[null] refs=[N Exfor SIG Fe56"));
        assertEquals(1, count("DATA :1"));
        // The first "DATA :" line is cut out up to its newline so the next checks look only at
        // that datablock.
        String data = output.substring(output.indexOf("DATA :"));
        data = data.substring(0, data.indexOf('\n'));
        assertTrue(data, data.startsWith("DATA :12345.002 nbPoints=2"));
        // EN is the incident energy
        assertTrue(data, data.indexOf("energyRange=null") < 0);
        // one part per subentry; the target of the reaction is the material of subentry 002
        assertEquals(2, getEvents(ImportEvent.PART).size());
        assertEquals(1, getEvents(ImportEvent.MATERIAL).size());
        // Result 1 is the "done" code of ImportEvent.
        assertImportEnd(1);
    }

    public void testMalformedEntry() throws Exception {
        importFile("/exfor-malformed.x4");

        // 12346.002 announces 3 data lines but ENDDATA comes after 2: one error, located there
        List errors = getEvents(ImportEvent.ERROR);
        assertEquals(errors.toString(), 1, errors.size());
        String error = ((ImportEvent) errors.get(0)).getString();
        assertTrue(error, error.indexOf("subentry=12346.002") >= 0);
        // the bad subentry is put as null data, and no datablock is made for its entry
        assertEquals(1, count("-> Subentry 12346001"));
        assertEquals(1, count("format=[subentry=12346.002] location=[" + file.getPath() + "  line=11  offset=810  length=1053] refs=[] -> null"));
        assertEquals(0, count("DATA :12346"));
        // the next entry is read normally
        assertEquals(1, count("-> Subentry 12347001"));
        assertEquals(1, count("-> Subentry 12347002"));
        assertEquals(1, count("DATA :12347.002 nbPoints=2"));
        assertImportEnd(1);
    }
}
