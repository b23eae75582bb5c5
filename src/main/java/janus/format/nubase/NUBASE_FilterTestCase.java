/*
 * Runs NUBASE tables through the registered format and its filter, with the test itself as output
 * and logger. Each put is checked for the NUBASE_INFO datablock, for NUBASE_Refs and for a
 * material id equal to the line's isotope id, then kept in order. Each logged exception adds its
 * throwable and then its position to one list. Warnings and errors fail the test.
 */
package janus.format.nubase;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialDatablockId;
import janus.database.minimaterials.NubaseMiniMaterialState;
import janus.db.AbsoluteRefs;
import janus.format.Format;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.nubase.data.NubaseInfoProducer;
import janus.format.nubase.data.NubaseLine;
import janus.view.text.InfoHTML;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * A NUBASE table read through the format's filter, down to the lines it writes out.
 */
public class NUBASE_FilterTestCase extends TestCase implements FormatFilterOutput, FormatFilterLogger {

    private List puts;
    private List exceptions;

    public NUBASE_FilterTestCase(String name) {
        super(name);
    }

    public void setUp() {
        puts = new ArrayList();
        exceptions = new ArrayList();
    }

    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
        throws FormatFilterOutputException {
        assertEquals(MaterialDatablockId.NUBASE_INFO, refs.getDatablockId());
        assertTrue(formatRefs instanceof NUBASE_Refs);
        assertEquals(((NubaseLine) data).getIsotopeId(), refs.getMaterialId());
        puts.add(data);
    }

    public ArcDicProvider getDicProvider() {
        return null;
    }

    public void exception(Throwable t, FormatRefs refs, Position position) {
        // Two entries per logged exception, so a list of size 4 means two exceptions, each
        // throwable at an even index with its position right after it.
        exceptions.add(t);
        exceptions.add(position);
    }

    public void warning(String warning, FormatRefs refs, Position position) {
        fail("warning " + warning);
    }

    public void error(String error, FormatRefs refs, Position position) {
        fail("error " + error);
    }

    private void parse(InputStream stream) throws Exception {
        Format format = NUBASE_FormatId.INSTANCE.getFormat();
        format.getFilter().parse(format.open(stream), this, this, null, null);
    }

    public void testSample() throws Exception {
        parse(getClass().getResourceAsStream("/janus/format/nubase/nubase-minimal.asc"));

        assertEquals("exceptions " + exceptions, 0, exceptions.size());
        // Five lines are put, and the checks below look at indices 0, 1, 2 and 4.
        assertEquals(5, puts.size());

        NubaseLine neutron = (NubaseLine) puts.get(0);
        // The neutron's id is 0, 1, 0 and 242Amm's below is 95, 147, 1; in each, the first two
        // numbers add up to A.
        assertEquals(new IsotopeMaterialId(0, 1, 0), neutron.getIsotopeId());
        // Half-lives are compared in seconds, as value times the unit's seconds: 613.9 s for the
        // neutron.
        assertEquals(613.9, neutron.getHalfLife().getValue() * neutron.getHalfLifeUnit().getSecondsValue(), 1e-9);
        assertEquals(2006, neutron.getENSDFArchivalYear().getYear());

        NubaseLine h1 = (NubaseLine) puts.get(1);
        assertTrue(h1.getHalfLife().isStable());
        // Stable 1H carries only its isotopic abundance, so it has no main decay mode.
        assertEquals("IS=99.9885 70", h1.getDecayModes().getIsotopicAbundance().getNubaseString());
        assertNull(h1.getDecayModes().getMainDecayMode());

        NubaseLine h5 = (NubaseLine) puts.get(2);
        assertEquals(32890.0, h5.getMassExcess().getValue(), 0.0);
        assertTrue(h5.getHalfLife().isPUnstable());
        assertEquals("01Ko52", h5.getNubaseReference().getReferenceKey());
        assertEquals("half-life", h5.getNubaseReference().getUpdatesCodeString(0));

        NubaseLine am242m = (NubaseLine) puts.get(4);
        assertEquals(new IsotopeMaterialId(95, 147, 1), am242m.getIsotopeId());
        assertEquals(48.60, am242m.getExcitationEnergy().getValue(), 0.0);
        assertTrue(am242m.getExcitationEnergyFlags().isMethodKnown());
        // 141 years times 31556926 seconds per year, within one second.
        assertEquals(141 * 31556926.0, am242m.getHalfLife().getValue() * am242m.getHalfLifeUnit().getSecondsValue(), 1.0);
        assertEquals(-1, am242m.getSpinParity().getParity());
        assertEquals(3, am242m.getDecayModes().getModes().length);
        assertEquals("IT", am242m.getDecayModes().getMainDecayMode().getNubaseDecayCodeStr());
    }

