/*
 * Unit tests of FormatInputStream. Each test wraps a string in an in-memory byte stream and reads
 * it back line by line through readLine, readBytesLine or getLineNumber, checking each result.
 * main starts the Swing JUnit runner on this class.
 */
package janus.format;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 * Make unitaries tests of FormatInputStream class.
 */
public class FormatInputStreamTestCase extends TestCase {

/**
 * Class object of this test, loaded through loadClass the first time main needs it and reused
 * afterwards.
 */
static java.lang.Class testCaseClass;

public FormatInputStreamTestCase() {
    super();
}
public FormatInputStreamTestCase(String name) {
    super(name);
}

public static void main(java.lang.String[] args) {
	// Loads the class by name only while testCaseClass is still null, then hands its name to the
	// Swing runner.
	new TestRunner().start(new String[] { (testCaseClass == null ? (testCaseClass = loadClass("janus.format.FormatInputStreamTestCase")) : testCaseClass).getName() });
}
public void setUp() {
}
/**
 * Test Carriage-Return != New-Line.
 *  Testing input with \r\n instead of \n at the end of the second line.
 */
public void testCarriageReturns() throws java.lang.Throwable {
  // The first line ends with \n and the second with \r\n, and both are expected back without any
  // end-of-line characters.
  String file =
    "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 1451    5\n"+
    "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7\r\n";
    //           1         2         3         4         5         6         7         8
    // 12345678901234567890123456789012345678901234567890123456789012345678901234567890

  FormatInputStream is
    = new FormatInputStream(new ByteArrayInputStream(file.getBytes()));

  String s;

  // read first line
  s = is.readLine();
  // The first argument is only the failure message; the expected text has no trailing newline.
  assertEquals( "\\n   "
              , "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 1451    5"
              , s);

  // read second line
  s = is.readLine();
  // The \r before the \n must be dropped too, or the returned string will not match.
  assertEquals( "\\r\\n"
              , "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7"
              , s);
}
/**
 * Getting line number after readline
 */
public void testGetLineNumber() throws java.lang.Throwable {

  // Six lines, including an empty third line and lines with trailing spaces or text past column
  // 80, so the count must not depend on the content or length of a line.
  String file =
    "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 145112345\n"+
    " YO96                 DIST-SEP98 REV1-SEP96            19980929   9549 1451123456\n"+
    "\n"+
    "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 14511234567\n"+
    "-----INCIDENT NEUTRON DATA                                      #19549 1451    8   \n"+
    "-----INCIDENT NEUTRON DATA                                      #29549 1451    8   comment\n";
    //           1         2         3         4         5         6         7         8
    // 12345678901234567890123456789012345678901234567890123456789012345678901234567890


  FormatInputStream is
    = new FormatInputStream(new ByteArrayInputStream(file.getBytes()));

  // The count is 0 before any read and rises by one with each readLine, so after the n-th read it
  // equals n.
  assertEquals("nothing read yet", 0, is.getLineNumber());
  is.readLine();
  assertEquals("#1", 1, is.getLineNumber());
  is.readLine();
  assertEquals("#2", 2, is.getLineNumber());
  is.readLine();
  // The third read returns the empty line, yet it still counts as a line.
  assertEquals("#3", 3, is.getLineNumber());
  is.readLine();
  assertEquals("#4", 4, is.getLineNumber());
  is.readLine();
  assertEquals("#5", 5, is.getLineNumber());
  is.readLine();
  // The sixth line carries extra text after column 80 and still counts as exactly one line.
  assertEquals("#6", 6, is.getLineNumber());
}
/**
 * Similar to testReadLine(), uses readBytesLine() instead.
 */
public void testReadBytesLine() throws java.lang.Throwable {
  // Line lengths go below and above the 80-column ruler and the text ends without a newline, so
  // each returned array must have the length of its own line only.
  String file =
    "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 1451    5\n"+
    "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7\r\n"+
    "short\n"+
    "verylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpected\n"+
    "eof";
    //           1         2         3         4         5         6         7         8
    // 12345678901234567890123456789012345678901234567890123456789012345678901234567890

  FormatInputStream is
    = new FormatInputStream(new ByteArrayInputStream(file.getBytes()));

  // read first line
  assertEquals( "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 1451    5".length()
              , is.readBytesLine().length);

  // read second line
  assertEquals( "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7".length()
              , is.readBytesLine().length);

  // read third line that contains less characters than previous
  assertEquals( "short".length()
              , is.readBytesLine().length);

  // read fourth line that contains more characters than previous
  assertEquals( ("verylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpected").length()
              , is.readBytesLine().length);

  // no ending \n
  assertEquals( "eof".length()
              , is.readBytesLine().length);
}
/**
 * Read lines of different lengths.
 */
public void testReadLine() throws java.lang.Throwable {

  // Same input as testReadBytesLine, but here the text of each line is compared, not just its
  // length.
  String file =
    "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 1451    5\n"+
    "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7\r\n"+
    "short\n"+
    "verylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpected\n"+
    "eof";
    //           1         2         3         4         5         6         7         8
    // 12345678901234567890123456789012345678901234567890123456789012345678901234567890

  FormatInputStream is
    = new FormatInputStream(new ByteArrayInputStream(file.getBytes()));

  String s;

  // read first line
  s = is.readLine();
  assertEquals( "  95-Am-243 LANL,ORNL EVAL-SEP96 P. G. YOUNG,L. W. WESTON         9549 1451    5"
              , s);

  // read second line
  s = is.readLine();
  assertEquals( "----ENDF/B-VI         MATERIAL 9549         REVISION 1            9549 1451    7"
              , s);

  // read third line that contains less characters than previous
  s = is.readLine();
  // This line is shorter than the one before it, so no characters left over from the longer line
  // may appear.
  assertEquals( "short"
              , s);

  // read fourth line that contains more characters than previous
  s = is.readLine();
  // This line is longer than every earlier line, so it must come back whole and not cut short.
  assertEquals( ("verylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpectedverylongmorethanexpected")
              , s);

  // no ending \n
  s = is.readLine();
  // The last line has no newline, so the end of input must close it and return "eof".
  assertEquals( "eof"
              , s);
}
/**
 * Wraps Class.forName so that a missing class raises NoClassDefFoundError with the same message
 * instead of a checked exception.
 */
static java.lang.Class loadClass(java.lang.String className) {
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException exception) {
	    throw new java.lang.NoClassDefFoundError(exception.getMessage());
	}
}
}
