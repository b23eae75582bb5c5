/*
 * Checks how NubaseSpinParity reads spin/parity strings such as "1/2-", "(0,1)(-#)" or "fsmix".
 * Each of the four test methods runs the same list of input strings through one accessor: parity
 * sign, numeric spin, isomeric-mixture flag or systematic-trends flag. A private helper builds a
 * fresh NubaseSpinParity from each string, calls one getter and asserts the expected value, using
 * the input string as the failure message. No state is shared between strings or tests, and main
 * starts the JUnit Swing runner on this class.
 */
package janus.format.nubase.data;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 *  Class used to test NubaseSpinParity class.
**/
public class NubaseSpinParityTestCase extends TestCase {

    /**
     * The no-argument constructor leaves the JUnit test name unset; the named constructor passes
     * the name to TestCase, which uses it to choose the single test method to run.
     */
    public NubaseSpinParityTestCase() { }

    public NubaseSpinParityTestCase(String name) { super(name); }

    /**
     * Builds a new instance for every string, so one parse cannot affect the next; the string
     * doubles as the assertion message, so a failure shows which input broke.
     */
    private void assertGetParity(int parity, String s)
    {
        // Compares as int, so expected parity must be exactly -1, 0 or +1, as in the constants of
        // testGetParity.
        assertEquals(s, parity, new NubaseSpinParity(s).getParity());
    }

    /**
     * Spin is a double that is NaN when no single value can be read, which needs different
     * handling from ordinary numbers.
     */
    private void assertGetSpinDouble(double spin, String s)
    {
        double spinRead = new NubaseSpinParity(s).getSpinDouble();
        // NaN never compares equal to anything, itself included, so a NaN expectation is checked
        // with Double.isNaN rather than assertEquals.
        if (Double.isNaN(spin))
            assertTrue(s + " expect NaN", Double.isNaN(spinRead));
        else
            assertEquals(s, spin, spinRead, 0);
    }

    private void assertIsIsomericMixture(boolean expect, String s)
    {
        // Mixture strings only set a boolean flag; the helper checks nothing but that flag.
        assertEquals(s, expect, new NubaseSpinParity(s).isIsomericMixture());
    }

    private void assertIsSystematicTrends(boolean expect, String s)
    {
        // Same pattern as the other helpers, applied to the systematic-trends flag.
        assertEquals(s, expect, new NubaseSpinParity(s).isSystematicTrends());
    }

    public static void main(String[] args) {
        // Hands the class name to the Swing TestRunner, which loads and runs every test method in
        // a GUI window.
        new TestRunner().start(new String[] { NubaseSpinParityTestCase.class.getName() });
    }

    /**
     * Empty because each helper builds its own instance, so there is no shared fixture to prepare.
     */
    public void setUp() { }