    /**
     * A line cut before its mass excess and a line with a bad number are logged with their
     * position and skipped; the other lines are still read.
     */
    public void testShortRecordAndBadNumber() throws Exception {
        String table =
            "001 0000   1n       8071.3171   0.0005                          613.9s  0.6    1/2+          06           B-=100\n"
          + "242 0950   242Am\n"
          + "242 0951   242Amm     55a18.3      1.9    48.60    0.05IT         141y  2      5-            02           IT=99.55 5\n"
          + "001 0010   1H       7288.9706   0.0009                           stbl          1/2+          06           IS=99.9885 70\n";

        parse(new ByteArrayInputStream(table.getBytes()));

        assertEquals(2, puts.size());
        assertEquals(4, exceptions.size());
        assertTrue(exceptions.get(0) instanceof NUBASE_Exception);
        // Positions count lines from 1 here, so the short 242Am line is at 2 and the bad 242Amm
        // line at 3.
        assertEquals(2, ((Position) exceptions.get(1)).getLineNumber());
        assertTrue(exceptions.get(2) instanceof NUBASE_Exception);
        assertTrue(((Throwable) exceptions.get(2)).getMessage().indexOf("mass excess") >= 0);
        assertEquals(3, ((Position) exceptions.get(3)).getLineNumber());
    }

    /**
     * Uncertainties written in their values' units are read in units of the values' last digit,
     * as the info and the chart strings show them; a '#' stays with its uncertainty.
     */
    public void testUncertaintiesInValueUnits() throws Exception {
        String table =
            "060 0270   60Co      -61649.0      0.5                         5.2714y  0.0005 5+            04           B-=100\n"
          + "060 0271   60Com     -61590.4      0.5    58.59    0.01        10.467m  0.006  2+            04           IT=99.75 3;B-=0.25 3\n"
          + "005 0010   5H          32890#     100#                         p-unst          (1/2+)        03 01Ko52 T  2n ?\n"
          + "004 0010   4H            3.2#     0.5#                           ~0.1zs >2.2   2-            03           n=100\n";

        parse(new ByteArrayInputStream(table.getBytes()));

        // The message shows the logged exceptions, since a line that fails to parse would only
        // show up here as a missing put.
        assertEquals("exceptions " + exceptions, 4, puts.size());
        String co60 = ((InfoHTML) NubaseInfoProducer.buildInfo((NubaseLine) puts.get(0))).getHtml();
        // Co60's mass excess uncertainty of 0.5 is in keV and its half-life uncertainty of 0.0005
        // is in years, both read as given in the values' units.
        assertTrue(co60, co60.indexOf("uncertainty : 0.5 keV") >= 0);
        assertTrue(co60, co60.indexOf("uncertainty : 0.0005 y") >= 0);
        NubaseLine co60m = (NubaseLine) puts.get(1);
        String info = ((InfoHTML) NubaseInfoProducer.buildInfo(co60m)).getHtml();
        assertTrue(info, info.indexOf("uncertainty : 0.01 keV") >= 0);
        assertTrue(info, info.indexOf("uncertainty : 0.006 m") >= 0);
        // 58.59 keV with an uncertainty of 0.01 keV: in units of the last digit, 0.01 becomes 1,
        // hence "(1)".
        assertEquals("Eex=58.59 (1)", new NubaseMiniMaterialState(co60m.getIsotopeId(), co60m).getChartStrings()[1]);
        // An estimate marked with '#' keeps its mark, so "100#" stays as written.
        assertEquals("100#", ((NubaseLine) puts.get(2)).getMassExcessUncertainty().getNubaseString());
        NubaseLine h4 = (NubaseLine) puts.get(3);
        // The last digit of 3.2# is in tenths, so 0.5# becomes 5#.
        assertEquals("5#", h4.getMassExcessUncertainty().getNubaseString());
        // A bound such as ">2.2" is kept as given.
        assertEquals(">2.2", h4.getHalfLifeUncertainty().getNubaseString());
    }
}
