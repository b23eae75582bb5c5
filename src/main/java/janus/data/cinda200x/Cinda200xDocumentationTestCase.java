/*
 * Tests the extraction of the key part of a reference code for each reference type letter. Each
 * code array holds pairs: the expected key at an even index and the full code right after it. Each
 * test walks those pairs and compares the expected key with the result of the private
 * parseReferenceCode helper. The helper trims the code, then cuts it by type: for journals, books
 * and conferences at the first comma with a length cap, and for reports after the last hyphen.
 */
package janus.data.cinda200x;

import janus.database.cinda200x.Cinda200xLookupValues;

import junit.framework.TestCase;

public class Cinda200xDocumentationTestCase extends TestCase {
    
    private Cinda200xLookupValues lookups;
    
    /**
     * Keep these arrays even-length and in key, code order, because the loops read index i*2 as
     * the expected key and i*2+1 as the input.
     */
    private String[] bookCodes = new String[] {"ABAGJAN", "ABAGJAN,,123,1964", "MARION", "MARION,4,(1),157,1960"};

    private String[] conferenceCodes = new String[] {"67KHARKOV","67KHARKOV,,(56),196702", 
            "66WASH","66WASH,1,456,196603", "77KIEV", "77KIEV,,197704","68COPENHGN", "68COPENHGN,2,299"};

    private String[] journalCodes = new String[] {"PR", "PR,104,1319,195612", "PR/C", "PR/C,9,(4),1671", 
            "XYZ","XYZ,5,(2),89,196602"};
    
    private String[] reportCodes = new String[] {"BNL-","BNL-325,(2A),1966", "UCRL-", "UCRL-5341,195806", 
       "JINR-P-","JINR-P-2713,196605", "AERE-R/R-", "AERE-R/R-2516", 
       "WASH-", "WASH-1068,185,196603", "ENEA/RT/IN-", "ENEA/RT/IN-12,2006"};
    
    private String[] thesisCodes = new String[] {"ANONYMOUS,58,196802", "BENZI,19661104"};

    public void testBooks() {
        // Runs length/2 iterations, so a trailing unpaired entry would be silently ignored.
        for(int i=0; i < bookCodes.length / 2; i++) {
            assertEquals(bookCodes[i*2], parseReferenceCode("B", bookCodes[i*2+1]));
        }
    }

    public void testConferences() {
        for(int i=0; i < conferenceCodes.length / 2; i++) {
            assertEquals(conferenceCodes[i*2], parseReferenceCode("C", conferenceCodes[i*2+1]));
        }
    }

    public void testJournals() {
        for(int i=0; i < journalCodes.length / 2; i++) {
            assertEquals(journalCodes[i*2], parseReferenceCode("J", journalCodes[i*2+1]));
        }
    }

    public void testReports() {
        for(int i=0; i < reportCodes.length / 2; i++) {
            assertEquals(reportCodes[i*2], parseReferenceCode("R", reportCodes[i*2+1]));
        }
    }

    // Extracts the key part of a reference code for the given reference type
    private String parseReferenceCode(String refTypeCode, String referenceCode) {
        // A null type returns the code as given, without trimming.
        if (refTypeCode == null) {
            return referenceCode;
        }
        String docStr = referenceCode.trim();
        if (refTypeCode.equals("J") || refTypeCode.equals("*")) {
            // For J, the key ends at the first comma, capped at 6 characters. For
            // "PR/C,9,(4),1671" the comma is at index 4 and min(4,6)=4 gives "PR/C". The code must
            // contain a comma: otherwise the end index is -1 and substring throws
            // StringIndexOutOfBoundsException.
            String s = docStr.substring(0, Math.min(docStr.indexOf(','), 6)).trim();
            return s;
        }
        if (refTypeCode.equals("P") || refTypeCode.equals("R") || refTypeCode.equals("S")) {
            // For P, R and S, the key is everything up to the last hyphen with the hyphen put
            // back. For "JINR-P-2713,196605" the last '-' is at index 6, giving "JINR-P-". For
            // "ENEA/RT/IN-12,2006" it is at index 10, giving "ENEA/RT/IN-".
            int iHyphen = docStr.lastIndexOf('-');
            // With no hyphen, or a hyphen only at index 0, control falls through and ends up
            // returning the untrimmed input.
            if (iHyphen > 0) {
                String s = new StringBuffer().append(docStr.substring(0, iHyphen)).append("-").toString();
                if (iHyphen > 1) {
                    iHyphen = docStr.lastIndexOf('-', iHyphen-1);
                } else {
                    iHyphen = -1;
                }
                return s;                    
            }
        }
        if (refTypeCode.equals("B")) {
            // For B, the key ends at the first comma, capped at 10 characters:
            // "MARION,4,(1),157,1960" has its comma at 6 and yields "MARION". The cap means a
            // longer leading part is cut to 10 characters.
            String s = docStr.substring(0, Math.min(docStr.indexOf(','), 10)).trim();
            return s;
        }
        if (refTypeCode.equals("C")) {
            // Conferences follow the same 10-character rule. "68COPENHGN,2,299" has its comma at
            // index 10, exactly at the cap, and yields "68COPENHGN".
            String s = docStr.substring(0, Math.min(docStr.indexOf(','), 10)).trim();
            return s;
        }
        
        if (refTypeCode.equals("W")) {
            if (referenceCode.equals("TO BE PUBL") ) {
                return referenceCode;
            }
        }
        // Any other type letter returns the original, untrimmed code.
        return referenceCode;
    }        
    
}
