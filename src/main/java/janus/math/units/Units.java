/*
 * Keeps a single lazily created registry of units, loaded from the "janus.math.units.units"
 * resource bundle when first requested. Each unit is stored under its symbol, with the micro sign
 * turned into Greek mu, and under its name. Each allowed prefix adds a scaled variant and is
 * recorded per unscaled unit. extractUnit and derived-unit definitions share one parser,
 * extractFactors, which splits a unit expression into terms by calling extractFactor, a
 * longest-symbol matcher. A derived unit can therefore refer only to symbols registered before it.
 */
package janus.math.units;

import janus.math.bd.BigDecimal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class Units {
	private static final Logger logger = Logger.getLogger(Units.class);

	/**
	 * Operators that may appear between or after unit symbols in an expression: product, quotient,
	 * the minus of a negative power, and the power caret.
	 */
	public static boolean isUnitOperator(char ch) {
		return (ch == '*' || ch == '/' || ch == '-' || ch == '^');
	}

	/**
	 * Besides letters and both quote marks, selected symbol code points count as unit characters,
	 * such as micro sign 181, Greek mu 956, degree 176 and angstrom 197.
	 */
	public static boolean isUnitCharacter(char ch) {
		return Character.isLetter(ch) || ch == '\'' || ch == '\"'
				|| ch == '\ufffd'
				|| ch == 181 /* micro sign */
				|| ch == 956 /* Greek small letter mu */
				|| ch == '\ufffd'
				|| ch == '\ufffd'
				|| ch == 176 /* degree symbol */
				|| ch == '\ufffd'
				|| ch == 197; /* angström */
	}

	/**
	 * Created on the first call to getInstance and reused after that.
	 */
	private static Units instance;

	/**
	 * Maps a unit name to the first unit registered with that name.
	 */
	private Map m_unitsNamesMap = new HashMap();
	/**
	 * Maps a symbol, stored with mu in place of the micro sign, to its unit, including every
	 * prefixed variant.
	 */
	private Map m_unitsSymbolsMap = new HashMap();
	/**
	 * map from unscaled units to ordered list of prefixes
	 */
	private Map unitsAllowedPrefixes = new HashMap();

	private Units() {
		loadResource();
	}

	public static Units getInstance() {
		if (instance == null) {
			instance = new Units();
		}
		return instance;
	}

	/**
	 * The same micro-to-mu replacement used when storing is applied here, so either spelling finds
	 * the unit; unknown symbols throw IllegalArgumentException.
	 */
	public Unit getFromSymbol(String symbol) {
		// see registerDerivedUnit, registerBaseUnit
		symbol = symbol.replace('\u00b5', '\u03bc');

		if (m_unitsSymbolsMap.containsKey(symbol)) {
			Unit u = (Unit) m_unitsSymbolsMap.get(symbol);
			return u;
		} else {
			throw new IllegalArgumentException("Unkown unit [" + symbol + "]");
		}
	}

	/**
	 * Keys are sorted before registering, so every "base." key is handled before any "derived."
	 * key, and derived keys run in alphabetical order. Any other key aborts loading with a
	 * RuntimeException, while a missing bundle just leaves the registry empty.
	 */
	private void loadResource() {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("janus.math.units.units");
			SortedSet keys = new TreeSet(Collections.list(bundle.getKeys()));
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (key.startsWith("base.")) {
					String symbol = key.substring("base.".length());
					String definition = bundle.getString(key);
					logger.debug("register " + key);
					registerBaseUnit(symbol, definition);
				} else if (key.startsWith("derived.")) {
					String symbol = key.substring("derived.".length());
					String definition = bundle.getString(key);
					logger.debug("register " + key);
					registerDerivedUnit(symbol, definition);
				} else {
					throw new RuntimeException("Unexpected key [" + key + "]");
				}
			}
		} catch (MissingResourceException ex) {
			// no resource, no worry
		}
	}

	/**
	 * The definition is "name[,prefixes,...]": the first token is the trimmed name, the second
	 * goes untrimmed to Prefix.parsePrefixes, and any further tokens are ignored. iToken counts
	 * the tokens read, so an empty definition gives 0 and is rejected.
	 */
	public Unit registerBaseUnit(String symbol, String definition) {
		String name = null;
		Prefix[] prefixes = new Prefix[] {};
		int iToken = 0;
		for (StringTokenizer st = new StringTokenizer(definition, ","); st.hasMoreTokens(); iToken++) {
			switch (iToken) {
			case 0:
				name = st.nextToken().trim();
				break;
			case 1:
				prefixes = Prefix.parsePrefixes(st.nextToken());
				break;
			default:
				st.nextToken();
				break;
			}
		}
		if (iToken < 1) {
			throw new RuntimeException("name must be specified for [" + symbol + "]");
		}

		Unit baseUnit = new BaseUnit(name, symbol);
		register(baseUnit, prefixes);
		return baseUnit;
	}

	/**
	 * The definition is "name,coefficient,factors[,prefixes]". StringTokenizer skips empty fields,
	 * so a missing field shifts the later ones left. The three checks report the first required
	 * field that is absent.
	 */
	public Unit registerDerivedUnit(String symbol, String definition) {
		String name = null;
		String coeffStr = null;
		String factorsStr = null;
		Prefix[] prefixes = new Prefix[] {};
		int iToken = 0;
		for (StringTokenizer st = new StringTokenizer(definition, ","); st.hasMoreTokens(); iToken++) {
			switch (iToken) {
			case 0:
				name = st.nextToken().trim();
				break;
			case 1:
				coeffStr = st.nextToken().trim();
				break;
			case 2:
				factorsStr = st.nextToken().trim();
				break;
			case 3:
				prefixes = Prefix.parsePrefixes(st.nextToken());
				break;
			default:
				st.nextToken();

				break;
			}
		}
		if (iToken < 1) {
			throw new RuntimeException("name must be specified for [" + symbol + "]");
		}
		if (iToken < 2) {
			throw new RuntimeException("coefficient must be specified for [" + symbol + "]");
		}
		if (iToken < 3) {
			throw new RuntimeException("factors must be specified for [" + symbol + "]");
		}

		BigDecimal coeff;
		try {
			// A coefficient that fails to parse is rethrown as a RuntimeException naming the
			// symbol being defined.
			coeff = new BigDecimal(coeffStr);
		} catch (NumberFormatException e) {
			throw new RuntimeException("Bad coefficient [" + coeffStr + "] defining [" + symbol + "]");
		}

		// Factors are resolved against the symbols registered so far; a null result means not even
		// the first term matched.
		ParseFactors pr = extractFactors(factorsStr);
		if (pr.factors == null) {
			throw new RuntimeException("Cannot parse factors [" + factorsStr + "] defining [" + symbol + "]");
		}
		Unit derivedUnit = new NamedUnit(name, symbol, coeff, pr.factors);

		register(derivedUnit, prefixes);
		return derivedUnit;
	}

	/**
	 * The plain unit is registered first, then each prefixed unit built by the prefix, and each
	 * prefix is recorded as allowed for the plain unit.
	 */
	private void register(Unit u, Prefix[] prefixes) {
		register(u);
		for (int i = 0; i < prefixes.length; i++) {
			register(prefixes[i].unit(u));
			registerScaledUnit(u, prefixes[i]);
		}
	}

	/**
	 * A symbol that is already registered, whether plain or prefixed, stops registration with an
	 * exception.
	 */
	private void register(Unit u) {
		if (m_unitsSymbolsMap.containsKey(u.getSymbol()))
			throw new RuntimeException("Unit [" + u.getSymbol() + "] already registered");

		// see getFromSymbol
		String safeSymbol = u.getSymbol();
		safeSymbol = safeSymbol.replace('\u00b5', '\u03bc');

		m_unitsSymbolsMap.put(safeSymbol, u);

		// the first unit registered under a name is kept
		if (!m_unitsNamesMap.containsKey(u.getName())) {
			m_unitsNamesMap.put(u.getName(), u);
		}
	}

	public static class ParseUnit {
		Unit unit;
		int unitStrLength;
	}

	/**
	 * The unit gets coefficient 1, and unitStrLength tells the caller how many leading characters
	 * were consumed. When nothing matches, the unit is null and the length is 0.
	 */
	public ParseUnit extractUnit(String str) {
		ParseUnit result = new ParseUnit();

		ParseFactors pr = extractFactors(str);
		if (pr.factors == null) {
			result.unit = null;
			result.unitStrLength = 0;
		} else {
			Factors factors = pr.factors;
			result.unit = Unit.buildUnit(new BigDecimal("1"), factors);
			result.unitStrLength = pr.unitStrLength;
		}

		return result;
	}

	public static class ParseFactors {
		Factors factors;
		int unitStrLength;
	}

	/**
	 * Parses an optional "1/", then terms joined by '*' or by one '/', after which every term gets
	 * exponent -1. Each term may carry "^n" or "^-n". For "kg*m/s^2" the lengths are kg 2, '*' 1,
	 * m 1, '/' 1 and s^2 3, for a total of 8, with s^2 given exponent -1.
	 */
	private ParseFactors extractFactors(String str) {
		String termsStr = str;

		boolean bNegPowers = false;
		int iCur = 0;
		Factors currentFactors = null;
		int currentUnitStrLength = 0;
		// The two characters of "1/" count toward the consumed length even if no unit follows, so
		// factors can be null while the length is 2.
		if (termsStr.startsWith("1/")) {
			bNegPowers = true;
			termsStr = termsStr.substring(2);
			currentUnitStrLength += 2;
		}
		boolean canContinue = true;
		boolean hasAnticipatedNext = false;
		while (canContinue) {
			ParseFactor prTerm = extractFactor(termsStr);
			Factor termUnit = prTerm.factor;
			int termUnitStrLength = prTerm.unitStrLength;
			if (termUnit != null) {
				hasAnticipatedNext = false;
				termsStr = termsStr.substring(termUnitStrLength);
				int powerLength = 0;
				// A caret with nothing after it throws NumberFormatException. "^-" without digits
				// reaches Integer.parseInt("-"), which throws the same exception.
				if (termsStr.length() > 0 && termsStr.charAt(0) == '^') {
					int skip = 1;
					if (skip < termsStr.length() && termsStr.charAt(skip) == '-') {
						skip++;
					}
					while (skip < termsStr.length() && termsStr.charAt(skip) >= '0' && termsStr.charAt(skip) <= '9') {
						skip++;
					}
					if (skip == 1) {
						throw new NumberFormatException("Can't parse power");
					} else {
						String powerStr = termsStr.substring(1, skip);
						powerLength = powerStr.length() + 1;
						termsStr = termsStr.substring(powerLength);
						int power = Integer.parseInt(powerStr);
						termUnit = termUnit.pow(power);
					}
				}
				if (currentFactors == null) {
					currentFactors = new Factors();
				}
				// The power has already been applied to the term; the sign only records whether
				// the term sits after the '/'.
				currentFactors.addFactor(termUnit, bNegPowers ? -1 : 1);
				currentUnitStrLength += termUnitStrLength + powerLength;

				if (termsStr.length() > 0 && termsStr.charAt(0) == '*') {
					canContinue = true;
					termsStr = termsStr.substring(1);
					currentUnitStrLength++;
					hasAnticipatedNext = true;
				} else if (termsStr.length() > 0 && termsStr.charAt(0) == '/') {
					// A second '/' ends parsing and is not consumed, so "m/s/s" consumes only
					// "m/s", a length of 3.
					if (!bNegPowers) {
						canContinue = true;
						termsStr = termsStr.substring(1);
						currentUnitStrLength++;
						hasAnticipatedNext = true;
						bNegPowers = true;
					} else {
						canContinue = false;
					}
				} else {
					canContinue = false;
				}
			} else {
				// A '*' or '/' that was consumed but not followed by a unit is given back, so "m*"
				// reports a length of 1.
				canContinue = false;
				if (hasAnticipatedNext)
					currentUnitStrLength--;
			}
		}
		if (currentUnitStrLength > 0) {
			ParseFactors result = new ParseFactors();
			result.factors = currentFactors;
			result.unitStrLength = currentUnitStrLength;
			return result;
		} else {
			ParseFactors result = new ParseFactors();
			result.factors = null;
			result.unitStrLength = 0;
			return result;
		}
	}

	public static class ParseFactor {
		Factor factor;
		int unitStrLength;
	}

	/**
	 * Tries the whole string first, then ever shorter prefixes, so the longest registered symbol
	 * wins. If both "m" and "ms" were registered, "ms" would match "ms".
	 */
	private ParseFactor extractFactor(String str) {
		ParseFactor result = new ParseFactor();
		for (int testLength = str.length(); testLength > 0; testLength--) {
			String testStr = str.substring(0, testLength);
			// see registerDerivedUnit, registerBaseUnit, getFromSymbol
			testStr = testStr.replace('\u00b5', '\u03bc');
			if (m_unitsSymbolsMap.containsKey(testStr)) {
				result.factor = new Factor((Unit) m_unitsSymbolsMap.get(testStr), 1);
				result.unitStrLength = testLength;
				return result;
			}
		}
		result.factor = null;
		result.unitStrLength = 0;
		return result;
	}

	/**
	 * Prefixes build up in a TreeSet per unscaled unit, kept in Prefix order, and the map is keyed
	 * by the Unit object.
	 */
	private void registerScaledUnit(Unit unscaledUnit, Prefix prefix) {
		SortedSet allowedPrefixes;
		if (unitsAllowedPrefixes.containsKey(unscaledUnit)) {
			allowedPrefixes = (SortedSet) unitsAllowedPrefixes.get(unscaledUnit);
		} else {
			allowedPrefixes = new TreeSet();
		}
		allowedPrefixes.add(prefix);
		unitsAllowedPrefixes.put(unscaledUnit, allowedPrefixes);
	}
	/**
	 * For a known unit the stored set itself is returned, so adding Prefix.EMPTY here puts it in
	 * the registry's set. An unknown unit gets a fresh set holding only EMPTY.
	 */
	public SortedSet getAllowedPrefixes(Unit unscaledUnit) {
		SortedSet result;
		if (unitsAllowedPrefixes.containsKey(unscaledUnit)) {
			result = (SortedSet) unitsAllowedPrefixes.get(unscaledUnit);
		} else {
			result = new TreeSet();
		}
		// we automatically add the empty prefix
		result.add(Prefix.EMPTY);
		return result;
	}

} //Units
