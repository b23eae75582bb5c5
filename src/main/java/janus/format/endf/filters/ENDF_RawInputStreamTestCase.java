/*
 * JUnit 3 tests for ENDF_RawInputStream, each building its own stream over an in-memory byte array
 * so that no state carries from one test to the next. The tests pin down that readENDFLine returns
 * only the first 66 columns of each record, whatever line ending or trailing text follows. They
 * also check that readFloat and readInt walk fixed-width fields across line boundaries, that
 * readTPID reports different values with and without a leading TPID line, and that empty or
 * truncated input raises ENDF_UnexpectedEOFException.
 */
package janus.format.endf.filters;

import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 * Each test method has its own simple input file to perform the appropriate
 * checks.
 */
public class ENDF_RawInputStreamTestCase extends TestCase {

	/**
	 * Launches the Swing test runner on this class, resolving the Class object once through
	 * classForName and caching it in testCaseClass.
	 */
	public static void main(java.lang.String[] args) {
		new TestRunner().start(new String[] {(testCaseClass == null
				? (testCaseClass = classForName("janus.format.endf.filters.ENDF_RawInputStreamTestCase"))
				: testCaseClass).getName()});
	}

	public ENDF_RawInputStreamTestCase() {
	}

	/**
	 * The name selects the single test method JUnit runs for this instance.
	 */
	public ENDF_RawInputStreamTestCase(String name) {
		super(name);
	}

	public void setUp() {
	}

