/*
 * A JUnit 3 test case for three float kinds built with electronvolt units: a central value with an
 * error, a min/max pair and an exact value. It checks the table cells, table headers and min, max
 * and central values each kind reports. It also holds a private parser for fixed-width
 * FORTRAN-style float fields, with its own test. JUnit calls setUp before each test method, so
 * every test starts from freshly built objects.
 */
package janus.format.x4c.data;

import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Value;

import java.util.Arrays;

import junit.framework.TestCase;
import junit.swingui.TestRunner;


public class GenericFloatHierarchyTestCase extends TestCase {



  /**
   * Rebuilt by setUp before each test. The delta float has value 2 and error 1, so the tests
   * expect min 1 and max 3.
   */
  FloatDelta deltaFloat;
  FloatMinMax minMaxFloat;
  FloatWithoutError exactFloat;
  /**
   * Only a token exactly equal to this blank string gives NaN. A blank string of any other length
   * falls through to the decimal-point check and throws.
   */
  private static final String EMPTY_FLOAT_FIELD = "           ";

  
  public GenericFloatHierarchyTestCase() {
	super();  
  }
  
  /**
   * Runs this class in the Swing JUnit runner when it is started as a program.
   */
  public static void main(String[] args) {
    new TestRunner().start(new String[] {GenericFloatHierarchyTestCase.class.getName()});
  }

  protected void setUp() throws Exception {
	super.setUp();
	deltaFloat = new FloatDelta(2.f, 1.f, NuclearUnit.ELECTRONVOLT);
	exactFloat = new FloatWithoutError(3.0f, NuclearUnit.ELECTRONVOLT);
	minMaxFloat = new FloatMinMax(1.0f, 3.0f, NuclearUnit.ELECTRONVOLT);
  }

  protected void tearDown() throws Exception {
	super.tearDown();
  }

  public void testBuildGenericFloat() {
  }

  /**
   * Requires equal lengths first. Then each expected value's compareTo must return 0 against the
   * matching cell, and the message names the float kind being checked.
   */
  private void compareValuesArrays(String message, Value[] res, Object[] cells) {
	assertEquals(res.length, cells.length);
	for (int i = 0; i < res.length; i++) {
	  assertEquals(message, 0, res[i].compareTo(cells[i]));
	}
  }

  /**
   * With a coefficient of 1.0 the cells should hold the raw values. The exact float gives one
   * cell, the min/max float gives [min, max] and the delta float gives [value, error].
   */
  public void testBuildTableCells() {
	double normalizationCoeff = 1.0;
	DoubleValue[] resExactFloat = new DoubleValue[] {
		new DoubleValue(3.0, NuclearUnit.ELECTRONVOLT)};
	DoubleValue[] resMinMaxFloat = new DoubleValue[] {
		new DoubleValue(1.0, NuclearUnit.ELECTRONVOLT),
		new DoubleValue(3.0, NuclearUnit.ELECTRONVOLT)};
	DoubleValue[] resDeltaFloat = new DoubleValue[] {
		new DoubleValue(2.0, NuclearUnit.ELECTRONVOLT),
		new DoubleValue(1.0, NuclearUnit.ELECTRONVOLT)};
	compareValuesArrays("exactFloat", resExactFloat, exactFloat.buildTableCells(normalizationCoeff));
	compareValuesArrays("minMaxFloat", resMinMaxFloat, minMaxFloat.buildTableCells(normalizationCoeff));
	compareValuesArrays("deltaFloat", resDeltaFloat, deltaFloat.buildTableCells(normalizationCoeff));
  }

  /**
   * Expected headers add the suffixes " min" and " max" for the min/max float and " error" for the
   * delta float. The exact float gets the bare name.
   */
  public void testBuildTableHeaders() {
    String varname = "plutonium";
	String[] resExactFloat = new String[] {
		"plutonium"};
	String[] resMinMaxFloat = new String[] {
		"plutonium min", "plutonium max"};
	String[] resDeltaFloat = new String[] {
		"plutonium", "plutonium error"};
	assertEquals("exactFloat" ,Arrays.asList(resExactFloat),
				Arrays.asList(exactFloat.buildTableHeaders(varname)));
	assertEquals("minMaxFloat",Arrays.asList(resMinMaxFloat),
						Arrays.asList(minMaxFloat.buildTableHeaders(varname)));
	assertEquals("deltaFloat" ,Arrays.asList(resDeltaFloat),
						Arrays.asList(deltaFloat.buildTableHeaders(varname)));
  }

