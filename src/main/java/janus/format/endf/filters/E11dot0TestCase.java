package janus.format.endf.filters;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 *  Tests for E11dot0 class
 *
 * @see  E11dot0
 */
public class E11dot0TestCase extends TestCase {
    /**
     * Holds the test class once it has been looked up, so main resolves the name only on its first
     * call.
     */
    private static Class testCaseClass;


    /**
     *  Initializes a new instance of <code>E11dot0TestCase</code> class.
     */
    public E11dot0TestCase() { super(); }


    /**
     *  Initializes a new instance of <code>E11dot0TestCase</code> class.
     *
     *@param  name  the test's name
     */
    public E11dot0TestCase(String name) { super(name); }


    /**
     *  Assert that the string <code>s</code> corresponds to the expected value.
     *
     *@param  s    the <code>String</code> representation of the expected value.
     *@param  val  the expected value.
     */
    private void assertE11dot0(String s, double val) {
        // A delta of zero demands exact equality, so any rounding difference in the parser fails
        // the test.
        double delta = 0.0;
        double a;
        try {
            a = E11dot0.parse(s);
            assertEquals("<" + s + ">", val, a, delta);
            // Each value is parsed again with blanks added before, after and on both sides.
            // Surrounding blanks must never change the result.
            a = E11dot0.parse("  " + s);
            assertEquals("<  " + s + ">", val, a, delta);
            a = E11dot0.parse(s + " ");
            assertEquals("<" + s + "  >", val, a, delta);
            a = E11dot0.parse("  " + s + "  ");
            assertEquals("<  " + s + "  >", val, a, delta);
        } catch (NumberFormatException nfe) {
            fail(s + " NFE:" + nfe.getMessage());
        }
    }


    /**
     *  Runs the test case.
     *
     *@param  args  ignored.
     */
    public static void main(String[] args) {
        TestRunner ui = new TestRunner();
        String[] list = new String[1];
        // Looking the class up by name goes through loadClass, which turns a missing class into
        // NoClassDefFoundError.
        list[0] = (testCaseClass == null ? (testCaseClass = loadClass("janus.format.endf.filters.E11dot0TestCase")) : testCaseClass).getName();
        ui.start(list);
    }


    /**
     *  Set up the test environment.
     */
    public void setUp() {}


    /**
     *  Test erroneous strings
     */
    public void testBadDoubles() {
        String[] tests = {
            "a",
            " 12..34",
            "12EE3",
            "12+-3"
        };
        // Each entry must raise NumberFormatException. Reaching fail means the parser accepted it.
        for (int i = 0; i < tests.length; i++) {
            try {
                E11dot0.parse(tests[i]);
                fail(tests[i] + " shoudl throw NFE");
            } catch (NumberFormatException nfe) {}
        }
    }


    /**
     *  Test ENDF style doubles
     */
    public void testENDFDoubles() {
        assertE11dot0("", 0.0);
        // ENDF style may drop the 'E' before a signed exponent: "2.34-1" is 2.34 × 10^-1 = 0.234.
        // Blanks may sit between mantissa, sign and exponent. In "1.2      3" a lone exponent
        // without a sign counts as positive, giving 1.2 × 10^3 = 1200.
        assertE11dot0("1+2", 100.0);
        assertE11dot0("2.34-1", 0.234);
        assertE11dot0("1.000000-5", 1E-5);
        assertE11dot0("0001.000-5", 1E-5);
        assertE11dot0("0001.00-05", 1E-5);
        assertE11dot0("0001.00- 5", 1E-5);
        assertE11dot0("0001.0 - 5", 1E-5);
        assertE11dot0("0.0    + 0", 0.0);
        assertE11dot0("0.0      0", 0.0);
        assertE11dot0("1.2      3", 1200.0);
    }


    /**
     *  Test standard java format doubles
     */
    public void testStandardDoubles() {
        String[] tests = {
            "0",
            "0.0",
            "0.",
            "0E0",
            "0.0E0",
            "1",
            "1.0",
            "001",
            "01.0",
            "1.",
            "1.0E0",
            "1.0E+0",
            "1E-0",
            "1E4",
            "123.5E3",
            "1E-5",
            "  2",
            "  3E0  ",
            "4.5  "
        };
        // Double.parseDouble is the reference, so every entry must also be valid Java syntax. The
        // two results must match exactly.
        for (int i = 0; i < tests.length; i++) {
            double d1 = Double.parseDouble(tests[i]);
            double d2 = E11dot0.parse(tests[i]);
            assertEquals("[" + tests[i] + "]", d1, d2, 0.0);
        }
    }


    /**
     *  Test EXFOR style doubles
     */
    public void testEXFORDoubles()  {
        // Every string here is 11 characters, with the number placed anywhere in the field.
        assertE11dot0("0.14       ", 0.14);
        assertE11dot0("       0.14", 0.14);
        assertE11dot0("   0.14    ", 0.14);
        assertE11dot0("  +0.14    ", 0.14);
        assertE11dot0("  -0.14    ", -0.14);
        assertE11dot0("-.14       ", -0.14);
        assertE11dot0(" +0.014E+01", 0.14);
        assertE11dot0("  0.0014E+2", 0.14);
        assertE11dot0("   0.0014E2", 0.14);
        assertE11dot0("   .0014E+2", 0.14);
        assertE11dot0(" -0.140E+00", -0.14);
        assertE11dot0("     1.4E-1", 0.14);
        assertE11dot0("      1.4-1", 0.14);
        assertE11dot0(" 1.40   E-1", 0.14);
        assertE11dot0("  14.      ", 14.0);
    }


    /**
     *  Loads a class.
     *
     *@param  className             the fully-qualified class name.
     *@throws  NoClassDefFoundError  when the class is not found.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so that main, the only caller, needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
