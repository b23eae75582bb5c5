/*
 * Exercises SimpleFissionSpectrumFunction as a JUnit 3 test built on
 * ComputableFunctionTestSupport. setUp builds a 12-point ENDF TAB1 table of incident energies and
 * a second tabulated column. It combines that table with the fixed value U = -20e6 in the function
 * under test and stores the result in the inherited function field that every assert helper reads.
 * The tests query the variables X, E and E_PRIME through the support's available-values, range and
 * getY helpers, fixing E or E' or leaving either as NaN. The expected results encode that E is
 * limited to the table's 1e-5..2e7 span and, for a given E', to E ≥ E' + U, while E' runs from 0
 * to E − U.
 */
package janus.format.endf.data.energydistrib;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

/**
 * Tests {@link SimpleFissionSpectrumFunction} class.
 *
 */
public class SimpleFissionSpectrumFunctionTestCase
              extends ComputableFunctionTestSupport {

  /**
   * Set in setUp to -20e6; because it is negative, E − U exceeds E, so at the top of the table the
   * E' upper limit is 2e7 − (−2e7) = 4e7.
   */
  private double U; // default value for residual excitation energy


  public SimpleFissionSpectrumFunctionTestCase() { super(); }

  /**
   * Passes the test method name to the support class so a single named test can be built.
   */
  public SimpleFissionSpectrumFunctionTestCase(String name) {
    super(name);
  }

  public static void main(String[] args) {
    // The class object is looked up by name once, cached in the static field, and its name is
    // handed to the Swing runner as the only argument.
    new TestRunner().start(
            new String[] {(simpleFissionSpectrumFunctionTestCaseClass == null
                              ? (simpleFissionSpectrumFunctionTestCaseClass =
                                 classForName("janus.format.endf.data.energydistrib." +
                                              "SimpleFissionSpectrumFunctionTestCase"))
                              : simpleFissionSpectrumFunctionTestCaseClass).getName()});
  }


  /**
   * Runs before each test, so every test sees a freshly built table and function regardless of
   * what earlier tests did.
   */
  public void setUp() {
    U = -20.0E6;  // residual excitation energy of product nuclide

    // NR = 1 interpolation range and NP = 12 points, the fifth and sixth integer fields of the
    // CONT record heading an ENDF TAB1.
    ENDF_CONT cont = new ENDF_CONT(0.0, 0.0, 0, 0, 1, 12);
    ENDF_TAB1 tab1 = new ENDF_TAB1(cont);

    // One range ending at point 12 with interpolation law 2, so all twelve points share
    // linear-linear interpolation.
    tab1.addInterpolationRange( 12, 2);


    // Points go in increasing E; the first and last E (1e-5 and 2e7) are the E bounds every test
    // below expects.
    tab1.addData(  1e-5, 1.409700e+06);
    tab1.addData(5.500000e+06, 1.510600e+06);
    tab1.addData(6.000000e+06, 1.354900e+06);
    tab1.addData(7.000000e+06, 1.380800e+06);
    tab1.addData(8.000000e+06, 1.413300e+06);
    tab1.addData(9.000000e+06, 1.436900e+06);
    tab1.addData(1.350000e+07, 1.517600e+06);
    tab1.addData(1.400000e+07, 1.414500e+06);
    tab1.addData(1.450000e+07, 1.403700e+06);
    tab1.addData(1.500000e+07, 1.411200e+06);
    tab1.addData(1.600000e+07, 1.432000e+06);
    tab1.addData(2.000000e+07, 1.500800e+06);

    // U is passed beside the table rather than inside it, and the result lands in the inherited
    // field used by all assert helpers.
    function = new SimpleFissionSpectrumFunction(tab1, U);
  }


  /**
   * Both consistency checks are delegated to the support class, each with the flag pair {true,
   * false}.
   */
  public void testConsistency_Range_AvailableValues() {
    assertConsistencyRangeAvailableValues(new boolean[] {true, false});
  }

  public void testConsistency_Range_BiPoint() {
    assertConsistencyRangeYBiPoint(new boolean[] {true, false});   
  }



  // getVariableAvailableValues(Variable.X) ===================================

  public void testGetVariableAvailableValues() {
    // The arguments after the expected value are the fixed E and the fixed E', in that order; NaN
    // leaves that variable unfixed.
    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL,
                                     Double.NaN, Double.NaN);

    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL,
                                     Double.NaN, 1.0);
    // E' = -2 is below the E' lower bound of 0, so no X values exist.
    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY,
                                     Double.NaN, -2.0);

    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL,
                                     1.0e+7, Double.NaN);
    // 3e8 is above the last tabulated E of 2e7.
    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY,
                                     3.0e+8, Double.NaN);

    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL,
                                     1.0e+7, 1.0);
    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY,
                                     3.0e+8, 1.0);
    // Either out-of-range fixed value alone empties X, even when the other is valid.
    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY,
                                     1.0e+7, -2.0);
    assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY,
                                     3.0e+8, -2.0);
  }

  // getVariableAvailableValues(Variable.E) ===================================
  public void testGetVariableAvailableValues_E() {
    // The expectations below are identical for each fixed E, including the out-of-range -12, so
    // the E result depends only on E'.
    double[] testingEValues = new double[] {Double.NaN, 1e+6, -12.0};

    for (int i = 0; i < testingEValues.length; i++) {

      // Mirrors the twelve tabulated E points; the available E values are those grid points that
      // fall inside the allowed range.
      double[] EValues = new double[] {
                            1e-5, 5.500000e+06,6.000000e+06, 7.000000e+06,
                            8.000000e+06, 9.000000e+06, 1.350000e+07,
                            1.400000e+07, 1.450000e+07, 1.500000e+07,
                            1.600000e+07, 2.000000e+07 };

      // NaN Ep gives the whole tabulated E grid
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Double.NaN);

      // this is out of bounds so empty set is the result
      assertGetVariableAvailableValues(Variable.E, 
                                       FunctionVariableValues.EMPTY,
                                       testingEValues[i],
                                       -10.0);
      // 50e6 + U = 3e7, above the top grid point 2e7, so no E can reach this E'.
      assertGetVariableAvailableValues(Variable.E, 
                                       FunctionVariableValues.EMPTY,
                                       testingEValues[i],
                                       50e+6);

      // Ep + U lies below the lowest tabulated E, so the whole grid is available
      double Ep = 0.0;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Ep);

      // normal use
      Ep = 10000.0;
      // For every E' up to 2e7, E' + U is at most 0, below 1e-5, so this and the following cases
      // up to 2e7 keep the full grid.
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Ep);

      Ep = 1.0e+6;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Ep);

      Ep = 5.0e+6;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Ep);
      Ep = 1e+7;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Ep);
      Ep = 2e+7;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e-5,2e+7,EValues),
                                       testingEValues[i],
                                       Ep);

      //here Ep + U = 7e6, so all energies below 7e6 cannot produce
      //a particle with this Ep and are left out
      Ep = 27e+6;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(7.000000e+06,2e+7,
                                                                  new double[] {7.000000e+06, 8.000000e+06,
                                                                                9.000000e+06, 1.350000e+07, 
                                                                                1.400000e+07, 1.450000e+07,
                                                                                1.500000e+07, 1.600000e+07,
                                                                                2e+7} ),
                                       testingEValues[i],
                                       Ep);

      // 3e7 + U = 1e7, so the range starts at exactly 1e7; 1e7 is not a grid point, so the listed
      // values drop 9e6 and begin at 1.35e7.
      Ep = 3.0e7;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1e+7,2e+7,
                                                                  new double[] {1.350000e+07, 1.400000e+07,
                                                                                1.450000e+07, 1.500000e+07, 
                                                                                1.600000e+07, 2e+7} ),
                                       testingEValues[i],
                                       Ep);

      // 35e6 + U = 1.5e7 is itself a grid point, so it is both the range start and the first
      // value.
      Ep = 35e+6;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(1.500000e+07,2e+7,
                                                                  new double[] {1.500000e+07, 1.600000e+07,
                                                                  2e+7} ),
                                       testingEValues[i],
                                       Ep);
      // 40e6 + U = 2e7 equals the top grid point, leaving a one-point range and one value.
      Ep = 40e+6;
      assertGetVariableAvailableValues(Variable.E, 
                                       new FunctionVariableValues(2e+7,2e+7,
                                                                  new double[] {2e+7} ),
                                       testingEValues[i],
                                       Ep);
    }
  }

  // getVariableAvailableValues(Variable.E_PRIME) =============================
  public void testGetVariableAvailableValues_Ep() {

    // The same expectations hold for each fixed E', including -12, so the E' result depends only
    // on E.
    double[] testingEpValues = new double[] {Double.NaN, 1.0, -12.0};

    for (int i = 0; i < testingEpValues.length; i++) {
      // NaN E gives the whole range
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       new FunctionVariableValues(0,2e+7 -U),
                                       Double.NaN,
                                       testingEpValues[i]);

      // get empty set if E is out of bounds
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       FunctionVariableValues.EMPTY,
                                       1.0e-6,
                                       testingEpValues[i]);
      // 2.1e7 is above the top E of 2e7, as the 1.0e-6 above is below 1e-5.
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       FunctionVariableValues.EMPTY,
                                       2.1e+7,
                                       testingEpValues[i]);

      // inside range only bottom should be zero and top should be E-U
      double E = 1.0e-5;
      // At the lowest grid E the upper limit is 1e-5 + 2e7, only just above 2e7.
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       new FunctionVariableValues(0,E -U),
                                       E,
                                       testingEpValues[i]);

      E = 100.0;
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       new FunctionVariableValues(0,E -U),
                                       E,
                                       testingEpValues[i]);

      E = 1.0e+7;
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       new FunctionVariableValues(0,E -U),
                                       E,
                                       testingEpValues[i]);

      E = 2.0e+7;
      assertGetVariableAvailableValues(Variable.E_PRIME, 
                                       new FunctionVariableValues(0,E -U),
                                       E,
                                       testingEpValues[i]);
    }
  }


  // getVariableRange(Variable.X) =============================================

  public void testGetVariableRange() {

    // For X the expected result is this unbounded range when data exist, and the argument-free
    // DoubleRange otherwise.
    DoubleRange FULL_RANGE  = new DoubleRange(Double.NEGATIVE_INFINITY,
                                              Double.POSITIVE_INFINITY);
    DoubleRange EMPTY_RANGE = new DoubleRange();

    // just 2 values, one inside range and one outside
    double eInside  = 1e7;
    double eOutside = 1e8;
    double epInside  = 1;
    double epOutside = -12;

    // NaN or in-range fixed values give the unbounded range, and any out-of-range fixed value
    // gives the empty one; here 1e8 exceeds 2e7 and -12 is negative.
    assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN,
                            Double.NaN);
    assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN,
                            epInside);
    assertGetVariableRange(Variable.X, EMPTY_RANGE, Double.NaN,
                            epOutside);

    assertGetVariableRange(Variable.X, FULL_RANGE, eInside,
                            Double.NaN);
    assertGetVariableRange(Variable.X, EMPTY_RANGE, eOutside,
                            Double.NaN);

    //NOTE: since EPrime range depends on value of fixed E and E range depends
    //      on given EPrime, combinations of both are tested as well
    assertGetVariableRange(Variable.X, FULL_RANGE, eInside,
                            epInside);
    assertGetVariableRange(Variable.X, EMPTY_RANGE, eOutside,
                            epInside);
    assertGetVariableRange(Variable.X, EMPTY_RANGE, eInside,
                            epOutside);
    assertGetVariableRange(Variable.X, EMPTY_RANGE, eInside,
                            epOutside);
  }

  // getVariableRange(Variable.E) =============================================

  public void testGetVariableRange_E() {

    DoubleRange EMPTY_RANGE = new DoubleRange();

    // 30e6 lies beyond the table yet has the same expectations as NaN and 1e6, so the fixed E does
    // not affect the E range.
    double[] testingEValues = new double[] {Double.NaN, 1e+6, 30e+6};

    // full range of E is 1e-5 to 2e+7
    DoubleRange eRange = new DoubleRange(1e-5,2e+7);

    // In the loop, an E' of 2e7 − U + 1e3 = 4.0001e7 puts E' + U at 2.0001e7, just past the table
    // top, so that range is empty.
    for (int i = 0; i < testingEValues.length; i++) {
      // NaN Ep gives the full E range
      assertGetVariableRange(Variable.E, eRange, testingEValues[i],
                              Double.NaN);

      // negative Ep gives an empty range
      assertGetVariableRange(Variable.E, EMPTY_RANGE, testingEValues[i],
                              -1);

      //here we test a special case where the lowest possible ep doesn't go into
      // our test interval
      assertGetVariableRange(Variable.E, EMPTY_RANGE, testingEValues[i],
                              2e+7 - U + 1e+3);


      // here we check normal values of possible ep for our loaded interval
      //full test interval should work
      double Ep = 0.0;
      // The expected range is the table span cut below at E' + U; with E' = 0 the cut is -2e7, so
      // the whole 1e-5..2e7 span remains.
      assertGetVariableRange(Variable.E, eRange.intersection(new DoubleRange(Ep+U,
                                                                    Double.POSITIVE_INFINITY)), 
                             testingEValues[i],
                             Ep);

      Ep = 10e+3;
      assertGetVariableRange(Variable.E, eRange.intersection(new DoubleRange(Ep+U,
                                                                    Double.POSITIVE_INFINITY)), 
                             testingEValues[i],
                             Ep);

      // normal use
      Ep = 1.0e+6;
      assertGetVariableRange(Variable.E, eRange.intersection(new DoubleRange(Ep+U,
                                                                    Double.POSITIVE_INFINITY)), 
                             testingEValues[i],
                             Ep);

      Ep = 10e+6;
      assertGetVariableRange(Variable.E, eRange.intersection(new DoubleRange(Ep+U,
                                                                    Double.POSITIVE_INFINITY)), 
                             testingEValues[i],
                             Ep);

      //here Ep + U lies at the top of the interval
      Ep = 40e+6;
      // 40e6 + U = 2e7, so the intersection collapses to the single point 2e7.
      assertGetVariableRange(Variable.E, eRange.intersection(new DoubleRange(Ep+U,
                                                                    Double.POSITIVE_INFINITY)), 
                             testingEValues[i],
                             Ep);

    }
  }

  // getVariableRange(Variable.E_PRIME) =======================================
  public void testGetVariableRange_Ep() {

    DoubleRange EMPTY_RANGE = new DoubleRange();

    double[] testingEpValues = new double[] {Double.NaN, 1.0, -12.0};

    for (int i = 0; i < testingEpValues.length; i++) {
      // with NaN as fixed E function should return initial range
      DoubleRange EpRange = new DoubleRange(0,2e+7 - U);
      // With E unfixed, the upper E' limit is taken at the top E: 2e7 − U = 4e7.
      assertGetVariableRange(Variable.E_PRIME, EpRange, Double.NaN,
                            testingEpValues[i]);

      // E is out of range, below and above
      assertGetVariableRange(Variable.E_PRIME, EMPTY_RANGE, 1e-7,
                            testingEpValues[i]);
      // 30e6 is above the 1e-5..2e7 span, as 1e-7 is below it.
      assertGetVariableRange(Variable.E_PRIME, EMPTY_RANGE, 30e+6,
                            testingEpValues[i]);

      // inside range bottom should be zero and top should be E - U
      double E = 1.0e-5;
      EpRange = new DoubleRange(0,E-U);
      assertGetVariableRange(Variable.E_PRIME, EpRange, E,
                            testingEpValues[i]);
      
      E = 140.0e+3;
      EpRange = new DoubleRange(0,E-U);
      assertGetVariableRange(Variable.E_PRIME, EpRange, E,
                            testingEpValues[i]);

      // E − U grows with E, so the top grid E gives the widest in-range E' span, 0..4e7.
      E = 20.0e+6;
      EpRange = new DoubleRange(0,E-U);
      assertGetVariableRange(Variable.E_PRIME, EpRange, E,
                            testingEpValues[i]);

      
    }
  }
  // getY =====================================================================

  public void testGetY() {
    // 1e-6 is below the first tabulated E of 1e-5, so every E' gives NaN, even values inside 0..E
    // − U.
    double E = 1.0e-6;
    assertGetY(Double.NaN, E, -1.0);
    
    assertGetY(Double.NaN, E, 0.0);
    assertGetY(Double.NaN, E, 100.0);
    assertGetY(Double.NaN, E, 1e+3);
    assertGetY(Double.NaN, E, 10e+3);
    assertGetY(Double.NaN, E, 100e+3);
    assertGetY(Double.NaN, E, 1.0e+6);
    assertGetY(Double.NaN, E, 1.0e+7);

    // E − U here is 20000000.000001, the E' upper limit had this E been in range.
    assertGetY(Double.NaN, E, E - U);
    assertGetY(Double.NaN, E, 21e+6);
    
    E = 1.0e-5;
    assertGetY(Double.NaN, E, -1.0);
    
    // E' = 0 gives exactly 0 while E' = -1 gives NaN, so 0 is the inclusive lower end of E'.
    assertGetY(0, E, 0.0);
    // Of the sampled E' at E = 1e-5, the values grow up to 1e6 and then fall steeply, reaching
    // about 2e-12 at the upper limit E − U.
    assertGetY(6.741173710e-9, E, 100.0);
    assertGetY(2.130385758e-8, E, 1e+3);
    assertGetY(6.693997839e-8, E, 10e+3);
    assertGetY(1.985906257e-7, E, 100e+3);
    assertGetY(3.316580226e-7, E, 1.0e+6);
    assertGetY(1.770142124e-9, E, 1.0e+7);
    assertGetY(2.078571397e-12, E, E - U);
    
    // 21e6 is above E − U = 20000000.00001, so NaN.
    assertGetY(Double.NaN, E, 21e+6);

    // 7.5e6 lies halfway between the grid points 7e6 and 8e6, so these values depend on the second
    // column interpolated between 1.3808e6 and 1.4133e6, which linear-linear gives as 1.39705e6.
    E = 7.5e6;
 
    assertGetY(Double.NaN, E, -1.0);
    
    assertGetY(0, E, 0.0);
    assertGetY(6.832915566e-9, E, 100.0);
    assertGetY(2.159366081e-8, E, 1e+3);
    assertGetY(6.784666220e-8, E, 10e+3);
    assertGetY(2.011641574e-7, E, 100e+3);
    assertGetY(3.340194516e-7, E, 1.0e+6);

    // An extra sample at 5e6 checks the falling side between 1e6 and 1e7.
    assertGetY(4.263784371e-8, E, 5e+6);
    
    assertGetY(1.682609438e-9, E, 1.0e+7);
    assertGetY(1.012757533e-14, E, E - U);
    
    // 27.6e6 exceeds E − U = 27.5e6, so NaN.
    assertGetY(Double.NaN, E, 27.6e+6);

    // At the top grid point E − U = 4e7, so the final probe at 41e6 lies just past it.
    E = 2.0e7;
    
    assertGetY(Double.NaN, E, -1.0);
    
    assertGetY(0, E, 0.0);
    assertGetY(6.136798883e-9, E, 100.0);
    assertGetY(1.939462795e-8, E, 1e+3);
    assertGetY(6.096450824e-8, E, 10e+3);
    assertGetY(1.815654859e-7, E, 100e+3);
    assertGetY(3.152067486e-7, E, 1.0e+6);
    assertGetY(2.478663761e-9, E, 1.0e+7);
    assertGetY(1.032732817e-17, E, E - U);
    
    assertGetY(Double.NaN, E, 41e+6);

    // 2.1e7 is above the table, so every E', even one inside 0..E − U, yields NaN.
    E = 2.1e+7;
    
    assertGetY(Double.NaN, E, -1.0);
    
    assertGetY(Double.NaN, E, 0.0);
    assertGetY(Double.NaN, E, 100.0);
    assertGetY(Double.NaN, E, 1e+3);
    assertGetY(Double.NaN, E, 10e+3);
    assertGetY(Double.NaN, E, 100e+3);
    assertGetY(Double.NaN, E, 1.0e+6);
    assertGetY(Double.NaN, E, 1.0e+7);
    assertGetY(Double.NaN, E, E - U);
    
    assertGetY(Double.NaN, E, 42e+6);

    
  }

  // ==========================================================================
  // == useful statics
  // ==========================================================================

  static Class simpleFissionSpectrumFunctionTestCaseClass;

  /**
   * Resolves a class by name for main, turning the checked ClassNotFoundException into the
   * unchecked NoClassDefFoundError so callers need no try block.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
