/*
 * Acts as both output and logger of the filter: puts are counted, the last exception is kept, and
 * any warning or error fails the test.
 */
package janus.format.inter;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.db.AbsoluteRefs;
import janus.format.Format;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import junit.framework.TestCase;

/**
 * An INTER file read through the format's filter: a line with a bad number stops the parse and
 * is logged, the lines before it are written out.
 */
public class INTER_FilterTestCase extends TestCase implements FormatFilterOutput, FormatFilterLogger {

    private int nbPuts;
    private Throwable exception;

    public INTER_FilterTestCase(String name) {
        super(name);
    }

    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException {
        nbPuts++;
    }

    public ArcDicProvider getDicProvider() {
        return null;
    }

    public void exception(Throwable t, FormatRefs refs, Position position) {
        // Only the last exception is kept, so the assertion sees the final one logged.
        exception = t;
    }

    public void warning(String warning, FormatRefs refs, Position position) {
        fail("warning " + warning);
    }

    public void error(String error, FormatRefs refs, Position position) {
        fail("error " + error);
    }

    public void testBadNumber() throws Exception {
        // The sample resource is copied byte by byte and two lines are appended after it, so the
        // bad line comes after all of the sample's own lines.
        InputStream sample = getClass().getResourceAsStream("/janus/format/inter/inter-minimal.txt");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int c = sample.read(); c >= 0; c = sample.read()) {
            file.write(c);
        }
        sample.close();
        // "1.2x450E+01" is not a number, so this line raises the exception, and the n,a line after
        // it is never reached.
        file.write("  98  252   0       103  n,p        1.2x450E+01 6.39050E+01 6.4836E+01 1.01457  3.29780E+02 7.84350E+00 5.75080E+00\n".getBytes());
        file.write("  98  252   0       107  n,a        6.39050E+01 6.39050E+01 6.4836E+01 1.01457  3.29780E+02 7.84350E+00 5.75080E+00\n".getBytes());

        Format format = INTER_FormatId.INSTANCE.getFormat();
        // Statistics and notification are passed as null; INTER_Filter checks the notification for
        // null before reporting the bytes read.
        format.getFilter().parse(format.open(new ByteArrayInputStream(file.toByteArray())), this, this, null, null);

        // Three puts in all: those of the sample's lines, and none from either appended line.
        assertEquals(3, nbPuts);
        assertTrue(String.valueOf(exception), exception instanceof INTER_Exception);
    }
}
