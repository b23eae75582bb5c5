package janus.format.endf.data;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

/**
 * Represents a test case for <code>ENDF_ConstantFunction</code> class.
 */

public class ENDF_ConstantFunctionTestCase extends ComputableFunctionTestSupport {
    // ==== Static fields ====
    private static final double CONSTANT = 3.0;
    // cached class of this test case, looked up lazily
    static Class testCaseClass;

    /**
     * Runs this test case in the Swing test runner.
     */
    public static void main(String[] args) {
        (new TestRunner()).start(new String[] {testCaseClass!=null ? testCaseClass.getName() : (testCaseClass=ENDF_ConstantFunctionTestCase.classForName("janus.format.endf.data.ENDF_ConstantFunctionTestCase")).getName()});
    }

    // ==== Constructors and initialization ====
    // ========= ComputableFunctionTestSupport =========
    public ENDF_ConstantFunctionTestCase() {
    }
    
    /**
     * Constructor.
     * @param name      the name of the <code>TestCase</code>
     */
    public ENDF_ConstantFunctionTestCase(String name) {
        // The name is passed on to the superclass to identify this test case.
        super(name);
    }
    
    /**
     * Prepare the environment for testing the <code>ENDF_ConstantFunction</code>.
     */
    public void setUp() {
        // creates a new function
        function = new ENDF_ConstantFunction(new Variable[] {Variable.E, Variable.MU},
            new DoubleRange[] { new DoubleRange(0.00001, 20000000.0), new DoubleRange(-1.0, 1.0) }, CONSTANT);
    }
    
    // ==== REST API (interfaces implementations, openings) ====
    // ========= ENDF_Function =========
    /**
     * Performs a consistency check between the <code>getRange</code> method and the range of the function
     * (obtained by <code>getY</code> method).
     */
    public void testConsistency_Range_AvailableValues() {
        // Relies on the function built in setUp, with E in [1.0E-5, 2.0E7], MU in [-1.0, 1.0] and
        // value 3.0.
        this.assertConsistencyRangeAvailableValues(new boolean[] {true, false});
    }

    public void testConsistency_Range_BiPoint() {
        // Same flag array as the available-values check, so both consistency checks cover E and MU
        // alike.
        this.assertConsistencyRangeYBiPoint(new boolean[] {true, false});
    }

