/*
 * Unit test for EXFOR_ReferenceDate.parseDate. Each case gives a coded date and either the
 * expected year, month, day and toString form, or a required EXFOR_Exception. Cases cover two-,
 * four-, six- and eight-digit codes, trailing '00' pairs stripped before the length check, the
 * two-digit century split at 30, month and day ranges, and calendar validity. Every assertion goes
 * through the helper checkParseDate.
 */
package janus.format.exfor.data.reference;

import janus.format.exfor.EXFOR_Exception;

import junit.framework.TestCase;

public class EXFOR_ReferenceDateTestCase extends TestCase {

    //
    // ----- Construction --------------------------------------------------
    //

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    //
    // ----- Tests ---------------------------------------------------------
    //
    public void testParseDate() {

        // Year-only codes: '90' gives 1990 because 90 is above 30, and '9000' and '900000' are cut
        // back to '90'. '1990' is read as a four-digit year because 19 is not above 30 while 1990
        // is inside 1930..2100.
        checkParseDate("1990"      ,1990, null, null,  "90"     , false); 
        checkParseDate("1990"      ,1990, null, null,  "9000"   , false); 
        checkParseDate("1990"      ,1990, null, null,  "1990"   , false); 
        checkParseDate("2005"      ,2005, null, null,  "2005"  , false); 
        checkParseDate("2005"      ,2005, null, null,  "200500"  , false); 
        checkParseDate("1990"      ,1990, null, null,  "900000"    , false); 
        checkParseDate("2005"      ,2005, null, null,  "20050000"  , false); 

        // Odd lengths must fail: '900' is stripped to '9' and '2005000' to '20050', and neither
        // length is 2, 4, 6 or 8. The year arguments in these cases are never checked.
        checkParseDate(""          ,1990, null, null,  "9", true); 
        checkParseDate(""          ,1990, null, null,  "900", true); 
        checkParseDate(""          ,2005, null, null,  "20050", true); 
        checkParseDate(""          ,2005, null, null,  "2005000", true); 
        checkParseDate(""          ,2005, null, null,  "200500000", true); 
        
        checkParseDate("1999"     ,1999, null, null,  "199900" , false); 
        checkParseDate("1999"     ,1999, null, null,  "1999"   , false); 
        checkParseDate("1999"     ,1999, null, null,  "99"     , false); 
        checkParseDate("2000"     ,2000, null, null,  "200000" , false); 
        checkParseDate("2000"     ,2000, null, null,  "2000"   , false); 
        checkParseDate("2000/01"  ,2000, new Integer(1), null,  "200001"     , false); 
        checkParseDate("2000/12/31",2000, new Integer(12), new Integer(31),  "20001231", false); 

        // '00' is caught as a special case before stripping; otherwise nothing would be left and
        // it would be rejected as only zeros. '01' becomes 2001 because 1 is not above 30.
        checkParseDate("2000"     ,2000, null, null,  "00"     , false); 

        checkParseDate("2001"     ,2001, null, null,  "200100" , false); 
        checkParseDate("2001"     ,2001, null, null,  "2001"   , false); 
        checkParseDate("2001"     ,2001, null, null,  "01"     , false); 

        // '0512' has neither a four-digit year in range nor yy above 30, so it becomes 2005/12.
        // '196902' has a valid four-digit year, so its last two digits are the month.
        checkParseDate("2005/12",2005, new Integer(12), null, "0512", false);
        checkParseDate("1990/12",1990, new Integer(12), null, "9012", false);
        checkParseDate("2005/01",2005, new Integer(1), null,  "200501", false); 
        checkParseDate("1990/12",1990, new Integer(12), null,  "901200", false);  
        checkParseDate("1969/02",1969, new Integer(2), null, "196902", false); 
        checkParseDate("1990/12",1990, new Integer(12), null, "199012", false);  
        checkParseDate("1972/08",1972, new Integer(8), null, "197208", false);  
        checkParseDate("1972/08",1972, new Integer(8), null, "19720800", false);  

        // Rejected month forms include bad lengths such as '051' and months outside 1..12 such as
        // '0513'. '901500' is first cut to '9015' and then fails on month 15.
        checkParseDate(""     ,0, null, null, "051", true); 
        checkParseDate(""     ,0, null, null, "05120", true); 
        checkParseDate(""     ,0, null, null, "90120", true); 
        checkParseDate(""     ,0, null, null, "9012000", true); 
        checkParseDate(""     ,0, null, null, "1969020", true); 
        checkParseDate(""     ,0, null, null, "1990120", true); 
        checkParseDate(""     ,0, null, null, "197208000", true); 
        checkParseDate(""     ,0, null, null, "0513", true); 
        checkParseDate(""     ,0, null, null, "9014", true); 
        checkParseDate(""     ,0, null, null, "901500", true); 
        checkParseDate(""     ,0, null, null, "196913", true); 
        checkParseDate(""     ,0, null, null, "199013", true); 
        checkParseDate(""     ,0, null, null, "200513", true); 
        checkParseDate(""     ,0, null, null, "197213", true); 
        checkParseDate(""     ,0, null, null, "19721300", true); 

        // '901225' splits into yy=90, month 12 and day 25, giving 1990/12/25.
        checkParseDate("1990/12/25",1990, new Integer(12), new Integer(25), "901225"  , false); 
        checkParseDate("2005/12/15",2005, new Integer(12), new Integer(15), "051215"  , false); 
        checkParseDate("1990/12/25",1990, new Integer(12), new Integer(25), "19901225"  , false); 
        checkParseDate("2005/01/01",2005, new Integer(1), new Integer(1), "20050101"  , false); 

        checkParseDate("",0, null, null, "9012250", true);
        checkParseDate("",0, null, null, "051235"   , true);
        // '19910229' passes the 1..31 day range, but the non-lenient calendar rejects 29 February
        // 1991.
        checkParseDate("",0, null, null, "19910229", true);
        checkParseDate("",0, null, null, "199012250", true);
        checkParseDate("",0, null, null, "20050141", true);
    }

    //
    // ----- Test helpers --------------------------------------------------
    //
    private void checkParseDate(String parsedDate,
                                int expectedYear,
                                Integer expectedMonth,
                                Integer expectedDay,
                                String codedDate,
                                boolean mustFail) {

        try {
            EXFOR_ReferenceDate actualDate = EXFOR_ReferenceDate.parseDate(codedDate);

            // fail throws an AssertionFailedError, which is not an EXFOR_Exception, so it escapes
            // the catch below and fails the test.
            if (mustFail)
                fail("[" + codedDate + "] should not be parsed");

            assertEquals(expectedYear, actualDate.getYear());
            assertEquals(expectedMonth, actualDate.getMonth());
            assertEquals(expectedDay, actualDate.getDay());
            assertEquals(parsedDate, actualDate.toString());

        } catch (EXFOR_Exception e) {

            // An EXFOR_Exception on a case that should pass fails the test with the parser's
            // message, which names the code and the reason.
            if (!mustFail) {
                fail(e.getMessage());
            }
        }

    }

}
