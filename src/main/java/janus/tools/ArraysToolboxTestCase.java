/*
 * Checks that ArraysToolbox.reverseArray turns each ascending array of length 0 through 11 into a
 * strictly descending one. main opens the JUnit Swing runner on this class.
 */
package janus.tools;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class ArraysToolboxTestCase extends TestCase {
  public ArraysToolboxTestCase() {
  }
  public ArraysToolboxTestCase(String name) {
    super(name);
  }
  public void testReverseArray() {
    // Lengths 0 and 1 cover the empty and single-element cases, where the order check below never
    // runs.
    for (int testLength = 0; testLength < 12; testLength ++) {
      int[] a = new int[testLength];
      for (int i = 0; i < a.length; i ++) {
        a[i] = i;
      }
      ArraysToolbox.reverseArray(a);
      for (int i = 0; i < a.length - 1; i ++) {
        if (a[i] <= a[i + 1]) {
          fail("Bad order (a.length=" + a.length + ", i=" + i + ", a[i]=" + a[i] + ", a[i+1]=" + a[i + 1] + ")");
        }
      }
    }
  }
  public static void main(String[] args) {
    new TestRunner().start(new String[]{ArraysToolboxTestCase.class.getName()});
  }
}
