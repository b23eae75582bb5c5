/*
 * Unit tests for EXFOR_FacilityParser.parse against the resource dictionaries, covering plain
 * facility codes, facility-plus-institute fields and a field with no facility.
 */
package janus.format.exfor.data.institutes;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBCodedInformation;

import junit.framework.TestCase;

public class EXFOR_FacilityParserTestCase extends TestCase {
	
	private static ArcDicProvider dicProvider = ArcDicResourceProvider.INSTANCE;
	
	
	/**
	 * expectedCodeCount picks which result type is cast and checked. With 1 it expects a list of
	 * exactly one facility; with 2 it expects a facility-institute pair and compares only the
	 * institute code, not the facility code. An EXFOR_Exception fails the test only when mustFail
	 * is false.
	 */
	private void testFacility(String str, int expectedCodeCount, String expectedFacilityCode, String expectedInstituteCode, boolean mustFail) {
		try {
			if (expectedCodeCount == 1) {
				EXFOR_BIBCodedInformation codes = (EXFOR_BIBCodedInformation) EXFOR_FacilityParser.parse(dicProvider, str);
				assertEquals(expectedCodeCount, codes.getCodes().size());
				EXFOR_Facility facility = (EXFOR_Facility) codes.getCodes().get(0);
				assertEquals(expectedFacilityCode, facility.getFacilityCode().getFacilityCode());
			}
			else if (expectedCodeCount == 2) {
				EXFOR_FacilityInstitute facilityInstitute = (EXFOR_FacilityInstitute) EXFOR_FacilityParser.parse(dicProvider, str);
				assertNotNull("Institute code given", facilityInstitute.getInstitute());
				assertEquals(expectedInstituteCode, facilityInstitute.getInstitute().getCode());
			}
			else {
				fail("expectedCodeCount ["+expectedCodeCount+"] not expected");
			}
		} catch (EXFOR_Exception e) {
			if (!mustFail) fail(e.toString());
		}
	}
	
	public void testSimple() {
		// The three arrays are read by the same index, so a new case needs an entry in each. "CCW
		// " expects "CCW", which relies on the parser's right-trim.
		String testFacilityStrings[]	= new String[] {"ACCEL",		"CCW  ",	"CYCLO,2JPNOSA",	"CCW  ,2JPNYOK"		};
		String expectedFacilitySFs[][]	= new String[][]{{"ACCEL",null},{"CCW",null},	{"CYCLO","2JPNOSA"},{"CCW","2JPNYOK"}};
		int expectedCodeCount[]			= new int[] {1,					1,			2,					2};
		for (int i=0 ; i<testFacilityStrings.length ; i++) {
			testFacility(testFacilityStrings[i], expectedCodeCount[i], expectedFacilitySFs[i][0], expectedFacilitySFs[i][1], false);
		}
	}
	
	public void testInvalid() {
		// missing facility before the institute
		testFacility(",1USAANL",			2,	"", "",	true);
	}
}
