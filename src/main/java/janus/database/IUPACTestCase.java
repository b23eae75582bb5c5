/*
 * JUnit tests that check the IUPAC class's generation of names and symbols from Z, and its reverse
 * lookups, against tables built in setUp. setUp fills two sorted maps keyed by Z with expected
 * names and symbols, and two lists of strings that must not resolve to a positive Z. JUnit runs
 * setUp before each test method, so every test starts from fresh tables. The generation tests
 * compare IUPAC output for each key. The lookup tests pass each expected string in its own case,
 * in lower case and in upper case, and expect the same Z back each time.
 */
package janus.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 * Test case class for IUPAC class.
 * Checks symbol and name engine against tabled samples.
 */

public class IUPACTestCase extends TestCase {


	// Z to names and symbols samples, plus invalid names and symbols.
	
	private SortedMap names;
	/**
	 * Strings for which getZFromName must not return a positive Z.
	 */
	private List badNames;
	/**
	 * Expected symbol per Z, with the same keys as names.
	 */
	private SortedMap symbols;
	private List badSymbols;


	public IUPACTestCase() {
	}


	/**
	 * JUnit 3 builds one instance per test method, and the argument names the method to run.
	 */
	public IUPACTestCase(String s) {
		super(s);
	}


	public static void main(String args[]) {
		// Loads and caches this class on first use, then hands its name to the Swing runner, which
		// finds and runs the test methods.
		new TestRunner().start(new String[] { (iupacTestCaseClass == null ? (iupacTestCaseClass = classForName("janus.database.IUPACTestCase")) : iupacTestCaseClass).getName() });
	}


	public void setUp() {
		names = new TreeMap();
			// Keys 101 to 121 cover every consecutive Z in that range. The later keys are
			// multiples of ten and a hundred, so zero digits are tested in the tens and units
			// positions, as in 200 giving "Binilnilium".
			names.put(new Integer(101), "Unnilunium");
			names.put(new Integer(102), "Unnilbium");
			names.put(new Integer(103), "Unniltrium");
			names.put(new Integer(104), "Unnilquadium");
			names.put(new Integer(105), "Unnilpentium");
			names.put(new Integer(106), "Unnilhexium");
			names.put(new Integer(107), "Unnilseptium");
			names.put(new Integer(108), "Unniloctium");
			names.put(new Integer(109), "Unnilennium");
			names.put(new Integer(110), "Ununnilium");
			names.put(new Integer(111), "Unununium");
			names.put(new Integer(112), "Ununbium");
			names.put(new Integer(113), "Ununtrium");
			names.put(new Integer(114), "Ununquadium");
			names.put(new Integer(115), "Ununpentium");
			names.put(new Integer(116), "Ununhexium");
			names.put(new Integer(117), "Ununseptium");
			names.put(new Integer(118), "Ununoctium");
			names.put(new Integer(119), "Ununennium");
			names.put(new Integer(120), "Unbinilium");
			names.put(new Integer(121), "Unbiunium");
		names.put(new Integer(130), "Untrinilium");
		names.put(new Integer(140), "Unquadnilium");
		names.put(new Integer(150), "Unpentnilium");
		names.put(new Integer(160), "Unhexnilium");	
		names.put(new Integer(170), "Unseptnilium");	
		names.put(new Integer(180), "Unoctnilium");	
		names.put(new Integer(190), "Unennilium");
		names.put(new Integer(200), "Binilnilium");
			names.put(new Integer(201), "Binilunium");
			names.put(new Integer(202), "Binilbium");
		names.put(new Integer(300), "Trinilnilium");
		names.put(new Integer(400), "Quadnilnilium");
		names.put(new Integer(500), "Pentnilnilium");
		names.put(new Integer(900), "Ennilnilium");

		symbols = new TreeMap();
			symbols.put(new Integer(101), "Unu");
			symbols.put(new Integer(102), "Unb");
			symbols.put(new Integer(103), "Unt");
			symbols.put(new Integer(104), "Unq");
			symbols.put(new Integer(105), "Unp");
			symbols.put(new Integer(106), "Unh");
			symbols.put(new Integer(107), "Uns");
			symbols.put(new Integer(108), "Uno");
			symbols.put(new Integer(109), "Une");
			symbols.put(new Integer(110), "Uun");
			symbols.put(new Integer(111), "Uuu");
			symbols.put(new Integer(112), "Uub");
			symbols.put(new Integer(113), "Uut");
			symbols.put(new Integer(114), "Uuq");
			symbols.put(new Integer(115), "Uup");
			symbols.put(new Integer(116), "Uuh");
			symbols.put(new Integer(117), "Uus");
			symbols.put(new Integer(118), "Uuo");
			symbols.put(new Integer(119), "Uue");
			symbols.put(new Integer(120), "Ubn");
			symbols.put(new Integer(121), "Ubu");
		symbols.put(new Integer(130), "Utn");
		symbols.put(new Integer(140), "Uqn");
		symbols.put(new Integer(150), "Upn");
		symbols.put(new Integer(160), "Uhn");
		symbols.put(new Integer(170), "Usn");
		symbols.put(new Integer(180), "Uon");
		symbols.put(new Integer(190), "Uen");
		symbols.put(new Integer(200), "Bnn");
			symbols.put(new Integer(201), "Bnu");
			symbols.put(new Integer(202), "Bnb");
		symbols.put(new Integer(300), "Tnn");
		symbols.put(new Integer(400), "Qnn");
		symbols.put(new Integer(500), "Pnn");
		symbols.put(new Integer(900), "Enn");
		
		badNames = new ArrayList();
		// Holds an empty string, a blank string, a word outside the naming scheme, and strings one
		// letter off valid entries.
		badNames.add("");
		badNames.add(" ");
		badNames.add("Xeon");
		badNames.add("Unniloctiom");
		badNames.add("Ennnilnilium");
		
		badSymbols = new ArrayList();
		// Holds empty and blank input, a three-letter string with an unknown middle letter, and
		// strings of four and two letters. Every valid sample above has exactly three letters.
		badSymbols.add("");
		badSymbols.add(" ");
		badSymbols.add("Uzu");
		badSymbols.add("Ubub");
		badSymbols.add("Bu");
	}