    /**
     *  Test basic options for NubaseSpinParity.
     */
    public void testGetParity() {
        // Expected parity codes: Z for no or undecided parity, P for positive, N for negative.
        int Z = 0, P = +1, N = -1;

        // A bare sign with no spin still gives a parity, P here; testGetSpinDouble expects NaN for
        // the same string.
        assertGetParity(P, "(+)");
        assertGetParity(Z, "(0)");
        // A sign outside the parentheses applies to the whole entry: "(0)" alone gives Z, but
        // "(0)-" gives N.
        assertGetParity(N, "(0)-");
        assertGetParity(P, "(0+)");
        assertGetParity(Z, "(0,1)");
        // The sign may sit in its own parenthesised group with a '#', as in "(-#)", and still sets
        // the parity.
        assertGetParity(N, "(0,1)(-#)");
        assertGetParity(Z, "(0,1,2)");
        assertGetParity(N, "(0-)");
        // Unsigned members do not cancel a sign: "(0-,1,2-)" has two minus signs and one unsigned
        // value, and gives N.
        assertGetParity(N, "(0-,1,2-)");
        assertGetParity(N, "(0-,1-,2-)");
        assertGetParity(N, "(1)(-#)");
        assertGetParity(P, "(1)+");
        assertGetParity(N, "(1)-");
        assertGetParity(P, "(1+ to 4+)");
        assertGetParity(P, "(1+)");
        // Conflicting signs in one list give Z: "(1+,0-)" mixes + and -, while "(1+,2+)" on the
        // next line gives P.
        assertGetParity(Z, "(1+,0-)");
        assertGetParity(P, "(1+,2+)");
        assertGetParity(P, "(1+,2+,3+)");
        assertGetParity(Z, "(1+,2-)");
        assertGetParity(N, "(1,0)(-#)");
        assertGetParity(P, "(1,2,3)+");
        assertGetParity(N, "(1-)");
        assertGetParity(N, "(1-,2-)");
        assertGetParity(N, "(1/2)(-#)");
        assertGetParity(P, "(1/2)+");
        assertGetParity(N, "(1/2)-");
        assertGetParity(P, "(1/2+)");
        assertGetParity(P, "(1/2+,3/2+)");
        assertGetParity(P, "(1/2,3/2)+");
        assertGetParity(P, "(1/2,3/2,5/2)+");
        assertGetParity(N, "(1/2,3/2,5/2)-");
        assertGetParity(N, "(1/2-)");
        assertGetParity(N, "(10#)-");
        assertGetParity(N, "(10)(-#)");
        assertGetParity(P, "(10)+");
        assertGetParity(N, "(10)-");
        assertGetParity(P, "(10+)");
        assertGetParity(N, "(10,11)(-#)");
        assertGetParity(N, "(10,11-)");
        assertGetParity(N, "(10-)");
        assertGetParity(P, "(13/2)+");
        assertGetParity(P, "(13/2+)");
        assertGetParity(N, "(17/2-)");
        assertGetParity(P, "(19)+");
        assertGetParity(P, "(19/2+)");
        // A range written with ".." or "to" takes parity from its endpoints when both share a
        // sign.
        assertGetParity(P, "(19/2+..23/2+)");
        assertGetParity(N, "(19/2-)");
        assertGetParity(N, "(2#)-");
        assertGetParity(N, "(27/2-)");
        assertGetParity(P, "(29/2)+");
        // Signs are also read after bound markers: "(<7+)" gives P, while "(>3)" with no sign
        // gives Z.
        assertGetParity(P, "(<7+)");
        assertGetParity(Z, "(>3)");
        assertGetParity(P, "(>3)(+#)");
        assertGetParity(Z, "(>5)");
        assertGetParity(Z, "0");
        assertGetParity(P, "0(+#)");
        assertGetParity(P, "0(+)");
        assertGetParity(N, "0(-)");
        // An unparenthesised comma list with every member negative, some in "(-)", gives N.
        assertGetParity(N, "0(-),1(-),2-");
        assertGetParity(P, "0+");
        assertGetParity(P, "0+#");
        assertGetParity(N, "0-");
        assertGetParity(N, "0-#");
        assertGetParity(Z, "1");
        assertGetParity(P, "1(+)");
        assertGetParity(N, "1(-#)");
        assertGetParity(N, "1(-)");
        assertGetParity(P, "1+");
        assertGetParity(P, "1+#");
        assertGetParity(N, "1-");
        assertGetParity(N, "1-#");
        assertGetParity(N, "1-,2-");
        assertGetParity(P, "1/2(+#)");
        assertGetParity(P, "1/2(+)");
        assertGetParity(N, "1/2(-#)");
        assertGetParity(N, "1/2(-)");
        assertGetParity(P, "1/2+");
        assertGetParity(P, "1/2+#");
        assertGetParity(N, "1/2-");
        assertGetParity(N, "1/2- to 9/2-");
        assertGetParity(N, "1/2-#");
        assertGetParity(P, "10+");
        assertGetParity(P, "10+#");
        assertGetParity(N, "10-");
        assertGetParity(N, "10-#");
        assertGetParity(N, "11-");
        assertGetParity(N, "11-#");
        assertGetParity(Z, ">15");
        assertGetParity(Z, ">16");
        assertGetParity(Z, ">3");
        assertGetParity(P, ">4+");
        // Word entries such as "am", "high" or "mix" give Z unless a sign follows, as in "low(+#)"
        // below, which gives P.
        assertGetParity(Z, "am");
        assertGetParity(Z, "fsmix");
        assertGetParity(Z, "high");
        assertGetParity(Z, "high#");
        assertGetParity(Z, "low");
        assertGetParity(Z, "low#");
        assertGetParity(P, "low(+#)");
        assertGetParity(Z, "mix");
        assertGetParity(Z, "spmix");
    }

