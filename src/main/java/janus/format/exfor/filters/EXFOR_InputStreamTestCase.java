/*
 * Checks parseSUBENT on one-line streams: the split of N1 into accession and subaccession, both
 * date widths, and an accession that the parser refuses.
 */
package janus.format.exfor.filters;

import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.records.EXFOR_SUBENT;

import java.io.ByteArrayInputStream;
import java.util.GregorianCalendar;

import junit.framework.TestCase;

/**
 * SUBENT records: accession, subaccession and date (YYYYMMDD or YYMMDD) of columns 12-33.
 */
public class EXFOR_InputStreamTestCase extends TestCase {

    private EXFOR_SUBENT parseSUBENT(String line) throws Exception {
        // The appended newline makes the text a complete line, and US-ASCII gives one byte per
        // column so indices match the EXFOR layout.
        EXFOR_InputStream in = new EXFOR_InputStream(new ByteArrayInputStream((line + "\n").getBytes("US-ASCII")));
        EXFOR_SUBENT result = in.parseSUBENT();
        // Reaching end of stream proves parseSUBENT consumed exactly the one line it parsed.
        assertTrue(in.isEOF());
        return result;
    }

    public void testSUBENT() throws Exception {
        // Accession 12345 sits at indices 14-18 and subaccession 002 at 19-21. The text after the
        // date, from index 66, is not read by parseSUBENT.
        EXFOR_SUBENT subent = parseSUBENT("SUBENT        12345002   20050131                                 1234500200001 ");
        assertEquals("12345", subent.getAccessionNumber());
        assertEquals(2, subent.getSubaccessionNumber());
        // GregorianCalendar months are 0-based, so 0 is January.
        assertEquals(new GregorianCalendar(2005, 0, 31).getTime(), subent.getDate());

        subent = parseSUBENT("SUBENT        A1234001     850312");
        assertEquals("A1234", subent.getAccessionNumber());
        // The line ends at index 32, the shortest length parseSUBENT accepts. Month 2 is March,
        // and "850312" gives the year 1985.
        assertEquals(new GregorianCalendar(1985, 2, 12).getTime(), subent.getDate());
    }

    public void testBadSUBENT() throws Exception {
        try {
            parseSUBENT("SUBENT        00000001   20050131");
            fail("accession 00000 accepted");
        } catch (EXFOR_Exception e) {
            // expected
        }
    }
}