	/**
	 * Line endings must not leak into the data: a record ending in LF and one ending in CR LF both
	 * yield the same 66 data columns.
	 */
	public void testCarriageReturns() throws java.lang.Throwable {

		String endf =
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         9549 1451    5\n"
				+ "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7\r\n";

		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));

	
		// The message is escaped so the failure report shows the literal characters \n rather than
		// a line break.
		assertEquals(
			"\\n   ",
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         ",
			input.readENDFLine());

		assertEquals(
			"\\r\\n",
			"----ENDF/B-VI         MATERIAL 9549         REVISION 1            ",
			input.readENDFLine());

	}

	/**
	 * Columns 67 and beyond carry a sequence number of varying width, trailing spaces or free
	 * text, and readENDFLine must cut at column 66 in every case.
	 */
	public void testLineLength() throws java.lang.Throwable {
		// lines of varying length after the 66 data columns
		String endf =
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         9549 145112345\n"
				+ " CL96                 DIST-SEP98 REV1-SEP96            19980929   9549 1451123456\n"
				+ "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 14511234567\n"
				+ "-----INCIDENT NEUTRON DATA                                      #19549 1451    8   \n"
				+ "-----INCIDENT NEUTRON DATA                                      #29549 1451    8   comment\n";

		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));

		assertEquals(
			"classic        ",
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         ",
			input.readENDFLine());

		assertEquals(
			"6 digits NS    ",
			" CL96                 DIST-SEP98 REV1-SEP96            19980929   ",
			input.readENDFLine());

		assertEquals(
			"7 digits NS    ",
			"----ENDF/B-VI         MATERIAL 9549         REVISION 1            ",
			input.readENDFLine());

		// The marker "#1" sits in columns 65 and 66, so this checks that the last two data columns
		// are kept and the cut falls exactly after them.
		assertEquals(
			"spaces near EOL",
			"-----INCIDENT NEUTRON DATA                                      #1",
			input.readENDFLine());

		assertEquals(
			"text near EOL  ",
			"-----INCIDENT NEUTRON DATA                                      #2",
			input.readENDFLine());

	}

	public void testReadENDFLine() throws java.lang.Throwable {

		// test empty file
		String endf = "";

		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));

		// On an empty stream the first read must fail with the EOF exception; any other exception
		// propagates and errors the test.
		try {
			input.readENDFLine();
			fail("empty file");
		}
		catch (ENDF_UnexpectedEOFException e) {
		}

		// test first 9 lines of Am-243 ENDF file coded in 80 columns format
		String endf1 =
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         9549 1451    5\n"
				+ " CL96                 DIST-SEP98 REV1-SEP96            19980929   9549 1451    6\n"
				+ "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7\n"
				+ "-----INCIDENT NEUTRON DATA                                        9549 1451    8\n"
				+ "------ENDF-6 FORMAT                                               9549 1451    9\n"
				+ "                                                                  9549 1451   10\n"
				+ " **************************************************************** 9549 1451   11\n"
				+ "                                                                  9549 1451   12\n"
				+ " ENDF/B-VI MOD 2 Evaluation, September 1996, A.B. Clark (LANL)    9549 1451   13\n";

		// A fresh stream is needed because the first one is already at end of file.
		ENDF_RawInputStream input1 =
			new ENDF_RawInputStream(
				new ByteArrayInputStream(endf1.getBytes()));

		// Each record keeps its 66 data columns, trailing spaces included, while the identifiers
		// in columns 67 to 80 are dropped.
		assertEquals(
			"#1",
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         ",
			input1.readENDFLine());
		assertEquals(
			"#2",
			" CL96                 DIST-SEP98 REV1-SEP96            19980929   ",
			input1.readENDFLine());
		assertEquals(
			"#3",
			"----ENDF/B-VI         MATERIAL 9549         REVISION 1            ",
			input1.readENDFLine());
		assertEquals(
			"#4",
			"-----INCIDENT NEUTRON DATA                                        ",
			input1.readENDFLine());
		assertEquals(
			"#5",
			"------ENDF-6 FORMAT                                               ",
			input1.readENDFLine());
		assertEquals(
			"#6",
			"                                                                  ",
			input1.readENDFLine());
		assertEquals(
			"#7",
			" **************************************************************** ",
			input1.readENDFLine());
		assertEquals(
			"#8",
			"                                                                  ",
			input1.readENDFLine());
		assertEquals(
			"#9",
			" ENDF/B-VI MOD 2 Evaluation, September 1996, A.B. Clark (LANL)    ",
			input1.readENDFLine());
	}

	public void testReadFloat() throws java.lang.Throwable {

		// note : float comparison are exact
		double epsilon = 0;

		// lines of an ENDF cross-section tab1
		String endf =
			" 1.000000-5 3.264882+0 2.000000+5 3.292524+0 4.000000+5 3.320132+09549 1456  438\n"
				+ " 6.00000E+5 3.34770E+0 8.00000E-5 3.37525E+0 1.000000+6 3.402760+09549 1456  439\n"
				+ " 1.200000+6 3.430238+0 1.400000+6 3.457683+0 1.600000+6 3.485097+09549 1456  440\n";

		// Every field is 11 columns wide, six per 66-column record. Values use both the compact
		// form with a sign-only exponent, as in 1.000000-5 for 1.0E-5, and the explicit E form.
		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));

		// read formatted floats across lines
		assertEquals("L1C1", 1.0E-5, input.readFloat(), epsilon);
		assertEquals("L1C2", 3.264882, input.readFloat(), epsilon);
		assertEquals("L1C3", 2.0E5, input.readFloat(), epsilon);
		assertEquals("L1C4", 3.292524, input.readFloat(), epsilon);
		assertEquals("L1C5", 4.0E5, input.readFloat(), epsilon);
		assertEquals("L1C6", 3.320132, input.readFloat(), epsilon);
		assertEquals("L2C1", 6.0E5, input.readFloat(), epsilon);
		assertEquals("L2C2", 3.34770, input.readFloat(), epsilon);
		// With epsilon 0, the parsed double must equal the literal 8.0E-5 bit for bit.
		assertEquals("L2C3", 8.0E-5, input.readFloat(), epsilon);
	}

	public void testReadInt() throws java.lang.Throwable {

		String endf =
			"          0   12345678          0        -40          1        1519549 1456  436\n"
				+ "       +151          2 1234567890                     +           9549 1456  437\n";

		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));
		// read data in 2 lines of 6 formatted int
		assertEquals("L1C1", 0, input.readInt());
		assertEquals("L1C2", 12345678, input.readInt());
		assertEquals("L1C3", 0, input.readInt());
		assertEquals("L1C4", -40, input.readInt());
		assertEquals("L1C5", 1, input.readInt());
		assertEquals("L1C6", 151, input.readInt());
		// second line : a blank field reads as 0, a lone sign is invalid
		assertEquals("L2C1", 151, input.readInt());
		assertEquals("L2C2", 2, input.readInt());
		// 1234567890 is ten digits and still below Integer.MAX_VALUE, so it must parse without
		// overflow.
		assertEquals("L2C3", 1234567890, input.readInt());
		assertEquals("L2C4", 0, input.readInt());
		// The fifth field holds only "+", which must raise ENDF_Exception rather than read as 0.
		try {
			input.readInt();
			fail("L2C5 : should throw ENDF_Exception");
		}
		catch (ENDF_Exception e) {
		}
	}

	public void testReadTPID() throws java.lang.Throwable {

		// test empty file
		String endf = "";

		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));

		try {
			input.readTPID();
			fail("empty file");
		}
		catch (ENDF_UnexpectedEOFException e) {
		}

		// test file without TPID
		String endf1 =
			" 9.524300+4 2.409734+2          1          1          0          29549 1451    1\n"
				+ " 0.000000+0 1.000000+0          0          0          0          69549 1451    2\n";

		ENDF_RawInputStream input1 =
			new ENDF_RawInputStream(
				new ByteArrayInputStream(endf1.getBytes()));

		// Without a TPID line, the first record is an ordinary header, and readTPID is expected to
		// return 3.
		assertEquals("no TPID : ", 3, input1.readTPID());

		// test file with TPID
		String[] tpids =
			{
				"TPID TPID TPID\nTPID with 80 columns                                                           1\n",
				"                                                                                \n",
				"TPID of JEF22 tape24                                                24 0  0    0\n" };

		// ENDF file common part
		String endfContent =
			" 9.524300+4 2.409734+2          1          1          0          29549 1451    1\n"
				+ " 0.000000+0 1.000000+0          0          0          0          69549 1451    2\n";

		// Each candidate TPID, including a blank 80-column line, is prepended to the same two
		// header records, and readTPID must return 2 in every case.
		for (int i = 0; i < tpids.length; i++) {
			// concatenate tpid to create complete file
			String endf2 = tpids[i] + endfContent;

			ENDF_RawInputStream input2 =
				new ENDF_RawInputStream(
					new ByteArrayInputStream(endf2.getBytes()));

			assertEquals("TPID present #" + i + " : ", 2, input2.readTPID());
		}
	}

	/**
	 * A line whose newline comes before column 66 counts as premature end of input, not as a short
	 * record.
	 */
	public void testUnexpectedEOF() throws java.lang.Throwable {

		// Am-243 ENDF lines coded in 80 columns format, the fourth one too short
		String endf =
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         9549 145112345\n"
				+ " CL96                 DIST-SEP98 REV1-SEP96            19980929   9549 145112345\n"
				+ "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 145112345\n"
				+ "-----INCIDENT NEUTRON DATA                             tooshort\n"
				+ "-----INCIDENT NEUTRON DATA                                      #29549 1451    8\n";

		ENDF_RawInputStream input =
			new ENDF_RawInputStream(new ByteArrayInputStream(endf.getBytes()));

		// 3 first lines are OK
		assertEquals(
			"#1",
			"  95-Am-243 LANL,ORNL EVAL-SEP96 A. B. CLARK,C. D. MILLER         ",
			input.readENDFLine());
		assertEquals(
			"#2",
			" CL96                 DIST-SEP98 REV1-SEP96            19980929   ",
			input.readENDFLine());
		assertEquals(
			"#3",
			"----ENDF/B-VI         MATERIAL 9549         REVISION 1            ",
			input.readENDFLine());
		// this line is too short
		try {
			// The fourth line ends after "tooshort", well short of 66 columns, so this read must
			// throw even though a complete line follows.
			input.readENDFLine();
			fail("Should throw ENDF_UnexpectedEOFException");
		}
		catch (ENDF_UnexpectedEOFException e) {
		}
	}

	/**
	 * Lazily filled by main and shared by all instances; null until main first runs.
	 */
	static Class testCaseClass;

	static Class classForName(String s) {

		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			// Turns the checked ClassNotFoundException into an unchecked error so that main can
			// call this inline without a try block.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