    /**
     *  Test basic options for NubaseSpinParity.
     */
    public void testGetSpinDouble() {
        // Named local so the NaN expectations read like the numeric ones; the helper detects them
        // with Double.isNaN.
        double NaN = Double.NaN;

        // A sign with no number yields NaN spin.
        assertGetSpinDouble(NaN, "(+)");
        assertGetSpinDouble(0, "(0)");
        assertGetSpinDouble(0, "(0)-");
        assertGetSpinDouble(0, "(0+)");
        // Any list of several spins, with or without signs, yields NaN, because no single value
        // can be chosen.
        assertGetSpinDouble(NaN, "(0,1)");
        assertGetSpinDouble(NaN, "(0,1)(-#)");
        assertGetSpinDouble(NaN, "(0,1,2)");
        assertGetSpinDouble(0.0, "(0-)");
        assertGetSpinDouble(NaN, "(0-,1,2-)");
        assertGetSpinDouble(NaN, "(0-,1-,2-)");
        // Trailing groups such as "(-#)" do not disturb the spin: "(1)(-#)" still reads 1.0.
        assertGetSpinDouble(1.0, "(1)(-#)");
        assertGetSpinDouble(1.0, "(1)+");
        assertGetSpinDouble(1.0, "(1)-");
        // Ranges yield NaN too, here with "to" and later with ".." in "(19/2+..23/2+)".
        assertGetSpinDouble(NaN, "(1+ to 4+)");
        assertGetSpinDouble(1.0, "(1+)");
        assertGetSpinDouble(NaN, "(1+,0-)");
        assertGetSpinDouble(NaN, "(1+,2+)");
        assertGetSpinDouble(NaN, "(1+,2+,3+)");
        assertGetSpinDouble(NaN, "(1+,2-)");
        assertGetSpinDouble(NaN, "(1,0)(-#)");
        assertGetSpinDouble(NaN, "(1,2,3)+");
        assertGetSpinDouble(1.0, "(1-)");
        assertGetSpinDouble(NaN, "(1-,2-)");
        // Fractions are divided out: "1/2" reads 0.5.
        assertGetSpinDouble(0.5, "(1/2)(-#)");
        assertGetSpinDouble(0.5, "(1/2)+");
        assertGetSpinDouble(0.5, "(1/2)-");
        assertGetSpinDouble(0.5, "(1/2+)");
        assertGetSpinDouble(NaN, "(1/2+,3/2+)");
        assertGetSpinDouble(NaN, "(1/2,3/2)+");
        assertGetSpinDouble(NaN, "(1/2,3/2,5/2)+");
        assertGetSpinDouble(NaN, "(1/2,3/2,5/2)-");
        assertGetSpinDouble(0.5, "(1/2-)");
        assertGetSpinDouble(10.0, "(10#)-");
        assertGetSpinDouble(10.0, "(10)(-#)");
        assertGetSpinDouble(10.0, "(10)+");
        assertGetSpinDouble(10.0, "(10)-");
        assertGetSpinDouble(10.0, "(10+)");
        assertGetSpinDouble(NaN, "(10,11)(-#)");
        assertGetSpinDouble(NaN, "(10,11-)");
        assertGetSpinDouble(10.0, "(10-)");
        // "13/2" is read as 13 divided by 2, giving 6.5.
        assertGetSpinDouble(6.5, "(13/2)+");
        assertGetSpinDouble(6.5, "(13/2+)");
        // Written as 17.0/2 so Java does floating-point division and gets 8.5; integer 17/2 would
        // give 8.
        assertGetSpinDouble(17.0/2, "(17/2-)");
        assertGetSpinDouble(19.0, "(19)+");
        assertGetSpinDouble(19.0/2, "(19/2+)");
        assertGetSpinDouble(NaN, "(19/2+..23/2+)");
        assertGetSpinDouble(19.0/2, "(19/2-)");
        assertGetSpinDouble(2.0, "(2#)-");
        assertGetSpinDouble(27.0/2, "(27/2-)");
        assertGetSpinDouble(29.0/2, "(29/2)+");
        // A bound keeps its number: "(<7+)" reads 7.0 and ">3" reads 3.0, with the < or > marker
        // dropped.
        assertGetSpinDouble(7.0, "(<7+)");
        assertGetSpinDouble(3.0, "(>3)");
        assertGetSpinDouble(3.0, "(>3)(+#)");
        assertGetSpinDouble(5.0, "(>5)");
        assertGetSpinDouble(0.0, "0");
        assertGetSpinDouble(0.0, "0(+#)");
        assertGetSpinDouble(0.0, "0(+)");
        assertGetSpinDouble(0.0, "0(-)");
        // An unparenthesised comma list is still a list and yields NaN, like the parenthesised
        // ones.
        assertGetSpinDouble(NaN, "0(-),1(-),2-");
        assertGetSpinDouble(0.0, "0+");
        assertGetSpinDouble(0.0, "0+#");
        assertGetSpinDouble(0.0, "0-");
        assertGetSpinDouble(0.0, "0-#");
        assertGetSpinDouble(1.0, "1");
        assertGetSpinDouble(1.0, "1(+)");
        assertGetSpinDouble(1.0, "1(-#)");
        assertGetSpinDouble(1.0, "1(-)");
        assertGetSpinDouble(1.0, "1+");
        assertGetSpinDouble(1.0, "1+#");
        assertGetSpinDouble(1.0, "1-");
        assertGetSpinDouble(1.0, "1-#");
        assertGetSpinDouble(NaN, "1-,2-");
        assertGetSpinDouble(0.5, "1/2(+#)");
        assertGetSpinDouble(0.5, "1/2(+)");
        assertGetSpinDouble(0.5, "1/2(-#)");
        assertGetSpinDouble(0.5, "1/2(-)");
        assertGetSpinDouble(0.5, "1/2+");
        assertGetSpinDouble(0.5, "1/2+#");
        assertGetSpinDouble(0.5, "1/2-");
        // Unlike "1/2-" or "1/2-#" nearby, this range yields NaN.
        assertGetSpinDouble(NaN, "1/2- to 9/2-");
        assertGetSpinDouble(0.5, "1/2-#");
        assertGetSpinDouble(10.0, "10+");
        assertGetSpinDouble(10.0, "10+#");
        assertGetSpinDouble(10.0, "10-");
        assertGetSpinDouble(10.0, "10-#");
        assertGetSpinDouble(11.0, "11-");
        assertGetSpinDouble(11.0, "11-#");
        assertGetSpinDouble(15.0, ">15");
        assertGetSpinDouble(16.0, ">16");
        assertGetSpinDouble(3.0, ">3");
        assertGetSpinDouble(4.0, ">4+");
        // Word entries carry no number, so every one of them yields NaN.
        assertGetSpinDouble(NaN, "am");
        assertGetSpinDouble(NaN, "fsmix");
        assertGetSpinDouble(NaN, "high");
        assertGetSpinDouble(NaN, "high#");
        assertGetSpinDouble(NaN, "low");
        assertGetSpinDouble(NaN, "low#");
        assertGetSpinDouble(NaN, "low(+#)");
        assertGetSpinDouble(NaN, "mix");
        assertGetSpinDouble(NaN, "spmix");
    }