	public void testGenerateNames() {
		Iterator it = names.keySet().iterator();
		while (it.hasNext()) {
			Integer z = (Integer) it.next();
			String exp = (String) names.get(z);
			// The "z=" message shows which entry failed, and the sorted keys make entries run in
			// ascending Z.
			assertEquals("z=" + z, exp, IUPAC.generateName(z.intValue()));
		}
	}


	public void testGenerateSymbols() {
		Iterator it = symbols.keySet().iterator();
		while (it.hasNext()) {
			Integer z = (Integer) it.next();
			String exp = (String) symbols.get(z);
			assertEquals("z=" + z, exp, IUPAC.generateSymbol(z.intValue()));
		}
	}


	public void testZFromName() {
		// Iterates the keys of symbols but reads names. Both maps are filled with the same keys,
		// so each get finds an entry.
		Iterator it = symbols.keySet().iterator();
		while (it.hasNext()) {
			Integer z = (Integer) it.next();
			String name = (String) names.get(z);
			String nameLower = name.toLowerCase();
			String nameUpper = name.toUpperCase();
			// Lookups must ignore case: "Unnilunium", "unnilunium" and "UNNILUNIUM" must each give
			// 101.
			assertEquals("name=" + name,  z.intValue(), IUPAC.getZFromName(name));
			assertEquals("name=" + nameLower,  z.intValue(), IUPAC.getZFromName(nameLower));
			assertEquals("name=" + nameUpper,  z.intValue(), IUPAC.getZFromName(nameUpper));
		}
		it = badNames.iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			// Only a positive result counts as a match, so zero or any negative return passes for
			// these strings.
			assertFalse("badname=[" + name + "]",  IUPAC.getZFromName(name) > 0);
		}
	}


	public void testZFromSymbol() {
		Iterator it = symbols.keySet().iterator();
		while (it.hasNext()) {
			Integer z = (Integer) it.next();
			String symbol = (String) symbols.get(z);
			String symbolLower = symbol.toLowerCase();
			String symbolUpper = symbol.toUpperCase();
			// "Unu", "unu" and "UNU" must each map to 101.
			assertEquals("symbol=" + symbol,  z.intValue(), IUPAC.getZFromSymbol(symbol));
			assertEquals("symbol=" + symbolLower,  z.intValue(), IUPAC.getZFromSymbol(symbolLower));
			assertEquals("symbol=" + symbolUpper,  z.intValue(), IUPAC.getZFromSymbol(symbolUpper));
		}
		it = badSymbols.iterator();
		while (it.hasNext()) {
			String symbol = (String) it.next();
			// Brackets in the message make empty and blank inputs visible when the test fails.
			assertFalse("badsymbol=[" + symbol + "]",  IUPAC.getZFromSymbol(symbol) > 0);
		}
	}


	/** Cached class of this test case, looked up lazily in main. */
	static Class iupacTestCaseClass;


	/** Loads a class by name, turning a missing class into an error. */
	static Class classForName(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
