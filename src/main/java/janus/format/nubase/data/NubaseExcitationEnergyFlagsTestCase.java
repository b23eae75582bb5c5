/*
 * JUnit 3 tests for how NubaseExcitationEnergyFlags reads the flag text of the excitation energy
 * field. Each private assert helper builds a fresh flags object from one string and compares one
 * boolean getter with the expected value. A NUBASE_Exception from the constructor fails the test
 * with the input and the message, rather than ending it as an error. Every test method runs the
 * same 25 inputs, from the empty string to method codes with trailing "*" and "&" marks, so each
 * method reads as the truth table of one getter.
 */
package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class NubaseExcitationEnergyFlagsTestCase extends TestCase {

public NubaseExcitationEnergyFlagsTestCase() {
	super();
}

public NubaseExcitationEnergyFlagsTestCase(String name) {
	super(name);
}

/**
 * Checks the "&" flag: for example "AD &" and "*&" expect true, "AD*" expects false.
 */
private void assertIsAmpersand(boolean b, String nubaseString) {
	try {
		assertEquals(nubaseString, b, new NubaseExcitationEnergyFlags(nubaseString).isIsomericAssignementReversedComparedENSDF());
	} catch (NUBASE_Exception e) {
		fail(nubaseString+" -> "+e.getMessage());
	}
}
/**
 * Checks the "*" flag, whatever method code comes before it: "EU*" and "Nm*" expect true.
 */
private void assertIsAsterisk(boolean b, String nubaseString) {
	try {
		assertEquals(nubaseString, b, new NubaseExcitationEnergyFlags(nubaseString).isIsomericAssignementUncertaintyLargerHalfValue());
	} catch (NUBASE_Exception e) {
		fail(nubaseString+" -> "+e.getMessage());
	}
}
/**
 * Checks the EU flag, which is separate from the RN flag checked below.
 */
private void assertIsEU(boolean b, String nubaseString) {
	try {
		assertEquals(nubaseString, b, new NubaseExcitationEnergyFlags(nubaseString).isIsomerExistenceUnderDiscussion());
	} catch (NUBASE_Exception e) {
		fail(nubaseString+" -> "+e.getMessage());
	}
}
/**
 * Checks whether a method code was recognised; mark-only inputs such as "*&" must not count.
 */
private void assertIsMethodKnown(boolean b, String nubaseString) {
	try {
		assertEquals(nubaseString, b, new NubaseExcitationEnergyFlags(nubaseString).isMethodKnown());
	} catch (NUBASE_Exception e) {
		fail(nubaseString+" -> "+e.getMessage());
	}
}
private void assertIsRN(boolean b, String nubaseString) {
	try {
		assertEquals(nubaseString, b, new NubaseExcitationEnergyFlags(nubaseString).isIsomerProvedNotToExist());
	} catch (NUBASE_Exception e) {
		fail(nubaseString+" -> "+e.getMessage());
	}
}
/**
 * Runs this class in the Swing JUnit runner, passing its class name.
 */
public static void main(java.lang.String[] args) {
	new TestRunner().start(new String[]{NubaseExcitationEnergyFlagsTestCase.class.getName()});
}
/**
 * Empty because every helper builds its own object, so the tests need no shared fixture.
 */
public void setUp() {}

/**
 * Only "EU" and "EU*" are true; "RN" stays false, so the two existence flags never overlap in
 * these inputs.
 */
public void testIsIsomerExistenceUnderDiscussion() {
	final boolean T = true;
	final boolean F = false;
	assertIsEU(F, "");
	assertIsEU(F, "&");
	assertIsEU(F, "*");
	assertIsEU(F, "*&");
	assertIsEU(F, "AD");
	assertIsEU(F, "AD &");
	assertIsEU(F, "AD*");
	assertIsEU(F, "AD*&");
	assertIsEU(F, "BD");
	assertIsEU(F, "BD &");
	assertIsEU(F, "BD*");
	assertIsEU(F, "BD*&");
	assertIsEU(T, "EU");
	assertIsEU(T, "EU*");
	assertIsEU(F, "IT");
	assertIsEU(F, "MD");
	assertIsEU(F, "MD &");
	assertIsEU(F, "MD*");
	assertIsEU(F, "Nm");
	assertIsEU(F, "Nm*");
	assertIsEU(F, "RN");
	assertIsEU(F, "RN &");
	assertIsEU(F, "RQ");
	assertIsEU(F, "XL");
	assertIsEU(F, "p");
}
/**
 * True exactly for inputs ending in "&", whether it follows a space ("MD &") or comes directly
 * after "*" ("BD*&").
 */
public void testIsIsomericAssignementReversedComparedENSDF() {
	boolean T = true;
	boolean F = false;
	assertIsAmpersand(F, "");
	assertIsAmpersand(T, "&");
	assertIsAmpersand(F, "*");
	assertIsAmpersand(T, "*&");
	assertIsAmpersand(F, "AD");
	assertIsAmpersand(T, "AD &");
	assertIsAmpersand(F, "AD*");
	assertIsAmpersand(T, "AD*&");
	assertIsAmpersand(F, "BD");
	assertIsAmpersand(T, "BD &");
	assertIsAmpersand(F, "BD*");
	assertIsAmpersand(T, "BD*&");
	assertIsAmpersand(F, "EU");
	assertIsAmpersand(F, "EU*");
	assertIsAmpersand(F, "IT");
	assertIsAmpersand(F, "MD");
	assertIsAmpersand(T, "MD &");
	assertIsAmpersand(F, "MD*");
	assertIsAmpersand(F, "Nm");
	assertIsAmpersand(F, "Nm*");
	assertIsAmpersand(F, "RN");
	assertIsAmpersand(T, "RN &");
	assertIsAmpersand(F, "RQ");
	assertIsAmpersand(F, "XL");
	assertIsAmpersand(F, "p");
}
/**
 * True for every input that contains "*", including "*&", where it comes before the ampersand.
 */
public void testIsIsomericAssignementUncertaintyLargerHalfValue() {
	boolean T = true;
	boolean F = false;
	assertIsAsterisk(F, "");
	assertIsAsterisk(F, "&");
	assertIsAsterisk(T, "*");
	assertIsAsterisk(T, "*&");
	assertIsAsterisk(F, "AD");
	assertIsAsterisk(F, "AD &");
	assertIsAsterisk(T, "AD*");
	assertIsAsterisk(T, "AD*&");
	assertIsAsterisk(F, "BD");
	assertIsAsterisk(F, "BD &");
	assertIsAsterisk(T, "BD*");
	assertIsAsterisk(T, "BD*&");
	assertIsAsterisk(F, "EU");
	assertIsAsterisk(T, "EU*");
	assertIsAsterisk(F, "IT");
	assertIsAsterisk(F, "MD");
	assertIsAsterisk(F, "MD &");
	assertIsAsterisk(T, "MD*");
	assertIsAsterisk(F, "Nm");
	assertIsAsterisk(T, "Nm*");
	assertIsAsterisk(F, "RN");
	assertIsAsterisk(F, "RN &");
	assertIsAsterisk(F, "RQ");
	assertIsAsterisk(F, "XL");
	assertIsAsterisk(F, "p");
}
/**
 * Only "RN" and "RN &" are true; the trailing "&" does not hide the code.
 */
public void testIsIsomerProvedNotToExist() {
	final boolean T = true;
	final boolean F = false;
	assertIsRN(F, "");
	assertIsRN(F, "&");
	assertIsRN(F, "*");
	assertIsRN(F, "*&");
	assertIsRN(F, "AD");
	assertIsRN(F, "AD &");
	assertIsRN(F, "AD*");
	assertIsRN(F, "AD*&");
	assertIsRN(F, "BD");
	assertIsRN(F, "BD &");
	assertIsRN(F, "BD*");
	assertIsRN(F, "BD*&");
	assertIsRN(F, "EU");
	assertIsRN(F, "EU*");
	assertIsRN(F, "IT");
	assertIsRN(F, "MD");
	assertIsRN(F, "MD &");
	assertIsRN(F, "MD*");
	assertIsRN(F, "Nm");
	assertIsRN(F, "Nm*");
	assertIsRN(T, "RN");
	assertIsRN(T, "RN &");
	assertIsRN(F, "RQ");
	assertIsRN(F, "XL");
	assertIsRN(F, "p");
}
/**
 * False for the empty string, mark-only inputs, "EU" and "RN"; every other code counts as a known
 * method, including "IT", "RQ", "XL", "Nm" and the single letter "p".
 */
public void testIsMethodKnown() {
	final boolean T = true;
	final boolean F = false;
	assertIsMethodKnown(F, "");
	assertIsMethodKnown(F, "&");
	assertIsMethodKnown(F, "*");
	assertIsMethodKnown(F, "*&");
	assertIsMethodKnown(T, "AD");
	assertIsMethodKnown(T, "AD &");
	assertIsMethodKnown(T, "AD*");
	assertIsMethodKnown(T, "AD*&");
	assertIsMethodKnown(T, "BD");
	assertIsMethodKnown(T, "BD &");
	assertIsMethodKnown(T, "BD*");
	assertIsMethodKnown(T, "BD*&");
	assertIsMethodKnown(F, "EU");
	assertIsMethodKnown(F, "EU*");
	assertIsMethodKnown(T, "IT");
	assertIsMethodKnown(T, "MD");
	assertIsMethodKnown(T, "MD &");
	assertIsMethodKnown(T, "MD*");
	assertIsMethodKnown(T, "Nm");
	assertIsMethodKnown(T, "Nm*");
	assertIsMethodKnown(F, "RN");
	assertIsMethodKnown(F, "RN &");
	assertIsMethodKnown(T, "RQ");
	assertIsMethodKnown(T, "XL");
	assertIsMethodKnown(T, "p");
}
}