    /**
     *  Test basic options for NubaseSpinParity.
     */
    public void testIsIsomericMixture() {
        // Declared final here, unlike the matching locals in testIsSystematicTrends; the values
        // are the same.
        final boolean T = true, F = false;

        // Most strings expect false; in this list only "fsmix", "mix" and "spmix" expect true.
        assertIsIsomericMixture(F, "(+)");
        assertIsIsomericMixture(F, "(0)");
        assertIsIsomericMixture(F, "(0)-");
        assertIsIsomericMixture(F, "(0+)");
        assertIsIsomericMixture(F, "(0,1)");
        assertIsIsomericMixture(F, "(0,1)(-#)");
        assertIsIsomericMixture(F, "(0,1,2)");
        assertIsIsomericMixture(F, "(0-)");
        assertIsIsomericMixture(F, "(0-,1,2-)");
        assertIsIsomericMixture(F, "(0-,1-,2-)");
        assertIsIsomericMixture(F, "(1)(-#)");
        assertIsIsomericMixture(F, "(1)+");
        assertIsIsomericMixture(F, "(1)-");
        assertIsIsomericMixture(F, "(1+ to 4+)");
        assertIsIsomericMixture(F, "(1+)");
        assertIsIsomericMixture(F, "(1+,0-)");
        assertIsIsomericMixture(F, "(1+,2+)");
        assertIsIsomericMixture(F, "(1+,2+,3+)");
        assertIsIsomericMixture(F, "(1+,2-)");
        assertIsIsomericMixture(F, "(1,0)(-#)");
        assertIsIsomericMixture(F, "(1,2,3)+");
        assertIsIsomericMixture(F, "(1-)");
        assertIsIsomericMixture(F, "(1-,2-)");
        assertIsIsomericMixture(F, "(1/2)(-#)");
        assertIsIsomericMixture(F, "(1/2)+");
        assertIsIsomericMixture(F, "(1/2)-");
        assertIsIsomericMixture(F, "(1/2+)");
        assertIsIsomericMixture(F, "(1/2+,3/2+)");
        assertIsIsomericMixture(F, "(1/2,3/2)+");
        assertIsIsomericMixture(F, "(1/2,3/2,5/2)+");
        assertIsIsomericMixture(F, "(1/2,3/2,5/2)-");
        assertIsIsomericMixture(F, "(1/2-)");
        assertIsIsomericMixture(F, "(10#)-");
        assertIsIsomericMixture(F, "(10)(-#)");
        assertIsIsomericMixture(F, "(10)+");
        assertIsIsomericMixture(F, "(10)-");
        assertIsIsomericMixture(F, "(10+)");
        assertIsIsomericMixture(F, "(10,11)(-#)");
        assertIsIsomericMixture(F, "(10,11-)");
        assertIsIsomericMixture(F, "(10-)");
        assertIsIsomericMixture(F, "(13/2)+");
        assertIsIsomericMixture(F, "(13/2+)");
        assertIsIsomericMixture(F, "(17/2-)");
        assertIsIsomericMixture(F, "(19)+");
        assertIsIsomericMixture(F, "(19/2+)");
        assertIsIsomericMixture(F, "(19/2+..23/2+)");
        assertIsIsomericMixture(F, "(19/2-)");
        assertIsIsomericMixture(F, "(2#)-");
        assertIsIsomericMixture(F, "(27/2-)");
        assertIsIsomericMixture(F, "(29/2)+");
        assertIsIsomericMixture(F, "(<7+)");
        assertIsIsomericMixture(F, "(>3)");
        assertIsIsomericMixture(F, "(>3)(+#)");
        assertIsIsomericMixture(F, "(>5)");
        assertIsIsomericMixture(F, "0");
        assertIsIsomericMixture(F, "0(+#)");
        assertIsIsomericMixture(F, "0(+)");
        assertIsIsomericMixture(F, "0(-)");
        assertIsIsomericMixture(F, "0(-),1(-),2-");
        assertIsIsomericMixture(F, "0+");
        assertIsIsomericMixture(F, "0+#");
        assertIsIsomericMixture(F, "0-");
        assertIsIsomericMixture(F, "0-#");
        assertIsIsomericMixture(F, "1");
        assertIsIsomericMixture(F, "1(+)");
        assertIsIsomericMixture(F, "1(-#)");
        assertIsIsomericMixture(F, "1(-)");
        assertIsIsomericMixture(F, "1+");
        assertIsIsomericMixture(F, "1+#");
        assertIsIsomericMixture(F, "1-");
        assertIsIsomericMixture(F, "1-#");
        assertIsIsomericMixture(F, "1-,2-");
        assertIsIsomericMixture(F, "1/2(+#)");
        assertIsIsomericMixture(F, "1/2(+)");
        assertIsIsomericMixture(F, "1/2(-#)");
        assertIsIsomericMixture(F, "1/2(-)");
        assertIsIsomericMixture(F, "1/2+");
        assertIsIsomericMixture(F, "1/2+#");
        assertIsIsomericMixture(F, "1/2-");
        assertIsIsomericMixture(F, "1/2- to 9/2-");
        assertIsIsomericMixture(F, "1/2-#");
        assertIsIsomericMixture(F, "10+");
        assertIsIsomericMixture(F, "10+#");
        assertIsIsomericMixture(F, "10-");
        assertIsIsomericMixture(F, "10-#");
        assertIsIsomericMixture(F, "11-");
        assertIsIsomericMixture(F, "11-#");
        assertIsIsomericMixture(F, ">15");
        assertIsIsomericMixture(F, ">16");
        assertIsIsomericMixture(F, ">3");
        assertIsIsomericMixture(F, ">4+");
        // "am" is also a word entry but expects false, so the flag does not simply mark any word
        // entry.
        assertIsIsomericMixture(F, "am");
        // One of only three true cases, next to "mix" and "spmix" below.
        assertIsIsomericMixture(T, "fsmix");
        assertIsIsomericMixture(F, "high");
        assertIsIsomericMixture(F, "high#");
        assertIsIsomericMixture(F, "low");
        assertIsIsomericMixture(F, "low#");
        assertIsIsomericMixture(F, "low(+#)");
        assertIsIsomericMixture(T, "mix");
        assertIsIsomericMixture(T, "spmix");
    }

