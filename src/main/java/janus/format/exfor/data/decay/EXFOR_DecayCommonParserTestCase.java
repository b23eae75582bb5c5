package janus.format.exfor.data.decay;

import janus.data.dictionaries.ArcDicResourceProvider;
import janus.format.exfor.EXFOR_Exception;

import junit.framework.TestCase;

/**
 * Each test lists codes that must parse and codes that must raise EXFOR_Exception, using the
 * dictionaries of ArcDicResourceProvider.INSTANCE.
 */
public class EXFOR_DecayCommonParserTestCase extends TestCase {

    public void testNuclide() {
    	String[] validCodes={
    		"40-ZR-89-M",
    		"92-U-235-G",
    		"92-U-235" // Nuclide without G, M... ???
    		};
    	// An empty nuclide field, as in ",3.3D", is rejected.
    	String[] invalidCodes={
    		"-ZR-89-M",
    		"92-U-235-G-TOOMUCH",
    		",3.3D"
    		};
    	testValidInvalidCodes(validCodes,invalidCodes);
    }

    public void testHalfLife() {
    	// "3.6+3YR" is accepted because the parser puts back the missing E.
    	String[] validCodes={
    		"60-ND-140,1SEC"     ,
    		"60-ND-140,3.3D"     ,
    		"60-ND-140,3.6E+3YR" ,
    		"60-ND-140,3.6+3YR"

    		};
    	// "3.3D," fails on its trailing empty field, and "3.3DAY" fails because DAY is not a known
    	// unit.
    	String[] invalidCodes={
    		"60-ND-140,SEC",
    		"60-ND-140,45",
    		"60-ND-140,3.3DAY",
    		"60-ND-140,3.6E+YR",
    		"60-ND-140,3.6.2E+3YR",
    		"60-ND-140,3.3D,"

    		};
    	testValidInvalidCodes(validCodes,invalidCodes);
    }
    public void testRadiations() {
    	// With nothing after the half-life there is no radiation at all, which is valid.
    	String[] validCodes={
    		"60-ND-140,3.3D",                   // empty Type List
    		"60-ND-140,3.3D,B+",                // one Type
    		"60-ND-140,3.3D,B+/EC",             // two Type
    		"60-ND-140,3.3D,B+/DG/DN",          // three Type

    		"60-ND-140,3.3D,B+,6610.",          // Type and energy
    		"60-ND-140,3.3D,B+,1.4E+6",     // Type and with E energy
    		"60-ND-140,3.3D,B+,1.4+6",      // Type and energy

    		"60-ND-140,3.3D,B+,708./738.",      // two energy
    		"60-ND-140,3.3D,B+,708./7.38E2",    // two energys with E

    		"60-ND-140,3.3D,B+,6610.,0.065",    // Type and energy + intensity
    		"60-ND-140,3.3D,B+,6610.,0.29",     // Type and energy + intensity

    		"60-ND-140,3.3D,B+,6610.,0.29,B-",  // another Type
    		"60-ND-140,3.3D,B+,6610.,0.29,B-,5200.",  // another energy and intensity
    		"60-ND-140,3.3D,B+,6610.,0.29,B-,5200.,0.71"  // another energy and intensity
    		};
    	// "B+,,,,," fails only because its last field is empty. The empty fields before it would
    	// be accepted.
    	String[] invalidCodes={
    		"60-ND-140,3.3D,BAD",        // Bad radiation type
    		"60-ND-140,3.3D,B+/",        // Bad radiation end with blank
    		"60-ND-140,3.3D,B+//EC",     // Bad radiation with embedded blank
    		"60-ND-140,3.3D,/B+/EC",     // Bad radiation with embedded blank
    		"60-ND-140,3.3D,/",          // Bad radiation full blank

    		"60-ND-140,3.3D,B+,",        // bad Type and energy
    		"60-ND-140,3.3D,B+,BAD",     // bad Type and energy
    		"60-ND-140,3.3D,B+,661+0.",  // bad Type and energy
    		"60-ND-140,3.3D,B+,708./",   // bad Type and energy
    		"60-ND-140,3.3D,B+,/738.",   // bad Type and energy
    		"60-ND-140,3.3D,B+,708.//738.",// bad Type and energy
    		"60-ND-140,3.3D,B+,6610.,0.0X65",// bad Type and energy + intensity
    		"60-ND-140,3.3D,B+,6610.,",        // Type and energy + blank
    		"60-ND-140,3.3D,B+,,,,,"      // empty Type and empty energy
    		};
    	testValidInvalidCodes(validCodes,invalidCodes);
    }
    /**
     * Blanks are accepted after a comma, not before it.
     */
    public void testEmbeddedBlanks() {
    	// A blank after a comma is dropped by the parser, so these parse.
    	String[] validCodes={
    			"60-ND-140, 3.3D,B+,6610.,0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D, B+,6610.,0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+, 6610.,0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610., 0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29, B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29,B-, 5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29,B-,5200., 0.71"   // <, > replace <blank>
    		};
    	// A blank before a comma stays in the token and breaks the dictionary lookup or the
    	// number.
    	String[] invalidCodes={
    			"60-ND-140,3.3D ,B+,6610.,0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+ ,6610.,0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610. ,0.29,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29 ,B-,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29,B- ,5200.,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29,B-,5200. ,0.71",   // <, > replace <blank>
    			"60-ND-140,3.3D,B+,6610.,0.29,B-,5200.,0.71 "   // <, > replace <blank>
    		};
    	testValidInvalidCodes(validCodes,invalidCodes);
    }
    // --------------------------------------------------------------------------------
    // implements test cases
    // --------------------------------------------------------------------------------
    private void testValidInvalidCodes(String[] validCodes,
    		                           String[] invalidCodes) {
    	// Only EXFOR_Exception is caught. Any other exception from parse ends the test as an error
    	// rather than a failure.
    	for (int i = 0; i < validCodes.length; i++) {
    		String code = validCodes[i];
    		try {
    			EXFOR_DecayCommonParser.parse(ArcDicResourceProvider.INSTANCE,code);
    		} catch (EXFOR_Exception e) {
    			fail("Valid code ["+code+ "] -> " +e.getMessage());
    		}
    	}
    	for (int i = 0; i < invalidCodes.length; i++) {
    		String code = invalidCodes[i];
    		try {
    			EXFOR_DecayCommonParser.parse(ArcDicResourceProvider.INSTANCE,code);
    			fail("Invalid code ["+code+ "] is parsed");
    		} catch (EXFOR_Exception e) {
    			// eat exception => pass to next test
    		}
    	}
    }


}