  /**
   * The delta float 2 with error 1 reaches 3, and the exact float reports its own value 3 as both
   * its max and its min.
   */
  public void testGetMaxValue() {
	assertEquals("deltaFloat.getMaxValue",  3.0d, deltaFloat.getMaxValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
	assertEquals("minMaxFloat.getMaxValue", 3.0d, minMaxFloat.getMaxValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
	assertEquals("exactFloat.getMaxValue",  3.0d, exactFloat.getMaxValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
  }

  public void testGetMinValue() {
	assertEquals("deltaFloat.getMinValue",  1.0d, deltaFloat.getMinValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
	assertEquals("minMaxFloat.getMinValue", 1.0d, minMaxFloat.getMinValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
	assertEquals("exactFloat.getMinValue",  3.0d, exactFloat.getMinValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
  }

  /**
   * The min/max float (1, 3) is expected to report the midpoint 2 as its value.
   */
  public void testGetValue() {
	assertEquals("deltaFloat.getValue",  2.0d, deltaFloat.getValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
	assertEquals("minMaxFloat.getValue", 2.0d, minMaxFloat.getValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
	assertEquals("exactFloat.getValue",  3.0d, exactFloat.getValue().doubleValue(NuclearUnit.ELECTRONVOLT), 0d);
  }
  
  /**
   * The checks run in order: blank field, then decimal point, then length. Length is measured
   * before trimming, so padding counts toward the 11-character limit.
   */
  private static float parseFORTRANFloat(String token) {
    if(token.equals(EMPTY_FLOAT_FIELD))
      return Float.NaN;
    if(token.indexOf('.') == -1)
      throw new IllegalArgumentException("A decimal point is always present, even for integers.");

    if(token.length() > 11)
      throw new IllegalArgumentException("11 characters max.");

    // Trims the ends and also removes inner spaces, so " 1.40   E-1" becomes "1.40E-1".
    token = token.trim().replaceAll(" ","");

    // Plain and E-notation forms parse here directly. The fallback runs only when this parse
    // fails.
    try {
      return Float.parseFloat(token);
    } catch(NumberFormatException e) {
      int EPos = token.indexOf('E');
      boolean hasE = EPos != -1;
      if(!hasE) {
	// FORTRAN allows the exponent sign without 'E' (e.g. "1.4-1")
	int decimalPoint = token.indexOf('.');
	// Only a sign after the decimal point counts as an exponent sign. A leading sign, as in
	// "-0.14", sits before the point and is ignored here.
	int minusPos = token.lastIndexOf('-');
	boolean hasMinus = minusPos > decimalPoint;
	int plusPos = token.lastIndexOf('+');
	boolean hasPlus  = plusPos  > decimalPoint;
	if(hasMinus || hasPlus ) {
	  // The later of the two signs is taken. For "1.4-1" the point is at 1 and the minus at 3, so
	  // the string becomes "1.4E-1", which is 0.14.
	  int opPos = Math.max(plusPos, minusPos);
	  String res = token.substring(0, opPos) + 'E' +
	    token.substring(opPos);
	  try {
	    return Float.parseFloat(res);
	  } catch(NumberFormatException e2) {
	    throw new IllegalArgumentException("float expected but not found or overflow while parsing string : [" + res + "]");
	  }
	}
      }
      // Reached when the token already had an 'E' or had no sign after the point, and still failed
      // to parse.
      throw new IllegalArgumentException("float expected but not found or overflow while parsing string : [" + token + "]");
    }
  }
  
  public void testParseFORTRANFloat() {
	assertEquals("0.14       ",  0.14d, parseFORTRANFloat("0.14       "), 1.0e-6d);
	assertEquals("       0.14",  0.14d, parseFORTRANFloat("       0.14"), 1.0e-6d);
	assertEquals("   0.14    ",  0.14d, parseFORTRANFloat("   0.14    "), 1.0e-6d);
	assertEquals("  +0.14    ",  0.14d, parseFORTRANFloat("  +0.14    "), 1.0e-6d);
	assertEquals("  -0.14    ", -0.14d, parseFORTRANFloat("  -0.14    "), 1.0e-6d);
	assertEquals("-.14       ", -0.14d, parseFORTRANFloat("-.14       "), 1.0e-6d);
	assertEquals(" +0.014E+01",  0.14d, parseFORTRANFloat(" +0.014E+01"), 1.0e-6d);
	assertEquals("  0.0014E+2",  0.14d, parseFORTRANFloat("  0.0014E+2"), 1.0e-6d);
	assertEquals("   0.0014E2",  0.14d, parseFORTRANFloat("   0.0014E2"), 1.0e-6d);
	assertEquals("   .0014E+2",  0.14d, parseFORTRANFloat("   .0014E+2"), 1.0e-6d);
	assertEquals(" -0.140E+00", -0.14d, parseFORTRANFloat(" -0.140E+00"), 1.0e-6d);
	assertEquals("     1.4E-1",  0.14d, parseFORTRANFloat("     1.4E-1"), 1.0e-6d);
	assertEquals("      1.4-1",  0.14d, parseFORTRANFloat("      1.4-1"), 1.0e-6d);
	assertEquals(" 1.40   E-1",  0.14d, parseFORTRANFloat(" 1.40   E-1"), 1.0e-6d);
	assertEquals("  14.      ", 14.d, parseFORTRANFloat("  14.      "), 1.0e-6d);
	// "  1        " has no decimal point, so it throws before its length is checked.
	// "123456789012" also has no point, so it throws at that same check.
	try {
	  assertEquals("  1        ",  1.d, parseFORTRANFloat("  1        "), 1.0e-6d);
	  fail("should raise IllegalArgumentException");
	} catch(IllegalArgumentException success) {}
	try {
	  assertEquals("123456789012",  1.d, parseFORTRANFloat("123456789012"), 1.0e-6d);
	  fail("should raise IllegalArgumentException");
	} catch(IllegalArgumentException success) {}
  }
}
