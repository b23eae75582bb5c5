/*
 * Runs small ENDF resource tapes through ENDF_Filter and checks what reaches the output and the
 * logger. parse fills three shared vectors with what the filter reports, and each test parses once
 * and then inspects them. A fresh instance per test keeps the vectors empty at start, as JUnit 3
 * creates one per test method.
 */
package janus.format.endf;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.database.CategoryId;
import janus.database.DataTypeId;
import janus.database.MaterialDatablockId;
import janus.database.endf.ReactionId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterOutput;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.endf.data.ENDF_GeneralInformation;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.data.cross.ENDF_CrossSection;
import janus.format.endf.filters.ENDF_InputStream;
import janus.view.text.InfoHTML;

import java.util.Vector;

import junit.framework.TestCase;

/**
 * Runs small ENDF tapes through ENDF_Filter and checks what the output receives: the minimal tape
 * (H-1, MF1/MT451 and an MF3/MT1 cross section of two points), and a tape whose first MF3
 * section holds a bad number.
 */
public class ENDF_FilterTestCase extends TestCase {

    /**
     * refs and datas are filled together by every put, so index i of one always matches index i of
     * the other.
     */
    private Vector refs = new Vector();
    private Vector datas = new Vector();
    /**
     * Holds the text of every exception, warning and error, in the order reported.
     */
    private Vector problems = new Vector();

    private void parse(String resource) throws Exception {
        // Records each put in call order. It returns no dictionary provider.
        FormatFilterOutput output = new FormatFilterOutput() {
            public void put(AbsoluteRefs r, Data data, FormatRefs formatRefs, Location location) {
                refs.add(r);
                datas.add(data);
            }

            public ArcDicProvider getDicProvider() {
                return null;
            }
        };
        // Keeps only the text of each report and ignores the refs and position, so problems.size()
        // counts reports of all three kinds together.
        FormatFilterLogger logger = new FormatFilterLogger() {
            public void exception(Throwable t, FormatRefs r, Position position) {
                problems.add(t.toString());
            }

            public void warning(String warning, FormatRefs r, Position position) {
                problems.add(warning);
            }

            public void error(String error, FormatRefs r, Position position) {
                problems.add(error);
            }
        };
        // A relative name is resolved next to this class, in its package.
        ENDF_InputStream in = new ENDF_InputStream(getClass().getResourceAsStream(resource));
        // The filter gets null for both statistics and notification.
        new ENDF_Filter().parse(in, output, logger, null, null);
        // Closed here because ENDF_Filter.parse doesn't close its input.
        in.close();
    }

    public void testNoProblem() throws Exception {
        parse("endf-minimal.endf");
        // The message lists the collected problems, if any turn up.
        assertEquals(problems.toString(), 0, problems.size());
    }

    public void testCrossSection() throws Exception {
        parse("endf-minimal.endf");
        ENDF_CrossSection cs = null;
        AbsoluteRefs csRefs = null;
        // Scans every put: exactly one must be a cross section, and a second one fails the
        // assertNull.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof ENDF_CrossSection) {
                assertNull("one cross section only", cs);
                cs = (ENDF_CrossSection) datas.get(i);
                csRefs = (AbsoluteRefs) refs.get(i);
            }
        }
        assertNotNull("no cross section put", cs);
        assertEquals(CategoryId.CROSS, csRefs.getCategoryId());
        assertEquals(new ReactionId(1), csRefs.getDatablockId());
        assertEquals(DataTypeId.INTER_NEUTRON, csRefs.getDatatypeId());
        // ZA 1001.0 is the H-1 of the test tape.
        assertEquals(ENDF_DatabaseIdConverter.ZA2MaterialId(1001.0, 0), csRefs.getMaterialId());

        ENDF_Tabulated1 f = (ENDF_Tabulated1) cs.getFunction();
        assertEquals(2, f.getX().length);
        assertEquals(1.0e-5, f.getX()[0], 0.0);
        assertEquals(2.0e7, f.getX()[1], 0.0);
        assertEquals(30.0, f.getY()[0], 0.0);
        assertEquals(0.4, f.getY()[1], 0.0);
        // lin-lin (INT=2) half way
        assertEquals(15.2, f.getYBiPoint((1.0e-5 + 2.0e7) / 2).getY(), 1e-9);
    }

    /** MF1/MT451 gives the general information, its TEXT line shown in its info. */
    public void testGeneralInformation() throws Exception {
        parse("endf-minimal.endf");
        // The general information is the first put, so MF1/MT451 is handed out before any MF3
        // section.
        assertEquals(MaterialDatablockId.GENERAL_INFORMATION, ((AbsoluteRefs) refs.get(0)).getDatablockId());
        String html = ((InfoHTML) ((ENDF_GeneralInformation) datas.get(0)).getInfoHTML()).getHtml();
        // The TEXT line must appear verbatim, since getInfoHTML adds the descriptive text as
        // preformatted.
        assertTrue(html, html.indexOf("1-H -  1 TEST       EVAL-JAN00 NOBODY") >= 0);
    }

    /** The bad section is logged and put without data; the next section is still read. */
    public void testBadSectionIsSkipped() throws Exception {
        parse("endf-bad-section.endf");
        // The bad number yields exactly one report.
        assertEquals(problems.toString(), 1, problems.size());
        assertEquals(3, datas.size()); // MF1/MT451, MF3/MT18, MF3/MT102
        // The bad section is still put, with null data, at index 1 between the two good sections.
        assertNull(datas.get(1));
        assertEquals(new ReactionId(18), ((AbsoluteRefs) refs.get(1)).getDatablockId());
        assertTrue(datas.get(2) instanceof ENDF_CrossSection);
        assertEquals(new ReactionId(102), ((AbsoluteRefs) refs.get(2)).getDatablockId());
    }
}