    /**
     * Tests the behaviour of the <code>getVariableAvailableValues</code> method.
     */
    public void testGetVariableAvailableValues() {
        // internal definitions
        final FunctionVariableValues FULL_VALUES = FunctionVariableValues.FULL;
        // The last two arguments are E and MU. In the notes, NaN marks a variable left unset and X
        // a fixed value. X is not a function variable, so it gets FULL unless a fixed E or MU is
        // out of range, e.g. MU=-2.0 or E=3.0E7 gives EMPTY. A fixed E is skipped when E itself is
        // requested, but the same E=1.0E-6 empties the MU result.
        final FunctionVariableValues EMPTY_VALUES = FunctionVariableValues.EMPTY;

        // basics tests
        this.assertGetVariableAvailableValues(Variable.X, FULL_VALUES, Double.NaN, Double.NaN);
        // NaN  X0.0
        this.assertGetVariableAvailableValues(Variable.X, FULL_VALUES, Double.NaN, 0.0);
        // NaN 
        this.assertGetVariableAvailableValues(Variable.X, EMPTY_VALUES, Double.NaN, -2.0);
        // X10000.0 NaN
        this.assertGetVariableAvailableValues(Variable.X, FULL_VALUES, 10000.0, Double.NaN);
        // X3.0E7 NaN
        this.assertGetVariableAvailableValues(Variable.X, EMPTY_VALUES, 3.0E+7, Double.NaN);
        // X10000.0 X0.0
        this.assertGetVariableAvailableValues(Variable.X, FULL_VALUES, 10000.0, 0.0);
        // X3.0E8 X0.0
        this.assertGetVariableAvailableValues(Variable.X, EMPTY_VALUES, 3.0E+8, 0.0);
        // X10000.0 X2.0
        this.assertGetVariableAvailableValues(Variable.X, EMPTY_VALUES, 10000.0, 2.0);
        // X3.0E8
        this.assertGetVariableAvailableValues(Variable.X, EMPTY_VALUES, 3.0E+8, -20.0);

        // normal function with a good (E, MU)
        // (0.00001, 20000000.0)
        final FunctionVariableValues eValues = new FunctionVariableValues(0.00001, 20000000.0);
        // NaN  NaN
        this.assertGetVariableAvailableValues(Variable.E, eValues, Double.NaN, Double.NaN);
        // NaN  X0.0
        this.assertGetVariableAvailableValues(Variable.E, eValues, Double.NaN, 0.0);
        // NaN  X2.0
        this.assertGetVariableAvailableValues(Variable.E, EMPTY_VALUES, Double.NaN, 2.0);
        // X10000.0 NaN
        this.assertGetVariableAvailableValues(Variable.E, eValues, 10000.0, Double.NaN);
        // X1.0E-6 NaN
        this.assertGetVariableAvailableValues(Variable.E, eValues, 1.0E-6, Double.NaN);
        // X10000.0 X0.0
        this.assertGetVariableAvailableValues(Variable.E, eValues, 10000.0, 0.0);
        // X10000.0 X2.0
        this.assertGetVariableAvailableValues(Variable.E, EMPTY_VALUES, 10000.0, 2.0);

        // normal function with a good (E, MU)
        // (-1.0, 1.0)
        final FunctionVariableValues muValues = new FunctionVariableValues(-1.0, 1.0);
        // NaN  NaN
        this.assertGetVariableAvailableValues(Variable.MU, muValues, Double.NaN, Double.NaN);
        // NaN  X0.0
        this.assertGetVariableAvailableValues(Variable.MU, muValues, Double.NaN, 0.0);
        // NaN  X2.0
        this.assertGetVariableAvailableValues(Variable.MU, muValues, Double.NaN, 2.0);
        // X10000.0 NaN
        this.assertGetVariableAvailableValues(Variable.MU, muValues, 10000.0, Double.NaN);
        // X1.0E-6 NaN
        this.assertGetVariableAvailableValues(Variable.MU, EMPTY_VALUES, 1.0E-6, Double.NaN);
        // X10000.0 X0.0
        this.assertGetVariableAvailableValues(Variable.MU, muValues, 10000.0, 0.0);
        // X3.0E7 X1.0
        this.assertGetVariableAvailableValues(Variable.MU, EMPTY_VALUES, 3.0E+7, 1.0);
    }

