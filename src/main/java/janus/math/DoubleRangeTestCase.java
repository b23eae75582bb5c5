/*
 * Exercises DoubleRange as a closed interval of doubles under JUnit 3, checking equality,
 * intersection, union, reciprocal inversion, and whether a point or a whole range lies inside a
 * range. Each public test method sets a fixture range and hands it, with a probe and an expected
 * outcome, to a private helper that calls the method under test and asserts the result, labelling
 * any failure with a message that names both operands. The fixtures are the empty range from the
 * no-argument constructor, a single point, a bounded interval, and ranges that reach an infinity
 * on one side. The probes around them touch, overlap, nest inside or miss the fixture. The
 * intersection, union and invert checks compare results with assertEquals, so they pass or fail
 * through DoubleRange.equals, which testEquals covers.
 */
package janus.math;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 * JUnit 3 finds the public no-argument methods whose names start with "test" by reflection, so a
 * new check needs that prefix to run.
 */
public class DoubleRangeTestCase extends TestCase {

  // ********************************************************************/
  // ** Test Cases
  // ********************************************************************/

  public DoubleRangeTestCase() {
  }

  /**
   * When a suite builds one instance per test method, this name selects the single method that the
   * instance runs.
   */
  public DoubleRangeTestCase(String name) {
    super(name);
  }

  /**
   * The failure message is dr's text, the word equals, and test's text in parentheses, with no
   * spaces between them. Only dr.equals(test) is called, so the probe's own equals is never
   * exercised here.
   */
  private void equals(DoubleRange dr, DoubleRange test, boolean expected) {
    StringBuffer msg = new StringBuffer();
    msg.append(dr.toString());
    msg.append("equals");
    msg.append("(");
    msg.append(test.toString());
    msg.append(")");
    
    // The expected flag picks assertTrue or assertFalse, so a single helper checks both matches
    // and mismatches.
    if (expected) {
      assertTrue(msg.toString(), dr.equals(test));
    } else {
      assertFalse(msg.toString(), dr.equals(test));
    }
  }
  
  /**
   * In every block below exactly one probe is expected to match, the one built with identical
   * bounds. Sharing a single bound, or lying inside the fixture, is never enough.
   */
  public void testEquals() {
    DoubleRange dr;

    // empty
    dr = new DoubleRange();
    // Two separately constructed empty ranges must compare equal, so equality is by value, not by
    // object identity.
    equals(dr, new DoubleRange(), true);
    equals(dr, new DoubleRange(10.0), false);
    equals(dr, new DoubleRange(5.0, 9.0), false);
    equals(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);

    // [10.0, 10.0]
    dr = new DoubleRange(10.0);
    equals(dr, new DoubleRange(), false);
    // The single-argument constructor yields the point range [10.0, 10.0], which matches another
    // point built the same way.
    equals(dr, new DoubleRange(10.0), true);
    equals(dr, new DoubleRange(8.0, 12.0), false);
    equals(dr, new DoubleRange(5.0, 8.0), false);
    // [5.0, 10.0] shares the upper bound 10.0 but not the lower one, and equality needs both
    // bounds to agree.
    equals(dr, new DoubleRange(5.0, 10.0), false);
    equals(dr, new DoubleRange(12.0, 27.0), false);
    equals(dr, new DoubleRange(10.0, 27.0), false);
    equals(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 11.0), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);

