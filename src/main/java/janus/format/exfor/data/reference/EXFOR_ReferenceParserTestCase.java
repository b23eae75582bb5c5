/*
 * JUnit 3 tests that run lists of reference strings through EXFOR_ReferenceParser.parse with the
 * dictionaries of ArcDicResourceProvider.INSTANCE. Each test method builds one array expected to
 * parse and one expected to fail, and passes both to testValidInvalidReferences, which does the
 * checking.
 */
package janus.format.exfor.data.reference;

import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.local.exfor.EXFORDicProvider;
import janus.format.exfor.EXFOR_Exception;

import junit.framework.TestCase;

public class EXFOR_ReferenceParserTestCase extends TestCase {
	
	private EXFORDicProvider dicProvider;
	
	public void setUp() {
	}
	
	/**
	 * All cases share the W type and one author, so only the date after the last comma differs
	 * between them.
	 */
	public void testDates() {
		// success and failure cases
		String[] validDates={
		"W,DUMMY,89",
		"W,DUMMY,8912",
		"W,DUMMY,891201",
		"W,DUMMY,2006",
		"W,DUMMY,200612",
		"W,DUMMY,20061231",
		"W,DUMMY,200600",
		"W,DUMMY,6600",
		"W,DUMMY,19660300"
		};
		String[] invalidDates={
		"W,DUMMY,8913",
		"W,DUMMY,890229"
		};
		
		testValidInvalidReferences(validDates,invalidDates);
	}
	
	/**
	 * Both strings are expected to fail; "CC,..." already stops at the single-character type check
	 * in parseSimple.
	 */
	public void testReferenceType() {
		String[] invalids={
		"Z,DUMMY,,8913",
		"CC,DUMMY,,200600"
		};
		testValidInvalidReferences(new String[0],invalids);
	}
	
	public void testCombinations() {
		String[] validReferences={
		"(C,67KHARKOV,,(56),196702)=(C,66WASH,1,456,196603)",
		"(B,ABAGJAN,,123,1964)=(B,NEUT.CS 2,4,(1),157,1960)",
		"(R,KFK-1000,6806)=(R,EUR-3963E,6806)=(R,EANDC(E)-111,6806)"
		};
		
		// The string opening with "=" does not start with '(' and so fails as a simple reference;
		// the other three must fail on the '=' separator handling.
		String[] invalidReferences={
		"(B,ABAGJAN,,123,1964)=",
		"=(B,NEUT.CS 2,4,(1),157,1960)",
		"(B,ABAGJAN,,123,1964)(B,NEUT.CS 2,4,(1),157,1960)",
		"(B,ABAGJAN,,123,1964) = (B,NEUT.CS 2,4,(1),157,1960)"
		};
		
		testValidInvalidReferences(validReferences,invalidReferences);
	}
	
	public void testParseABC() {
		String[] validReferences={
		"C,67KHARKOV,,(56),196702",
		"C,66WASH,1,456,196603",
		"B,ABAGJAN,,123,1964",
		"B,NEUT.CS 2,4,(1),157,1960",
		"C,77KIEV,,197704"
		};
		
		// The MARION cases differ only in a page subfield with a non-numeric character.
		String[] invalidReferences={
		"C,BAD,,197704",
		"B,MARION,4,(1),1X7,1960",
		"B,MARION,4,(1),X17,1960",
		"B,MARION,4,(1),17X,1960"
		};
		
		testValidInvalidReferences(validReferences,invalidReferences);
	}

	public void testParseJK() {
		String[] validReferences={
		"J,PR,104,1319,195612",
		"J,APPL/B,5,(2),89,196602"
		};
		
		String[] invalidReferences={
		"J,XYZ,5,(2),89,196602"
		};
		
		testValidInvalidReferences(validReferences,invalidReferences);
	}
	
	public void testParsePRS() {
		String[] validReferences={
		"P,CNEA-12,2006",
		"P,CNEA-12,123,2006",
		"P,CNEA-12,(C),123,2006",
		
		"P,CNEA-MS,(C),123(12),2006",
		"P,CNEA-MS,(C),123(D),2006",
		"P,CNEA-9-MS,(C),123,2006",
		"P,CNEA-12-630-1X-A/PR,(C),123,2006",
		
		"P,CU(PNPL)-12,2006",
		"P,CU(PNPL)-12,123,2006",
		"P,CU(PNPL)-12,(CDEF),123(6),2006",
		
		"P,ENEA/RT/IN-12,2006",
		"P,ENEA/RT/IN-12,123,2006",
		"P,ENEA/RT/IN-12,(C),123,2006",
		
		"P,ENEA/RT/IN-MS,2006",
		"P,ENEA/RT/IN-9-MS,123,2006",
		"P,ENEA/RT/IN-630-1X-A/PR,(C),123,2006"
		};
		
		// "ENEA/RT/IN,123,2006" has no hyphen in its Code-Number, and "CU(PNPL)-12,C" yields a
		// page "C" that is not a number.
		String[] invalidReferences={
		"P,JANIS-12-MS,(C),123,2006",
		"P,ENEA/RT/IN,123,2006",
		"P,CU(PNPL)-12,C,2006"
		};
		
		testValidInvalidReferences(validReferences,invalidReferences);
	}
	
	/**
	 * A valid string that throws fails the test with the parser's message; an invalid string that
	 * parses fails it, and its expected EXFOR_Exception is swallowed. Exceptions of other types
	 * are not caught and end the test as an error.
	 */
	private void testValidInvalidReferences(String[] validReferences,String[] invalidReferences) {
		for (int i=0;i<validReferences.length;i++) {
			String reference=validReferences[i];
			try {
				EXFOR_ReferenceParser.parse(ArcDicResourceProvider.INSTANCE,reference);
			} catch (EXFOR_Exception e) {
				fail("Valid reference ["+reference+"] -> "+e.getMessage());
			}
		}
		for (int i=0;i<invalidReferences.length;i++) {
			String reference=invalidReferences[i];
			try {
				EXFOR_ReferenceParser.parse(ArcDicResourceProvider.INSTANCE,reference);
				fail("Invalid reference ["+reference+"] is parsed");
			} catch (EXFOR_Exception e) {
			}
		}
	}
}