    /**
     * Mirrors the available-values test case for case, with the same E and MU values and the same
     * outcomes expressed as DoubleRange.
     */
    public void testGetVariableRange() {
        // internal definitions
        final DoubleRange FULL_RANGE = new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        // Empty is the no-argument DoubleRange, the same value the function builds when a fixed
        // value is out of range.
        final DoubleRange EMPTY_RANGE = new DoubleRange();

        // basics tests
        this.assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN, Double.NaN);
        // NaN  X0.0
        this.assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN, 0.0);
        // NaN 
        this.assertGetVariableRange(Variable.X, EMPTY_RANGE, Double.NaN, -2.0);
        // X10000.0 NaN
        this.assertGetVariableRange(Variable.X, FULL_RANGE, 10000.0, Double.NaN);
        // X3.0E7 NaN
        this.assertGetVariableRange(Variable.X, EMPTY_RANGE, 3.0E+7, Double.NaN);
        // X10000.0 X0.0
        this.assertGetVariableRange(Variable.X, FULL_RANGE, 10000.0, 0.0);
        // X3.0E8 X0.0
        this.assertGetVariableRange(Variable.X, EMPTY_RANGE, 3.0E+8, 0.0);
        // X10000.0 X2.0
        this.assertGetVariableRange(Variable.X, EMPTY_RANGE, 10000.0, 2.0);
        // X3.0E8
        this.assertGetVariableRange(Variable.X, EMPTY_RANGE, 3.0E+8, -20.0);

        // normal function with a good (E, MU)
        // (0.00001, 20000000.0)
        final DoubleRange eRange = new DoubleRange(0.00001, 20000000.0);
        // NaN  NaN
        this.assertGetVariableRange(Variable.E, eRange, Double.NaN, Double.NaN);
        // NaN  X0.0
        this.assertGetVariableRange(Variable.E, eRange, Double.NaN, 0.0);
        // NaN  X2.0
        this.assertGetVariableRange(Variable.E, EMPTY_RANGE, Double.NaN, 2.0);
        // X10000.0 NaN
        this.assertGetVariableRange(Variable.E, eRange, 10000.0, Double.NaN);
        // X1.0E-6 NaN
        this.assertGetVariableRange(Variable.E, eRange, 1.0E-6, Double.NaN);
        // X10000.0 X0.0
        this.assertGetVariableRange(Variable.E, eRange, 10000.0, 0.0);
        // X10000.0 X2.0
        this.assertGetVariableRange(Variable.E, EMPTY_RANGE, 10000.0, 2.0);

        // normal function with a good (E, MU)
        // (-1.0, 1.0)
        final DoubleRange muRange = new DoubleRange(-1.0, 1.0);
        // NaN  NaN
        this.assertGetVariableRange(Variable.MU, muRange, Double.NaN, Double.NaN);
        // NaN  X0.0
        this.assertGetVariableRange(Variable.MU, muRange, Double.NaN, 0.0);
        // NaN  X2.0
        this.assertGetVariableRange(Variable.MU, muRange, Double.NaN, 2.0);
        // X10000.0 NaN
        this.assertGetVariableRange(Variable.MU, muRange, 10000.0, Double.NaN);
        // X1.0E-6 NaN
        this.assertGetVariableRange(Variable.MU, EMPTY_RANGE, 1.0E-6, Double.NaN);
        // X10000.0 X0.0
        this.assertGetVariableRange(Variable.MU, muRange, 10000.0, 0.0);
        // X3.0E7 X1.0
        this.assertGetVariableRange(Variable.MU, EMPTY_RANGE, 3.0E+7, 1.0);
    }

    /**
     * Tests the behaviour of the <code>getY</code>  method.
     */
    public void testGetY() {
        // E
        double E = 1.0E-06;
        // NaN
        this.assertGetY(Double.NaN, E, -1.1);
        // NaN
        this.assertGetY(Double.NaN, E, -1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 0.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.1);

        // E
        E = 1.0E-05;
        // NaN
        this.assertGetY(Double.NaN, E, -1.1);
        // CONSTANT
        this.assertGetY(CONSTANT, E, -1.0);
        // CONSTANT
        this.assertGetY(CONSTANT, E, 0.0);
        // CONSTANT
        this.assertGetY(CONSTANT, E, 1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.1);

        // E
        E = 10000.0;
        // NaN
        this.assertGetY(Double.NaN, E, -1.1);
        // CONSTANT
        this.assertGetY(CONSTANT, E, -1.0);
        // CONSTANT
        this.assertGetY(CONSTANT, E, 0.0);
        // CONSTANT
        this.assertGetY(CONSTANT, E, 1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.1);

        // E
        E = 20000000.0;
        // NaN
        this.assertGetY(Double.NaN, E, -1.1);
        // CONSTANT
        this.assertGetY(CONSTANT, E, -1.0);
        // CONSTANT
        this.assertGetY(CONSTANT, E, 0.0);
        // CONSTANT
        this.assertGetY(CONSTANT, E, 1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.1);

        // E
        E = 3.0E+7;
        // NaN
        this.assertGetY(Double.NaN, E, -1.1);
        // NaN
        this.assertGetY(Double.NaN, E, -1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 0.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.0);
        // NaN
        this.assertGetY(Double.NaN, E, 1.1);
    }

    /**
     * Tests the behaviour of the <code>getYBiPoint</code>  method.
     */
    public void testGetYBiPoint() {
        // normal function with good parameters
        // MU
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 10000.0, 0.0);
        // MU
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 10000.0, -1.0);
        // MU
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 10000.0, 1.0);
        // E
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 1.0E-5, 0.0);
        // E
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 2.0E+7, 0.0);
        // E
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 1.0E-5, -1.0);
        // E
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 2.0E+7, -1.0);
        // E
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 1.0E-5, 1.0);
        // E
        this.assertGetYBiPoint(new BiPoint(CONSTANT), 2.0E+7, 1.0);
    }


    // -------------------- Package functions --------------------
    /**
     * Internal use.
     * Wraps <code>Class.forName(className)</code>, turning a <code>ClassNotFoundException</code>
     * into a <code>NoClassDefFoundError</code>.
     */
    static Class classForName(String className) {
        // Used by main to resolve this class by name; the result is cached in testCaseClass.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // The checked exception becomes an Error so main needs no throws clause. Only the
            // message is kept; the exception is not attached as cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