    // [8.0, 12.0]
    dr = new DoubleRange(8.0, 12.0);
    equals(dr, new DoubleRange(), false);
    equals(dr, new DoubleRange(10.0), false);
    equals(dr, new DoubleRange(8.0, 12.0), true);
    equals(dr, new DoubleRange(9.0, 11.0), false);
    equals(dr, new DoubleRange(5.0, 8.0), false);
    equals(dr, new DoubleRange(5.0, 9.0), false);
    equals(dr, new DoubleRange(12.0, 27.0), false);
    equals(dr, new DoubleRange(11.0, 27.0), false);
    equals(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    // [8.0, +Infinity] shares the lower bound 8.0 with the fixture, yet the infinite upper end
    // makes it a different range.
    equals(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 12.0), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
    
    // [12.0, +Infinity]
    dr = new DoubleRange(12.0, Double.POSITIVE_INFINITY);
    equals(dr, new DoubleRange(), false);
    equals(dr, new DoubleRange(10.0), false);
    equals(dr, new DoubleRange(8.0, 12.0), false);
    equals(dr, new DoubleRange(5.0, 9.0), false);
    equals(dr, new DoubleRange(12.0, 27.0), false);
    equals(dr, new DoubleRange(27.0, 60.0), false);
    equals(dr, new DoubleRange(11.0, 27.0), false);
    equals(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(12.0, Double.POSITIVE_INFINITY), true);
    equals(dr, new DoubleRange(24.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 18.0), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
    
    // [-Infinity, 8.0]
    dr = new DoubleRange(Double.NEGATIVE_INFINITY, 8.0);
    equals(dr, new DoubleRange(), false);
    equals(dr, new DoubleRange(10.0), false);
    equals(dr, new DoubleRange(6.0), false);
    equals(dr, new DoubleRange(8.0, 12.0), false);
    equals(dr, new DoubleRange(5.0, 8.0), false);
    equals(dr, new DoubleRange(5.0, 9.0), false);
    equals(dr, new DoubleRange(11.0, 27.0), false);
    equals(dr, new DoubleRange(4.0, Double.POSITIVE_INFINITY), false);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 8.0), true);
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 7.0), false);
    // The whole line differs from the ray [-Infinity, 8.0] because the upper bounds differ.
    equals(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
  }

  /**
   * JUnit's assertEquals calls expected.equals(actual), so this check depends on
   * DoubleRange.equals rather than on object identity.
   */
  private void intersection(DoubleRange dr, DoubleRange test, DoubleRange expected) {
    StringBuffer msg = new StringBuffer();
    msg.append(dr.toString());
    msg.append("intersection");
    msg.append("(");
    msg.append(test.toString());
    msg.append(")");
    
    assertEquals(msg.toString(), expected, dr.intersection(test));
  }

  /**
   * Each expected result is the overlap [larger lower bound, smaller upper bound]. It is the empty
   * range when the two ranges miss each other, and a single point when they only touch. For
   * example, [8.0, 12.0] with [5.0, 9.0] gives [max(8, 5), min(12, 9)] = [8.0, 9.0].
   */
  public void testIntersection() {
    DoubleRange dr;

    // empty
    dr = new DoubleRange();
    // Intersecting the empty range with anything, even the whole line, is expected to stay empty.
    intersection(dr, new DoubleRange(), new DoubleRange());
    intersection(dr, new DoubleRange(10.0), new DoubleRange());
    intersection(dr, new DoubleRange(5.0, 9.0), new DoubleRange());
    intersection(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange());
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), new DoubleRange());
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange());

    // [10.0, 10.0]
    dr = new DoubleRange(10.0);
    intersection(dr, new DoubleRange(), new DoubleRange());
    intersection(dr, new DoubleRange(10.0), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(8.0, 12.0), new DoubleRange(10.0));
    // [5.0, 8.0] ends at 8.0, below the point 10.0, so nothing is shared.
    intersection(dr, new DoubleRange(5.0, 8.0), new DoubleRange());
    // The ranges meet only at 10.0, and a shared endpoint counts, so the result is that point.
    intersection(dr, new DoubleRange(5.0, 10.0), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(12.0, 27.0), new DoubleRange());
    intersection(dr, new DoubleRange(10.0, 27.0), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 11.0), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(10.0));

    // [8.0, 12.0]
    dr = new DoubleRange(8.0, 12.0);
    intersection(dr, new DoubleRange(), new DoubleRange());
    intersection(dr, new DoubleRange(10.0), new DoubleRange(10.0));
    intersection(dr, new DoubleRange(8.0, 12.0), new DoubleRange(8.0, 12.0));
    intersection(dr, new DoubleRange(9.0, 11.0), new DoubleRange(9.0, 11.0));
    // [5.0, 8.0] touches [8.0, 12.0] only at 8.0, and the expected value is written as a point.
    // The range that intersection returns must therefore equal the one-argument form.
    intersection(dr, new DoubleRange(5.0, 8.0), new DoubleRange(8.0));
    intersection(dr, new DoubleRange(5.0, 9.0), new DoubleRange(8.0, 9.0));
    intersection(dr, new DoubleRange(12.0, 27.0), new DoubleRange(12.0));
    // min(12, 27) = 12 and max(8, 11) = 11, so the overlap is [11.0, 12.0].
    intersection(dr, new DoubleRange(11.0, 27.0), new DoubleRange(11.0, 12.0));
    intersection(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(10.0, 12.0));
    intersection(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), new DoubleRange(8.0, 12.0));
    // The probe's -Infinity lower end is replaced by the fixture's finite 8.0, and the upper end
    // is min(12, 10) = 10.
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), new DoubleRange(8.0, 10.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 12.0), new DoubleRange(8.0, 12.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(8.0, 12.0));
    
    // [12.0, +Infinity]
    dr = new DoubleRange(12.0, Double.POSITIVE_INFINITY);
    intersection(dr, new DoubleRange(), new DoubleRange());
    intersection(dr, new DoubleRange(10.0), new DoubleRange());
    // The probe's upper end 12.0 meets the fixture's lower end, which leaves the single point
    // 12.0.
    intersection(dr, new DoubleRange(8.0, 12.0), new DoubleRange(12.0));
    intersection(dr, new DoubleRange(5.0, 9.0), new DoubleRange());
    intersection(dr, new DoubleRange(12.0, 27.0), new DoubleRange(12.0, 27.0));
    intersection(dr, new DoubleRange(27.0, 60.0), new DoubleRange(27.0, 60.0));
    intersection(dr, new DoubleRange(11.0, 27.0), new DoubleRange(12.0, 27.0));
    intersection(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    intersection(dr, new DoubleRange(12.0, Double.POSITIVE_INFINITY), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    intersection(dr, new DoubleRange(24.0, Double.POSITIVE_INFINITY), new DoubleRange(24.0, Double.POSITIVE_INFINITY));
    // Each infinite end is cut by the other range's finite bound, giving [12.0, 18.0].
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 18.0), new DoubleRange(12.0, 18.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    
    // [-Infinity, 8.0]
    dr = new DoubleRange(Double.NEGATIVE_INFINITY, 8.0);
    intersection(dr, new DoubleRange(), new DoubleRange());
    intersection(dr, new DoubleRange(10.0), new DoubleRange());
    // The point 6.0 lies below 8.0, so it survives intact.
    intersection(dr, new DoubleRange(6.0), new DoubleRange(6.0));
    intersection(dr, new DoubleRange(8.0, 12.0), new DoubleRange(8.0));
    intersection(dr, new DoubleRange(5.0, 8.0), new DoubleRange(5.0, 8.0));
    intersection(dr, new DoubleRange(5.0, 9.0), new DoubleRange(5.0, 8.0));
    // [11.0, 27.0] starts above 8.0, so the overlap is empty.
    intersection(dr, new DoubleRange(11.0, 27.0), new DoubleRange());
    intersection(dr, new DoubleRange(4.0, Double.POSITIVE_INFINITY), new DoubleRange(4.0, 8.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 8.0), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
    // Both lower ends are -Infinity, so that end is kept, and the upper end is min(8, 7) = 7.
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 7.0), new DoubleRange(Double.NEGATIVE_INFINITY, 7.0));
    intersection(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
  }

  /**
   * The message is built like the equals helper's, with the word union between the operands.
   */
  private void union(DoubleRange dr, DoubleRange test, DoubleRange expected) {
    StringBuffer msg = new StringBuffer();
    msg.append(dr.toString());
    msg.append("union");
    msg.append("(");
    msg.append(test.toString());
    msg.append(")");
    
    assertEquals(msg.toString(), expected, dr.union(test));
  }
  
  /**
   * Each expected result is the smallest single range covering both operands, [smaller lower
   * bound, larger upper bound], with any gap between them filled in. For example, the point 10.0
   * with [12.0, 27.0] gives [10.0, 27.0], although nothing between 10 and 12 was in either range.
   * The empty range leaves the other operand unchanged.
   */
  public void testUnion() {
    DoubleRange dr;

    // empty
    dr = new DoubleRange();
    // Empty with empty stays empty. In the lines that follow, empty acts as the identity and each
    // probe comes back as itself.
    union(dr, new DoubleRange(), new DoubleRange());
    union(dr, new DoubleRange(10.0), new DoubleRange(10.0));
    union(dr, new DoubleRange(5.0, 9.0), new DoubleRange(5.0, 9.0));
    union(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(10.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), new DoubleRange(Double.NEGATIVE_INFINITY, 10.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));

    // [10.0, 10.0]
    dr = new DoubleRange(10.0);
    union(dr, new DoubleRange(), new DoubleRange(10.0));
    union(dr, new DoubleRange(10.0), new DoubleRange(10.0));
    union(dr, new DoubleRange(8.0, 12.0), new DoubleRange(8.0, 12.0));
    // The gap between 8.0 and 10.0 is absorbed, giving [5.0, 10.0].
    union(dr, new DoubleRange(5.0, 8.0), new DoubleRange(5.0, 10.0));
    union(dr, new DoubleRange(5.0, 10.0), new DoubleRange(5.0, 10.0));
    union(dr, new DoubleRange(12.0, 27.0), new DoubleRange(10.0, 27.0));
    union(dr, new DoubleRange(10.0, 27.0), new DoubleRange(10.0, 27.0));
    union(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(10.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), new DoubleRange(8.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), new DoubleRange(Double.NEGATIVE_INFINITY, 10.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 11.0), new DoubleRange(Double.NEGATIVE_INFINITY, 11.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    
    // [8.0, 12.0]
    dr = new DoubleRange(8.0, 12.0);
    union(dr, new DoubleRange(), new DoubleRange(8.0, 12.0));
    union(dr, new DoubleRange(10.0), new DoubleRange(8.0, 12.0));
    union(dr, new DoubleRange(8.0, 12.0), new DoubleRange(8.0, 12.0));
    union(dr, new DoubleRange(9.0, 11.0), new DoubleRange(8.0, 12.0));
    union(dr, new DoubleRange(5.0, 8.0), new DoubleRange(5.0, 12.0));
    // The disjoint ranges [5.0, 7.0] and [8.0, 12.0] merge into [5.0, 12.0], including the gap
    // between 7 and 8.
    union(dr, new DoubleRange(5.0, 7.0), new DoubleRange(5.0, 12.0));
    union(dr, new DoubleRange(12.0, 27.0), new DoubleRange(8.0, 27.0));
    union(dr, new DoubleRange(11.0, 27.0), new DoubleRange(8.0, 27.0));
    union(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(8.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), new DoubleRange(8.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), new DoubleRange(Double.NEGATIVE_INFINITY, 12.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 12.0), new DoubleRange(Double.NEGATIVE_INFINITY, 12.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    
    // [12.0, +Infinity]
    dr = new DoubleRange(12.0, Double.POSITIVE_INFINITY);
    union(dr, new DoubleRange(), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(10.0), new DoubleRange(10.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(8.0, 12.0), new DoubleRange(8.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(5.0, 9.0), new DoubleRange(5.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(12.0, 27.0), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    // [27.0, 60.0] lies inside [12.0, +Infinity], so the fixture comes back unchanged.
    union(dr, new DoubleRange(27.0, 60.0), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(11.0, 27.0), new DoubleRange(11.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), new DoubleRange(10.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(12.0, Double.POSITIVE_INFINITY), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(24.0, Double.POSITIVE_INFINITY), new DoubleRange(12.0, Double.POSITIVE_INFINITY));
    // The two rays point in opposite directions and overlap, so together they cover the whole
    // line.
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 18.0), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    
    // [-Infinity, 8.0]
    dr = new DoubleRange(Double.NEGATIVE_INFINITY, 8.0);
    union(dr, new DoubleRange(), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
    // The point 10.0 is above the ray's end at 8.0, so the upper bound grows to 10.0 and the lower
    // stays -Infinity.
    union(dr, new DoubleRange(10.0), new DoubleRange(Double.NEGATIVE_INFINITY, 10.0));
    union(dr, new DoubleRange(6.0), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
    union(dr, new DoubleRange(8.0, 12.0), new DoubleRange(Double.NEGATIVE_INFINITY, 12.0));
    union(dr, new DoubleRange(5.0, 8.0), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
    union(dr, new DoubleRange(5.0, 9.0), new DoubleRange(Double.NEGATIVE_INFINITY, 9.0));
    union(dr, new DoubleRange(11.0, 27.0), new DoubleRange(Double.NEGATIVE_INFINITY, 27.0));
    // The rays [-Infinity, 8.0] and [4.0, +Infinity] cover the whole line.
    union(dr, new DoubleRange(4.0, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 8.0), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 7.0), new DoubleRange(Double.NEGATIVE_INFINITY, 8.0));
    union(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
  }
  
  
  /**
   * invert takes no argument, so the message shows only the operand, wrapped as invert(...).
   */
  private void invert(DoubleRange dr, DoubleRange expected) {
    StringBuffer msg = new StringBuffer();
    msg.append("invert");
    msg.append("(");
    msg.append(dr.toString());
    msg.append(")");
    
    assertEquals(msg.toString(), expected, dr.invert());
  }
  
  /**
   * The expected results map each endpoint x to 1/x and swap the ends, since taking reciprocals
   * reverses order on one side of zero. A zero end becomes the infinity on the same side as the
   * other end. Each case here has zero at most as an endpoint.
   */
  public void testInvert() {
    // Inverting the empty range is expected to give the empty range.
    invert(new DoubleRange(), new DoubleRange());
    // 1/1 = 1.0 and 1/3 is written as its nearest double, so after the swap [1.0, 3.0] becomes
    // [1/3, 1.0]. The exact literal matters because equality compares doubles directly.
    invert(new DoubleRange(1.0, 3.0),  new DoubleRange(0.3333333333333333, 1.0));
    // 1/2 = 0.5 becomes the lower end, and the zero end maps to +Infinity because the rest of the
    // range is positive.
    invert(new DoubleRange(0.0, 2.0) ,  new DoubleRange(0.5, Double.POSITIVE_INFINITY));
    // 1/-4 = -0.25 becomes the upper end, and the zero end maps to -Infinity because the rest of
    // the range is negative.
    invert(new DoubleRange(-4.0, 0.0) ,  new DoubleRange(Double.NEGATIVE_INFINITY, -0.25));
  }
  
  /**
   * The probe point is written with Double.toString, so infinities appear by name in failure
   * messages.
   */
  private void isInRangeDouble(DoubleRange dr, double test, boolean expected) {
    StringBuffer msg = new StringBuffer();
    msg.append(dr.toString());
    msg.append("isInRange");
    msg.append("(");
    msg.append(Double.toString(test));
    msg.append(")");
    
    if (expected) {
      assertTrue(msg.toString(), dr.isInRange(test));
    } else {
      assertFalse(msg.toString(), dr.isInRange(test));
    }
  }
  
  /**
   * Both ends count as inside, and an infinity counts as inside only when the range's bound is
   * that same infinity.
   */
  public void testIsInRangeDouble() {
    DoubleRange dr;

    // empty
    dr = new DoubleRange();
    // The empty range contains no value, not even either infinity.
    isInRangeDouble(dr, 0.0, false);
    isInRangeDouble(dr, 10.0, false);
    isInRangeDouble(dr, Double.POSITIVE_INFINITY, false);
    isInRangeDouble(dr, Double.NEGATIVE_INFINITY, false);

    // [12.0, 12.0]
    dr = new DoubleRange(12.0);
    // A point range contains exactly its own value and nothing on either side.
    isInRangeDouble(dr, 12.0, true);
    isInRangeDouble(dr, 10.0, false);
    isInRangeDouble(dr, 15.0, false);
    isInRangeDouble(dr, Double.NEGATIVE_INFINITY, false);
    isInRangeDouble(dr, Double.POSITIVE_INFINITY, false);
    
    // [12.0, 15.0]
    dr = new DoubleRange(12.0, 15.0);
    isInRangeDouble(dr, 14.0, true);
    // The lower end 12.0 and the upper end 15.0 are both expected inside, so both bounds are
    // inclusive.
    isInRangeDouble(dr, 12.0, true);
    isInRangeDouble(dr, 15.0, true);
    isInRangeDouble(dr, 10.0, false);
    isInRangeDouble(dr, 25.0, false);
    isInRangeDouble(dr, Double.NEGATIVE_INFINITY, false);
    isInRangeDouble(dr, Double.POSITIVE_INFINITY, false);
    
    // [12.0, +Infinity]
    dr = new DoubleRange(12.0, Double.POSITIVE_INFINITY);
    isInRangeDouble(dr, 14.0, true);
    isInRangeDouble(dr, 12.0, true);
    isInRangeDouble(dr, 10.0, false);
    isInRangeDouble(dr, Double.NEGATIVE_INFINITY, false);
    // +Infinity is inside [12.0, +Infinity] because the infinite bound itself is included.
    isInRangeDouble(dr, Double.POSITIVE_INFINITY, true);
    
    // [-Infinity, 12.0]
    dr = new DoubleRange(Double.NEGATIVE_INFINITY, 12.0);
    isInRangeDouble(dr, 14.0, false);
    isInRangeDouble(dr, 12.0, true);
    isInRangeDouble(dr, 10.0, true);
    // Likewise -Infinity is inside [-Infinity, 12.0].
    isInRangeDouble(dr, Double.NEGATIVE_INFINITY, true);
    isInRangeDouble(dr, Double.POSITIVE_INFINITY, false);
  }
  
  /**
   * This overload sends a DoubleRange to isInRange and builds the same style of message as the
   * point version.
   */
  private void isInRangeDoubleRange(DoubleRange dr, DoubleRange test, boolean expected) {
    StringBuffer msg = new StringBuffer();
    msg.append(dr.toString());
    msg.append("isInRange");
    msg.append("(");
    msg.append(test.toString());
    msg.append(")");
    
    if (expected) {
      assertTrue(msg.toString(), dr.isInRange(test));
    } else {
      assertFalse(msg.toString(), dr.isInRange(test));
    }
  }
  
  /**
   * isInRange with a range is expected to be true only when the probe lies wholly within dr, with
   * shared endpoints allowed. A probe that crosses either bound, even by touching from outside, is
   * rejected. The empty range is never expected to be inside anything, and nothing is expected
   * inside it.
   */
  public void testIsInRangeDoubleRange() {
    DoubleRange dr;

    // empty
    dr = new DoubleRange();
    // Even an empty probe is not inside an empty fixture.
    isInRangeDoubleRange(dr, new DoubleRange(), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 9.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);

    // [10.0, 10.0]
    dr = new DoubleRange(10.0);
    isInRangeDoubleRange(dr, new DoubleRange(), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0), true);
    // [8.0, 12.0] is wider than the point 10.0 on both sides, so it is not contained.
    isInRangeDoubleRange(dr, new DoubleRange(8.0, 12.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 8.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(12.0, 27.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0, 27.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 11.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
    
    // [8.0, 12.0]
    dr = new DoubleRange(8.0, 12.0);
    isInRangeDoubleRange(dr, new DoubleRange(), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0), true);
    // A probe with identical bounds counts as contained, since containment includes the endpoints.
    isInRangeDoubleRange(dr, new DoubleRange(8.0, 12.0), true);
    isInRangeDoubleRange(dr, new DoubleRange(9.0, 11.0), true);
    // [5.0, 8.0] meets the fixture at 8.0 but starts at 5.0, below its lower bound.
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 8.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 9.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(12.0, 27.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(11.0, 27.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(8.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 12.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
    
    // [12.0, +Infinity]
    dr = new DoubleRange(12.0, Double.POSITIVE_INFINITY);
    isInRangeDoubleRange(dr, new DoubleRange(), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(8.0, 12.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 9.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(12.0, 27.0), true);
    // [27.0, 60.0] starts above 12.0 and ends below +Infinity, so it fits inside.
    isInRangeDoubleRange(dr, new DoubleRange(27.0, 60.0), true);
    // [11.0, 27.0] starts one unit below the fixture's lower bound 12.0, which is enough to fail.
    isInRangeDoubleRange(dr, new DoubleRange(11.0, 27.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(12.0, Double.POSITIVE_INFINITY), true);
    isInRangeDoubleRange(dr, new DoubleRange(24.0, Double.POSITIVE_INFINITY), true);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 18.0), false);
    // The whole line extends below 12.0, so it cannot fit inside [12.0, +Infinity].
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
    
    // [-Infinity, 8.0]
    dr = new DoubleRange(Double.NEGATIVE_INFINITY, 8.0);
    isInRangeDoubleRange(dr, new DoubleRange(), false);
    isInRangeDoubleRange(dr, new DoubleRange(10.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(6.0), true);
    isInRangeDoubleRange(dr, new DoubleRange(8.0, 12.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 8.0), true);
    isInRangeDoubleRange(dr, new DoubleRange(5.0, 9.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(11.0, 27.0), false);
    isInRangeDoubleRange(dr, new DoubleRange(4.0, Double.POSITIVE_INFINITY), false);
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 8.0), true);
    // Both lower ends are -Infinity, and 7.0 is not above 8.0, so the probe fits.
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, 7.0), true);
    // The whole line goes above 8.0, so it is not inside [-Infinity, 8.0].
    isInRangeDoubleRange(dr, new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), false);
  }
  
  // ********************************************************************/
  // ** main and setup methods
  // ********************************************************************/
  
  /**
   * Called before each test is executed.
   */
  public void setUp() {
  }

  /** 
   * Runs this test case in the Swing test runner.
   */
  public static void main(String args[]) {
    // The runner receives the class's fully qualified name in an argument array, as it would from
    // the command line, and loads the tests by reflection.
    String[] testCaseName = { DoubleRangeTestCase.class.getName() };
    new TestRunner().start(testCaseName);
  }
  
}
