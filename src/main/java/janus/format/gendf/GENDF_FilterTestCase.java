/*
 * Runs the whole GENDF format filter over a minimal tape loaded from the classpath, with the test
 * itself acting as output and logger. put collects each emitted data item with its refs, and
 * exception records thrown errors. Any warning or error message fails the test at once. testSample
 * checks the values read, and testBadNumber corrupts one number and checks how the parse carries
 * on.
 */
package janus.format.gendf;

import janus.data.Data;
import janus.data.DataId;
import janus.data.DataNode;
import janus.data.dictionaries.ArcDicProvider;
import janus.database.gendf.TemperatureId;
import janus.db.AbsoluteRefs;
import janus.format.Format;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.gendf.data.GENDF_DilutionDatanode;
import janus.format.gendf.data.GENDF_Flux;
import janus.format.gendf.data.GENDF_Section;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * The hand-made GENDF tape (one material, MF1/MT451 and MF3/MT1, two groups, one dilution)
 * read through the format's filter chain.
 */
public class GENDF_FilterTestCase extends TestCase implements FormatFilterOutput, FormatFilterLogger {

    private List refs;
    private List datas;
    private List exceptions;

    public GENDF_FilterTestCase(String name) {
        super(name);
    }

    public void setUp() {
        refs = new ArrayList();
        datas = new ArrayList();
        exceptions = new ArrayList();
    }

    public void put(AbsoluteRefs r, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException {
        // Every item must come from the tape's single section, MAT 125, MF 3, MT 1; any other refs
        // fail inside the parse.
        assertEquals("MAT=125,MF=3,MT=1", formatRefs.toString());
        refs.add(r);
        datas.add(data);
    }

    public ArcDicProvider getDicProvider() {
        return null;
    }

    public void exception(Throwable t, FormatRefs r, Position position) {
        // Exceptions are only recorded here, not failed, so the tests can count them after the
        // parse returns.
        exceptions.add(t);
    }

    public void warning(String warning, FormatRefs r, Position position) {
        // Neither tape is expected to produce warnings or error messages, so the first one ends
        // the test.
        fail("warning " + warning);
    }

    public void error(String error, FormatRefs r, Position position) {
        fail("error " + error);
    }

    private void parse(InputStream stream) throws Exception {
        // The format is looked up by its id, so the test goes through format.open and the format's
        // own filter.
        Format format = GENDF_FormatId.INSTANCE.getFormat();
        format.getFilter().parse(format.open(stream), this, this, null, null);
    }

    private byte[] sample() throws Exception {
        // The tape is read into memory so testBadNumber can edit its text before parsing.
        InputStream in = getClass().getResourceAsStream("/janus/format/gendf/gendf-minimal.gendf");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // read returns -1 at end of stream, which ends the copy.
        for (int c = in.read(); c >= 0; c = in.read()) {
            out.write(c);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * One dilution node at 293.6 K holding the group cross sections and fluxes, as histograms
     * on the group boundaries.
     */
    public void testSample() throws Exception {
        parse(new ByteArrayInputStream(sample()));

        assertEquals("exceptions " + exceptions, 0, exceptions.size());
        assertEquals(1, datas.size());
        AbsoluteRefs r = (AbsoluteRefs) refs.get(0);
        // The data block is keyed by the tape's temperature, 293.6, and the single emitted node is
        // the dilution with sigma0 1e10.
        assertEquals(new TemperatureId(293.6), r.getDatablockId());
        DataNode dilution = (DataNode) datas.get(0);
        assertEquals(new GENDF_DilutionDatanode.Id(1e10), dilution.getDataId());

        GENDF_Section section = (GENDF_Section) dilution.getData(new DataId[] { new GENDF_Section.Id(1, 0) });
        ENDF_Tabulated1 sigma = (ENDF_Tabulated1) section.getFunction();
        // Two groups give three boundaries: 1e-5, 1 and 2e7. The y values 30 and 2 are the group
        // cross sections, and interpolation law 1 makes each one a histogram step.
        assertEquals(3, sigma.getX().length);
        assertEquals(1.0e-5, sigma.getX()[0], 0.0);
        assertEquals(1.0, sigma.getX()[1], 0.0);
        assertEquals(2.0e7, sigma.getX()[2], 0.0);
        assertEquals(30.0, sigma.getY()[0], 0.0);
        assertEquals(2.0, sigma.getY()[1], 0.0);
        assertEquals(1, sigma.getINT()[0]);

        GENDF_Flux flux = (GENDF_Flux) dilution.getData(new DataId[] { new GENDF_Flux.Id(1, 0) });
        // Index 1 is the flux of the second group, 0.5.
        assertEquals(0.5, ((ENDF_Tabulated1) flux.getFunction()).getY()[1], 0.0);
    }

    /**
     * A bad number in a group record: the error is logged, the section skipped up to its SEND
     * and written out empty, and the tape read to its end.
     */
    public void testBadNumber() throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so the edit changes one character in
        // place and keeps every column aligned; the x makes that field unreadable as a number.
        String tape = new String(sample(), "ISO-8859-1").replaceFirst(" 5.000000-1 ", " 5.0000x0-1 ");
        parse(new ByteArrayInputStream(tape.getBytes("ISO-8859-1")));

        // Exactly one GENDF_Exception is recorded, and the section is still emitted, with null
        // data.
        assertEquals(1, exceptions.size());
        assertTrue(exceptions.get(0) instanceof GENDF_Exception);
        assertEquals(1, datas.size());
        assertNull(datas.get(0));
    }
}
