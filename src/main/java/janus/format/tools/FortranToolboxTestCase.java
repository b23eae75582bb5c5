/*
 * Checks the Fortran fixed-width reader: parseFormatSpec turns a comma-separated spec into fields,
 * and parseFortran cuts a line by those widths into strings, Integers, Doubles or nulls.
 */
package janus.format.tools;

import java.io.Serializable;

import junit.framework.TestCase;

public class FortranToolboxTestCase extends TestCase {

	public void testParseDictionaryLine() {
		FortranToolbox.Field[] fields = FortranToolbox.parseFormatSpec("A1,A3,X1,I6,X1,A4,I3,E11.0");
		assertEquals(8, fields.length);
		assertEquals('E', fields[7].type);
		assertEquals(11, fields[7].length);

		// Here an X field comes back as null and so does the blank I3; in the call below, with
		// false as last argument, blank numeric fields read as zero instead.
		Serializable[] v = FortranToolbox.parseFortran(fields, " EXT 200611 MB     1.0E-3", true, true);
		assertEquals(" ", v[0]);
		assertEquals("EXT", v[1]);
		assertNull(v[2]);
		assertEquals(new Integer(200611), v[3]);
		assertEquals("MB  ", v[5]);
		// blank numeric field
		assertNull(v[6]);
		assertEquals(new Double(1.0E-3), v[7]);

		// Fortran reads a blank as zero; the line is too short for the last fields
		v = FortranToolbox.parseFortran("A2,I3,F8", "ab", true, false);
		assertEquals("ab", v[0]);
		assertEquals(new Integer(0), v[1]);
		assertEquals(new Double(0), v[2]);
	}

	public void testRealsAndErrors() {
		// Widths 9, 9 and 6 cut the line into " 1.5-3   ", "2.0D+02  " and "  -7.5", so both an
		// exponent with no E and one written with D are read.
		Serializable[] v = FortranToolbox.parseFortran("E9,E9,F6", " 1.5-3   2.0D+02    -7.5", false, false);
		assertEquals(1.5E-3, ((Double) v[0]).doubleValue(), 1E-15);
		assertEquals(200.0, ((Double) v[1]).doubleValue(), 0);
		assertEquals(-7.5, ((Double) v[2]).doubleValue(), 0);
		try {
			FortranToolbox.parseFortran("I3,I3", "  1 x2", true, true);
			fail("bad integer parsed");
		} catch (NumberFormatException e) {
			// expected
		}
		try {
			FortranToolbox.parseFortran("I3,I3", "  1", false, false);
			fail("short line parsed");
		} catch (NumberFormatException e) {
			// expected
		}
	}
}