    /**
     *  Test basic options for NubaseSpinParity.
     */
    public void testIsSystematicTrends() {
        // Shorthand for the expected flag values in the calls below.
        boolean T = true, F = false;

        // In every case listed here, the flag is expected true exactly when the string contains
        // '#', wherever it appears.
        assertIsSystematicTrends(F, "(+)");
        assertIsSystematicTrends(F, "(0)");
        assertIsSystematicTrends(F, "(0)-");
        assertIsSystematicTrends(F, "(0+)");
        assertIsSystematicTrends(F, "(0,1)");
        // Here '#' sits inside a trailing "(-#)" group after a list of spins, and the flag is
        // still true.
        assertIsSystematicTrends(T, "(0,1)(-#)");
        assertIsSystematicTrends(F, "(0,1,2)");
        assertIsSystematicTrends(F, "(0-)");
        assertIsSystematicTrends(F, "(0-,1,2-)");
        assertIsSystematicTrends(F, "(0-,1-,2-)");
        assertIsSystematicTrends(T, "(1)(-#)");
        assertIsSystematicTrends(F, "(1)+");
        assertIsSystematicTrends(F, "(1)-");
        assertIsSystematicTrends(F, "(1+ to 4+)");
        assertIsSystematicTrends(F, "(1+)");
        assertIsSystematicTrends(F, "(1+,0-)");
        assertIsSystematicTrends(F, "(1+,2+)");
        assertIsSystematicTrends(F, "(1+,2+,3+)");
        assertIsSystematicTrends(F, "(1+,2-)");
        assertIsSystematicTrends(T, "(1,0)(-#)");
        assertIsSystematicTrends(F, "(1,2,3)+");
        assertIsSystematicTrends(F, "(1-)");
        assertIsSystematicTrends(F, "(1-,2-)");
        assertIsSystematicTrends(T, "(1/2)(-#)");
        assertIsSystematicTrends(F, "(1/2)+");
        assertIsSystematicTrends(F, "(1/2)-");
        assertIsSystematicTrends(F, "(1/2+)");
        assertIsSystematicTrends(F, "(1/2+,3/2+)");
        assertIsSystematicTrends(F, "(1/2,3/2)+");
        assertIsSystematicTrends(F, "(1/2,3/2,5/2)+");
        assertIsSystematicTrends(F, "(1/2,3/2,5/2)-");
        assertIsSystematicTrends(F, "(1/2-)");
        // The '#' may follow the spin inside the parentheses, as in "(10#)-", rather than the
        // sign.
        assertIsSystematicTrends(T, "(10#)-");
        assertIsSystematicTrends(T, "(10)(-#)");
        assertIsSystematicTrends(F, "(10)+");
        assertIsSystematicTrends(F, "(10)-");
        assertIsSystematicTrends(F, "(10+)");
        assertIsSystematicTrends(T, "(10,11)(-#)");
        assertIsSystematicTrends(F, "(10,11-)");
        assertIsSystematicTrends(F, "(10-)");
        assertIsSystematicTrends(F, "(13/2)+");
        assertIsSystematicTrends(F, "(13/2+)");
        assertIsSystematicTrends(F, "(17/2-)");
        assertIsSystematicTrends(F, "(19)+");
        assertIsSystematicTrends(F, "(19/2+)");
        assertIsSystematicTrends(F, "(19/2+..23/2+)");
        assertIsSystematicTrends(F, "(19/2-)");
        assertIsSystematicTrends(T, "(2#)-");
        assertIsSystematicTrends(F, "(27/2-)");
        assertIsSystematicTrends(F, "(29/2)+");
        assertIsSystematicTrends(F, "(<7+)");
        assertIsSystematicTrends(F, "(>3)");
        // A bound with a marked sign group, "(>3)(+#)", expects true, while "(>3)" without '#'
        // expects false.
        assertIsSystematicTrends(T, "(>3)(+#)");
        assertIsSystematicTrends(F, "(>5)");
        assertIsSystematicTrends(F, "0");
        // The pair "0(+#)" and "0(+)" differs only by the '#', and only the first expects true.
        assertIsSystematicTrends(T, "0(+#)");
        assertIsSystematicTrends(F, "0(+)");
        assertIsSystematicTrends(F, "0(-)");
        assertIsSystematicTrends(F, "0(-),1(-),2-");
        assertIsSystematicTrends(F, "0+");
        // An unparenthesised '#' after the sign also counts: "0+#" true, while "0+" above is
        // false.
        assertIsSystematicTrends(T, "0+#");
        assertIsSystematicTrends(F, "0-");
        assertIsSystematicTrends(T, "0-#");
        assertIsSystematicTrends(F, "1");
        assertIsSystematicTrends(F, "1(+)");
        assertIsSystematicTrends(T, "1(-#)");
        assertIsSystematicTrends(F, "1(-)");
        assertIsSystematicTrends(F, "1+");
        assertIsSystematicTrends(T, "1+#");
        assertIsSystematicTrends(F, "1-");
        assertIsSystematicTrends(T, "1-#");
        assertIsSystematicTrends(F, "1-,2-");
        assertIsSystematicTrends(T, "1/2(+#)");
        assertIsSystematicTrends(F, "1/2(+)");
        assertIsSystematicTrends(T, "1/2(-#)");
        assertIsSystematicTrends(F, "1/2(-)");
        assertIsSystematicTrends(F, "1/2+");
        assertIsSystematicTrends(T, "1/2+#");
        assertIsSystematicTrends(F, "1/2-");
        // A range with no '#' expects false, like the other ranges in this list.
        assertIsSystematicTrends(F, "1/2- to 9/2-");
        assertIsSystematicTrends(T, "1/2-#");
        assertIsSystematicTrends(F, "10+");
        assertIsSystematicTrends(T, "10+#");
        assertIsSystematicTrends(F, "10-");
        assertIsSystematicTrends(T, "10-#");
        assertIsSystematicTrends(F, "11-");
        assertIsSystematicTrends(T, "11-#");
        assertIsSystematicTrends(F, ">15");
        assertIsSystematicTrends(F, ">16");
        assertIsSystematicTrends(F, ">3");
        assertIsSystematicTrends(F, ">4+");
        assertIsSystematicTrends(F, "am");
        // Mixture words without '#' expect false here, even though testIsIsomericMixture expects
        // true for them.
        assertIsSystematicTrends(F, "fsmix");
        assertIsSystematicTrends(F, "high");
        // Word entries follow the same rule: "high#" true, while "high" just above is false.
        assertIsSystematicTrends(T, "high#");
        assertIsSystematicTrends(F, "low");
        assertIsSystematicTrends(T, "low#");
        // A word followed by a "(+#)" group expects true, and testGetParity expects P for the same
        // string.
        assertIsSystematicTrends(T, "low(+#)");
        assertIsSystematicTrends(F, "mix");
        assertIsSystematicTrends(F, "spmix");
    }

}
