/*
 * JUnit 3 tests that check JMath's special functions against tables of reference values: erf for x
 * and -x, expint(1, x), and igamma(1.5, x). Each test walks an input array and its matching
 * expected array by index, so both arrays must keep the same order.
 */
package janus.math;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class JMathTestCase extends TestCase
{
 public JMathTestCase
  () 
 {
 }

 public JMathTestCase
  (String name)
 {
  super(name);
 }
 
 public static void
  main
  (String[] args)
 { 
  TestRunner t = new TestRunner();
  // Opens the Swing test runner on this class by name.
  t.start(new String[] {JMathTestCase.class.getName()});
 }

/**
 * Compare erf avec des valeurs de reference, pour x et -x.
*/
 public void
  testErf
  ()
 {
  double[] x = new double[]
   {
    0.0, 1.0e-8, 1.0e-7, 1.0e-6, 1.0e-5, 1.0e-4, 1.0e-3, 1.0e-2,
    1.0e-1, 1.0, 2.0, 3.0, 4.0, 10.0, 100.0, 1.0e+3};
  double[] expected = new double[]
   {
    0.0,
    1.128379167e-08,
    1.128379167e-07,
    1.128379167e-06,
    1.128379167e-05,
    1.128379163e-04,
    1.128378791e-03,
    1.128341556e-02,
    1.12462916e-01,
    8.427007929e-01,
    9.95322265e-01,
    9.999779095e-01,
    9.999999846e-01,
    1,
    1,
    1
   };
  for(int i=0; i<x.length; i++)
   {
    // The tolerance is relative (expected/1e7). At x=0 it becomes 0, so erf(0) must come out
    // exactly 0.0, which gammp_gser returns when x is 0.
    assertEquals("erf("+x[i]+")", expected[i], JMath.erf(x[i]), expected[i]/1.0e+7);
   }
  for(int i=0; i<x.length; i++)
   {
    // erf is odd: negative inputs take the branch that negates gammp, and the tolerance reuses the
    // positive expected value.
    assertEquals("erf("+(-x[i])+")", -expected[i], JMath.erf(-x[i]), expected[i]/1.0e+7);
   }
 }

/**
 * Compare expint(1, x) avec des valeurs de reference.
*/
 public void
  testExpint1
  ()
 {
  double[] x = new double[]
   {
        1.0e-8, 1.0e-7, 1.0e-6, 1.0e-5, 1.0e-4, 
    1.0e-3, 1.0e-2, 1.0e-1, 1.0, 2.0, 3.0, 4.0, 
    10.0, 100, 1.0e+3  };
  double[] expected = new double[]
   { 
    17.84346509,
    15.54088009,
    13.23829589,
    10.93571980,
    8.633224705,
    6.331539364,
    4.037929577,
    1.822923958,
    0.2193839344,
     0.04890051071,
    0.01304838109,
    0.00377935241,
    4.15696893e-6,
    3.683597762e-46,
    0.0
   };
  for(int i=0; i<x.length; i++)
   {
    // For x=1e3 the expected value and the tolerance are both 0. It passes because the continued
    // fraction result is multiplied by Math.exp(-1000), which underflows to 0.0.
    assertEquals("expint(1, "+x[i]+")", expected[i], JMath.expint(1, x[i]), expected[i]/1.0e+8);
   }
 }

/**
 * La fonction igamma(3/2,x) tend vers 0.88623 (Gamma(3/2)) quand x tend vers +oo.
 * Cela se demontre aisement (par exemple en ramenant a une distribution normale).
*/
 public void
  testIGammap3_2
  ()
 {
  double[] x = new double[]
   {
    1.0e-5, 1.0e-4, 1.0e-3, 1.0e-2, 1.0e-1,
    1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0,
    1.0e+2, 1.0e+3
   };
  double[] expected = new double[]
   {
    2.108178918e-08, 6.66628334e-07, 2.106920526e-05, 6.626808965e-04,
    1.986096779e-02, 0.3789446918, 0.6545103735, 0.7873149390, 0.8454501130,
    0.8697731165, 0.8796837700, 0.8836523010, 0.8852219580, 0.8858371195,
    0.8860764955, 0.8862269255, 0.8862269255
   };
  // Starts at index 5 (x=1.0), so the first five reference values are never checked.
  for(int i=5; i<x.length; i++)
   {
    assertEquals("igamma(3/2, "+x[i]+")", expected[i], JMath.igamma(1.5,x[i]), expected[i]/1.0e+8);
   }
 }
}
