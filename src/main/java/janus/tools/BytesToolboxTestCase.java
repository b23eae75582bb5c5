/*
 * Checks BytesToolbox.formatBytesCount against fixed expected strings through assertFormat, which
 * fails with both values shown on any mismatch. main runs the test in the JUnit Swing runner.
 */
package janus.tools;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class BytesToolboxTestCase extends TestCase {
  public BytesToolboxTestCase() {
  }
  public BytesToolboxTestCase(String name) {
    super(name);
  }
  private void assertFormat(String expected, String current) {
    if (!expected.equals(current)) {
      fail("Expected : " + expected + ", got : " + current);
    }
  }
  public void testFormatBytesCount() {
    long KB = 1024;
    long MB = 1024 * KB;
    long GB = 1024 * MB;
    assertFormat("123B", BytesToolbox.formatBytesCount(123));
    // 12*1024+345 = 12633 bytes, which is 12.337 KB, so two decimals are expected. The 1KB and 2KB
    // cases show that whole values drop the fraction.
    assertFormat("12.34KB", BytesToolbox.formatBytesCount(12 * KB + 345));
    assertFormat("1KB", BytesToolbox.formatBytesCount(KB));
    assertFormat("2KB", BytesToolbox.formatBytesCount(KB + 1024));
    assertFormat("12MB", BytesToolbox.formatBytesCount(12 * MB));
    // -2*1024 KB - 43 KB = -2091 KB, which is -2.042 MB, expected with a spaced minus sign as "-
    // 2.04MB".
    assertFormat("- 2.04MB", BytesToolbox.formatBytesCount(-2 * MB + -43 * KB));
  }
  public static void main(String[] args) {
    new TestRunner().start(new String[]{BytesToolboxTestCase.class.getName()});
  }
}
