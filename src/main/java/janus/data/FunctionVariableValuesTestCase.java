/*
 * Tests FunctionVariableValues, a set of doubles made of closed ranges plus single values, with
 * JUnit 3. Each test builds its inputs with parse, which turns a slash-separated text such as
 * "[8,12] / 15" into an instance and checks at once that the constructor returned its parts
 * sorted, merged and free of duplicates. The assert helpers compare results by membership rather
 * than by order. testBooleanOp_Auto checks intersection and union against isValid on random sets.
 * Zero values are compared with Double.equals in assertVariableValuesEquals, so the sign of each
 * expected zero value is part of those checks.
 */
package janus.data;

import janus.math.DoubleRange;

import java.util.ArrayList;
import java.util.StringTokenizer;

import junit.framework.TestCase;

public class FunctionVariableValuesTestCase extends TestCase {
	/**
	 * Lets a JUnit 3 runner create the case without a name; the String form below hands the test
	 * method name to TestCase.
	 */
	public FunctionVariableValuesTestCase() {
	}

	public FunctionVariableValuesTestCase(String name) {
		super(name);
	}

	/**
	 * A separate NaN branch is needed because assertEquals with a delta fails whenever expected is
	 * NaN, as NaN compares unequal to everything. With delta 0.0 the other branch demands an exact
	 * match, but -0.0 and +0.0 still pass as equal because their difference is zero.
	 */
	private void assertDoubleEquals(String s, double expected, double actual) {
		if (Double.isNaN(expected)) {
			assertTrue(s + " Expected <NaN> but was "
					+ String.valueOf(actual), Double.isNaN(actual));
		} else {
			assertEquals(s, expected, actual, 0.0);
		}
	}

	/**
	 * Parses s once per bound, so each getter runs on a fresh instance. For the empty text both
	 * bounds are expected to be NaN.
	 */
	private void assertGetMinMax(double expectedMin, double expectedMax, String s) {
		assertDoubleEquals(s + " min", expectedMin, parse(s).getMin());
		assertDoubleEquals(s + " max", expectedMax, parse(s).getMax());
	}

	/**
	 * Checks four laws for the pair: the intersection matches expected in both argument orders,
	 * each set intersected with itself gives itself back, and intersecting with an empty set in
	 * either order gives the empty set.
	 */
	private void assertIntersection(String sExpected, String s1, String s2) {
		FunctionVariableValues vv1 = parse(s1);
		FunctionVariableValues vv2 = parse(s2);
		FunctionVariableValues expected = parse(sExpected);
		// Built with the no-argument constructor rather than parse(""), so these checks also tie
		// that constructor to the empty set.
		FunctionVariableValues EMPTY = new FunctionVariableValues();

		assertVariableValuesEquals(s1 + " intersection(" + s2 + ")", expected, vv1
				.intersection(vv2));
		assertVariableValuesEquals(s2 + " intersection(" + s1 + ")", expected, vv2
				.intersection(vv1));

		// A set intersected with itself must give back an equal set, whatever the overlaps in its
		// source text.
		assertVariableValuesEquals(s1 + " intersection(" + s1 + ")", vv1, vv1
				.intersection(vv1));
		assertVariableValuesEquals(s2 + " intersection(" + s2 + ")", vv2, vv2
				.intersection(vv2));

		assertVariableValuesEquals(s1 + " intersection(empty)", EMPTY, vv1
				.intersection(EMPTY));
		assertVariableValuesEquals("empty intersection(" + s1 + ")", EMPTY, EMPTY
				.intersection(vv1));
		assertVariableValuesEquals(s2 + " intersection(empty)", EMPTY, vv2
				.intersection(EMPTY));
		assertVariableValuesEquals("empty intersection(" + s2 + ")", EMPTY, EMPTY
				.intersection(vv2));
	}

	private void assertIsEmpty(boolean expected, String s) {
		assertEquals(s + " isEmpty()", expected, parse(s).isEmpty());
	}

	/**
	 * Parses s fresh and tests membership of d; the message shows the text and the probe value.
	 */
	private void assertIsValid(String s, boolean expected, double d) {
		assertEquals(s + " isValid(" + d + ")", expected, parse(s).isValid(d));
	}

	/**
	 * Parses both texts, scales the input by coef and compares the result with the expected set,
	 * so expected may list its parts in any order.
	 */
	private void assertScalarProduct(double coef, String expected, String input) {
		assertVariableValuesEquals(input + " x" + coef, parse(expected), parse(
				input).scalarProduct(coef));
	}

	// compares the ranges and values of expected and actual
	// regardless of their order, then checks equals()
	private void assertVariableValuesEquals(String s,
			FunctionVariableValues expected, FunctionVariableValues actual) {
		// Mismatches are collected rather than failed on at once, so a single message lists every
		// missing and every unexpected part.
		StringBuffer errors = new StringBuffer();

		DoubleRange[] actualRanges = actual.getRanges();
		DoubleRange[] expectedRanges = expected.getRanges();
		// Each expected range must appear among the actual ranges, and the loop below checks the
		// reverse. Matching uses DoubleRange.equals and ignores both order and how often a range
		// occurs.
		for (int i = 0; i < expectedRanges.length; i++) {
			boolean found = false;
			for (int j = 0; j < actualRanges.length; j++) {
				if (actualRanges[j].equals(expectedRanges[i])) {
					found = true;
					break;
				}
			}
			if (!found)
				errors.append(expectedRanges[i] + " not found ");
		}
		for (int i = 0; i < actualRanges.length; i++) {
			boolean found = false;
			for (int j = 0; j < expectedRanges.length; j++) {
				if (actualRanges[i].equals(expectedRanges[j])) {
					found = true;
					break;
				}
			}
			if (!found)
				errors.append(actualRanges[i] + " not expected ");
		}

		double[] actualValues = actual.getValues();
		double[] expectedValues = expected.getValues();
		// Double.equals matches NaN with NaN and tells -0.0 from +0.0, so an actual value of -0
		// does not match an expected +0 here.
		for (int i = 0; i < expectedValues.length; i++) {
			boolean found = false;
			for (int j = 0; j < actualValues.length; j++) {
				// use new doubles because of the NaN
				if ((new Double(actualValues[j])).equals(new Double(
						expectedValues[i]))) {
					found = true;
					break;
				}
			}
			if (!found)
				errors.append(expectedValues[i] + " not found ");
		}
		for (int i = 0; i < actualValues.length; i++) {
			boolean found = false;
			for (int j = 0; j < expectedValues.length; j++) {
				// use new doubles because of the NaN
				if ((new Double(actualValues[i])).equals(new Double(
						expectedValues[j]))) {
					found = true;
					break;
				}
			}
			if (!found)
				errors.append(actualValues[i] + " not expected ");
		}

		// Fails with every mismatch found above. When the parts agree, equals() must agree as
		// well, which ties it to this order-free comparison.
		if (errors.length() > 0)
			this.fail(s + " : " + errors.toString());

		assertTrue(s + " equals", expected.equals(actual));
	}

	// this function creates a FunctionVariableValues from a String
	// it only parses ranges and doubles separated by "/".
	private FunctionVariableValues parse(String s) {
		// Ranges and values are gathered separately, so their order in s does not matter. Each
		// token is trimmed, so spaces around the slashes are allowed.
		ArrayList rangesList = new ArrayList();
		ArrayList valuesList = new ArrayList();
		StringTokenizer st = new StringTokenizer(s, "/");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			// A range token is "[min,max]", or "[x]" for a single point; the brackets are stripped
			// before the text is split at the comma.
			if (token.startsWith("[")) {
				assertTrue("Badly formatted range in " + s, token.endsWith("]"));
				token = token.substring(1, token.length() - 1);
				String sMin, sMax;
				int iComma = token.indexOf(",");
				// For "[8,12]" the comma is at index 1, giving "8" and "12". "[-4]" has no comma,
				// so both bounds read "-4". A comma at index 0 also falls to the else branch, and
				// the bound then fails to parse.
				if (iComma > 0) {
					sMin = token.substring(0, iComma);
					sMax = token.substring(iComma + 1, token.length());
				} else {
					sMin = sMax = token;
				}
				try {
					double min, max;
					// Only the exact spellings +inf and -inf, in any case, are read as infinities.
					// equalsIgnoreCase does not trim, so " +inf" written after a space goes to
					// parseDouble and fails. parseDouble itself ignores surrounding whitespace, so
					// "[15, 17]" works.
					if (sMin.equalsIgnoreCase("+inf"))
						min = Double.POSITIVE_INFINITY;
					else if (sMin.equalsIgnoreCase("-inf"))
						min = Double.NEGATIVE_INFINITY;
					else
						min = Double.parseDouble(sMin);
					if (sMax.equalsIgnoreCase("+inf"))
						max = Double.POSITIVE_INFINITY;
					else if (sMax.equalsIgnoreCase("-inf"))
						max = Double.NEGATIVE_INFINITY;
					else
						max = Double.parseDouble(sMax);
					rangesList.add(new DoubleRange(min, max));
				} catch (NumberFormatException e) {
					this.fail("NFE in " + s);
				}
			} else {
				// Any other token is a single value. new Double keeps the sign of "-0", so "-0"
				// and "+0" stay distinct inputs.
				try {
					Double d = new Double(token);
					valuesList.add(d);
				} catch (NumberFormatException e) {
					this.fail("NFE in " + s);
				}
			}
		}
		// The raw lists become the arrays the constructor takes. At this point ranges may still
		// overlap or be out of order, and values may repeat.
		DoubleRange[] ranges = (DoubleRange[]) rangesList
				.toArray(new DoubleRange[rangesList.size()]);
		double[] values = new double[valuesList.size()];
		for (int i = 0; i < valuesList.size(); i++)
			values[i] = ((Double) valuesList.get(i)).doubleValue();

		// test the object before returning it.
		FunctionVariableValues result = new FunctionVariableValues(ranges, values);
		// Every range in the returned object must report itself non-empty.
		DoubleRange[] resultRanges = result.getRanges();
		for (int i = 0; i < resultRanges.length; i++)
			this.assertFalse(s + "-> empty range", resultRanges[i].isEmpty());

		// Ranges must come back sorted with a strict gap: each getMin must exceed the previous
		// getMax. So "[10,15] / [8, 12]" must have been merged into one range, and touching ranges
		// such as [8,10] and [10,12] would also have to be joined.
		for (int i = 1; i < resultRanges.length; i++) {
			if (resultRanges[i].getMin() <= resultRanges[i - 1].getMax())
				this.fail(s + "-> ranges not disjoint and ordered");
		}

		double[] resultValues = result.getValues();
		// Values must be strictly ascending, so "22 / 22" has to come back as one value. The ==
		// test treats -0.0 and +0.0 as equal, so a parsed result may not hold both zeros as
		// values.
		for (int i = 1; i < resultValues.length; i++) {
			if (resultValues[i] < resultValues[i - 1])
				this.fail(s + "-> values not ordered");
			if (resultValues[i] == resultValues[i - 1])
				this.fail(s + "-> values contains duplicates");
		}
		return result;
	}

	/**
	 * Builds a set of ranges only, with integer bounds. Each step adds a rounded random 0..30 to
	 * the running d, once for min and once for max, until d passes 100, so the last max lies
	 * between 101 and 160. Starting at -100, steps of 12 and 0 give the single-point range
	 * [-88,-88]. A zero step between ranges lets the next range start where the previous one
	 * ended.
	 */
	private FunctionVariableValues randomVariableValues() {
		ArrayList rangesList = new ArrayList();

		double d = -100;
		while (d <= 100) {
			d += Math.round(Math.random() * 30);
			double min = d;
			d += Math.round(Math.random() * 30);
			double max = d;
			rangesList.add(new DoubleRange(min, max));
		}
		// The value list stays empty, so the random set holds ranges and no single values.
		ArrayList valuesList = new ArrayList();
		DoubleRange[] ranges = (DoubleRange[]) rangesList
				.toArray(new DoubleRange[rangesList.size()]);
		double[] values = new double[valuesList.size()];
		for (int i = 0; i < valuesList.size(); i++)
			values[i] = ((Double) valuesList.get(i)).doubleValue();
		return new FunctionVariableValues(ranges, values);
	}

	/**
	 * For NBITER rounds, checks intersection and union point by point against isValid on two
	 * random sets. The samples run from -100.5 to 100.5 in steps of 1, which is 202 points.
	 * Half-integers are exact in binary, so d never drifts, and no sample falls on a range bound
	 * because every random bound is an integer.
	 */
	public void testBooleanOp_Auto() {
		final int NBITER = 2;
		for (int i = 0; i < NBITER; i++) {
			FunctionVariableValues vv1 = randomVariableValues();
			FunctionVariableValues vv2 = randomVariableValues();
			// Both argument orders are computed, so each check also confirms that the operation
			// does not depend on which set comes first.
			FunctionVariableValues vv1Inter2 = vv1.intersection(vv2);
			FunctionVariableValues vv2Inter1 = vv2.intersection(vv1);
			FunctionVariableValues vv1Union2 = vv1.union(vv2);
			FunctionVariableValues vv2Union1 = vv2.union(vv1);
			for (double d = -100.5; d <= 100.5; d += 1) {
				boolean in1 = vv1.isValid(d);
				boolean in2 = vv2.isValid(d);
				boolean in1Inter2 = vv1Inter2.isValid(d);
				boolean in2Inter1 = vv2Inter1.isValid(d);
				boolean in1Union2 = vv1Union2.isValid(d);
				boolean in2Union1 = vv2Union1.isValid(d);
				assertEquals("@" + d + " : " + vv1 + " intersection(" + vv2 + ") -> "
						+ vv1Inter2, in1 && in2, in1Inter2);
				assertEquals("@" + d + " : " + vv2 + " intersection(" + vv1 + ") -> "
						+ vv2Inter1, in1 && in2, in2Inter1);
				assertEquals("@" + d + " : " + vv1 + " union(" + vv2 + ") -> "
						+ vv1Union2, in1 || in2, in1Union2);
				assertEquals("@" + d + " : " + vv2 + " union(" + vv1 + ") -> "
						+ vv2Union1, in1 || in2, in2Union1);
			}

		}
	}

	/**
	 * chooseAValue must return a finite number for every set, including unbounded ones such as
	 * "[-inf,+inf]". It must return NaN for the empty set, and otherwise a value that isValid
	 * accepts.
	 */
	public void testChooseAValue() {
		String[] s = { "",
		"+0", "-0", "12", "12 / 23", "23 / 12", "2 / 12 / 17 / 23",
				"22 / 2 / 37 / 23", "[+0.0]", "[-0.0]", "[8,12]",
				"[8,12] / [15, 17]", "[15,17] / [8, 12]", "[8,12] / [10, 15]",
				"[10,15] / [8, 12]", "[10,15] / [10, 12]", "[8,12] / 9",
				"[8,12] / 15", "[8,12] / 7", "[8,12] / 7 / 15",
				"[8,12] / [9,15] / 7", "[8,12] / [9,15] / 10",
				"[8,12] / [1,3] / [9,15] / 10", "[8,12] / [1,3] / [9,15] / 54",
				"[0,+inf]", "[-inf,+inf]", "[0,+inf] / -1", "[-inf,+inf] / -1",
				"[-inf,+inf] / [2,5]",
				"[-inf,+0] / [2,5]", "[-inf,+0] / [2,5] / 12", "22 / 22",
				"[10,15] / [10,15]", "[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15" };
		for (int i = 0; i < s.length; i++) {
			FunctionVariableValues vv = parse(s[i]);
			double d = vv.chooseAValue();
			assertFalse(s[i] + " chooseAValue() returned " + d, Double
					.isInfinite(d));
			if (vv.isEmpty()) {
				assertTrue(s[i] + " chooseAValue() returned " + d, Double.isNaN(d));
			} else {
				assertTrue(s[i] + " chooseAValue() returned " + d, vv.isValid(d));
			}
		}
	}

	/**
	 * min and max cover ranges and values together. Because the delta is 0.0, the zero cases pass
	 * for either sign of zero.
	 */
	public void testGetMinMax() {
		assertGetMinMax(Double.NaN, Double.NaN, ""); // edge case

		assertGetMinMax(0, 0, "+0"); // one value, zero
		assertGetMinMax(0, 0, "-0"); // one value, zero
		assertGetMinMax(12, 12, "12"); // one value

		assertGetMinMax(12, 23, "12 / 23"); // no range, ordered
		assertGetMinMax(12, 23, "23 / 12"); // no range, unordered
		assertGetMinMax(2, 23, "2 / 12 / 17 / 23"); // no range, ordered
		assertGetMinMax(2, 37, "22 / 2 / 37 / 23"); // no range, unordered

		// "[+0.0]" and "[-0.0]" are single-point ranges at zero, and each gives zero for both min
		// and max.
		assertGetMinMax(0, 0, "[+0.0]");
		assertGetMinMax(0, 0, "[-0.0]");
		assertGetMinMax(8, 12, "[8,12]"); // no value, one range
		assertGetMinMax(8, 17, "[8,12] / [15, 17]"); // no value, disjoint ranges, ordered
		assertGetMinMax(8, 17, "[15,17] / [8, 12]"); // no value, disjoint ranges, unordered
		assertGetMinMax(8, 15, "[8,12] / [10, 15]"); // no value, overlapping ranges, ordered
		assertGetMinMax(8, 15, "[10,15] / [8, 12]"); // no value, overlapping ranges, unordered

		assertGetMinMax(8, 12, "[8,12] / 9"); // value, in range
		assertGetMinMax(8, 15, "[8,12] / 15"); // value, after range
		assertGetMinMax(7, 12, "[8,12] / 7"); // value, before range
		assertGetMinMax(7, 15, "[8,12] / 7 / 15"); // value, before and after

		assertGetMinMax(7, 15, "[8,12] / [9,15] / 7"); // value, before overlapping ranges
		assertGetMinMax(8, 15, "[8,12] / [9,15] / 10"); // value, in overlapping ranges

		// The min of 1 comes from [1,3] although that range is listed second, so the result must
		// not depend on the order of the ranges.
		assertGetMinMax(1, 15, "[8,12] / [1,3] / [9,15] / 10"); // value in range, multiple ranges
		assertGetMinMax(1, 54, "[8,12] / [1,3] / [9,15] / 54"); // value, multiple ranges

		assertGetMinMax(0, Double.POSITIVE_INFINITY, "[0,+inf]"); // no value
		assertGetMinMax(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY,
				"[-inf,+inf]"); // no value

		// The value -1 lies below [0,+inf], giving min -1, while the range supplies max +inf.
		assertGetMinMax(-1, Double.POSITIVE_INFINITY, "[0,+inf] / -1"); // value, before range
		assertGetMinMax(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY,
				"[-inf,+inf] / [2,5]");

		assertGetMinMax(2, 37, "22 / 2 / 37 / 23 / 2"); // dup values
		assertGetMinMax(8, 15, "[10,15] / [8, 12] / [10,15]"); // dup ranges
		assertGetMinMax(1, 15, "[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15"); // messy
	}

	public void testIntersection() {
		double coef = -2;
		String s1 = "";
		// The empty set intersected with anything, even the whole line, is empty.
		assertIntersection("", s1, "");
		assertIntersection("", s1, "[8,12]");
		assertIntersection("", s1, "2");
		assertIntersection("", s1, "[8,12] / 13");
		assertIntersection("", s1, "[-inf,+inf]");
		assertIntersection("", s1, "[-inf,+0]");
		assertIntersection("", s1, "[-inf,-0]");
		assertIntersection("", s1, "[-0,+inf]");
		assertIntersection("", s1, "[+0,+inf]");
		s1 = "+0";
		assertIntersection("", s1, "");
		assertIntersection("", s1, "[8,12]");
		// A zero value lies inside [-8,12], so it survives; it is absent from [8,12], which gives
		// the empty result above.
		assertIntersection("+0", s1, "[-8,12]");
		assertIntersection("", s1, "2");
		assertIntersection("+0", s1, "+0");
		// +0 and -0 count as the same point; with +0 as the first set the result is +0.
		assertIntersection("+0", s1, "-0");
		assertIntersection("", s1, "[8,12] / 2");
		assertIntersection("+0", s1, "[8,12] / +0");
		assertIntersection("+0", s1, "[8,12] / -0");
		assertIntersection("+0", s1, "[-8,12] / 2");
		assertIntersection("+0", s1, "[-8,12] / +0");
		assertIntersection("+0", s1, "[-8,12] / -0");
		assertIntersection("+0", s1, "[-inf,+inf]");
		assertIntersection("+0", s1, "[-inf,+0]");
		assertIntersection("+0", s1, "[-inf,-0]");
		assertIntersection("+0", s1, "[-inf,2]");
		assertIntersection("+0", s1, "[-0,+inf]");
		assertIntersection("+0", s1, "[+0,+inf]");
		assertIntersection("", s1, "[2,+inf]");
		s1 = "-0";
		assertIntersection("", s1, "");
		assertIntersection("", s1, "[8,12]");
		assertIntersection("-0", s1, "[-8,12]");
		assertIntersection("", s1, "2");
		// The result must be +0 in both argument orders, since assertIntersection checks both
		// orders and zero values are compared by sign.
		assertIntersection("+0", s1, "+0");
		assertIntersection("-0", s1, "-0");
		assertIntersection("", s1, "[8,12] / 2");
		assertIntersection("-0", s1, "[8,12] / +0");
		assertIntersection("-0", s1, "[8,12] / -0");
		assertIntersection("-0", s1, "[-8,12] / 2");
		assertIntersection("-0", s1, "[-8,12] / +0");
		assertIntersection("-0", s1, "[-8,12] / -0");
		assertIntersection("-0", s1, "[-inf,+inf]");
		assertIntersection("-0", s1, "[-inf,+0]");
		assertIntersection("-0", s1, "[-inf,-0]");
		assertIntersection("-0", s1, "[-inf,2]");
		// -0 lies in ranges that start at either signed zero and keeps its own sign in the result.
		assertIntersection("-0", s1, "[-0,+inf]");
		assertIntersection("-0", s1, "[+0,+inf]");
		assertIntersection("", s1, "[2,+inf]");
		s1 = "2";
		assertIntersection("", s1, "");
		assertIntersection("", s1, "[8,12]");
		assertIntersection("2", s1, "[-8,12]");
		assertIntersection("2", s1, "2");
		assertIntersection("", s1, "+0");
		assertIntersection("", s1, "-0");
		assertIntersection("2", s1, "[8,12] / 2");
		assertIntersection("", s1, "[8,12] / +0");
		assertIntersection("", s1, "[8,12] / -0");
		assertIntersection("2", s1, "[-8,12] / 2");
		assertIntersection("2", s1, "[-8,12] / +0");
		assertIntersection("2", s1, "[-8,12] / -0");
		assertIntersection("2", s1, "[-inf,+inf]");
		assertIntersection("", s1, "[-inf,+0]");
		assertIntersection("", s1, "[-inf,-0]");
		assertIntersection("2", s1, "[-inf,2]");
		assertIntersection("2", s1, "[-0,+inf]");
		assertIntersection("2", s1, "[+0,+inf]");
		assertIntersection("2", s1, "[2,+inf]");
		s1 = "-1 / 2 / 12 / 23";
		assertIntersection("", s1, "");
		assertIntersection("12", s1, "[8,12]");
		// [-8,12] keeps -1, 2 and 12 because the upper bound is inclusive, and it drops 23. The
		// missing space in "-1/ 2" is fine because tokens are trimmed.
		assertIntersection("-1/ 2 / 12", s1, "[-8,12]");
		assertIntersection("2", s1, "2");
		assertIntersection("", s1, "+0");
		assertIntersection("", s1, "-0");
		// 12 comes from [8,12], and 23 matches the value 23 in the other set.
		assertIntersection("12 / 23", s1, "[8,12] / 23");
		assertIntersection(s1, s1, "[-inf,+inf]");
		assertIntersection("-1", s1, "[-inf,+0]");
		assertIntersection("-1", s1, "[-inf,-0]");
		// [-inf,2] includes its bound, so 2 is kept.
		assertIntersection("-1 / 2", s1, "[-inf,2]");
		assertIntersection("2 / 12 / 23", s1, "[-0,+inf]");
		assertIntersection("2 / 12 / 23", s1, "[+0,+inf]");
		assertIntersection("2 / 12 / 23", s1, "[2,+inf]");
		assertIntersection("12 / 23", s1, "[8,+inf]");
		s1 = "[-0.0]";
		assertIntersection("", s1, "");
		assertIntersection("", s1, "[8,12]");
		// The point range [-0.0] overlaps [-8,12], and the expected result is the point range [0].
		assertIntersection("[0]", s1, "[-8,12]");
		assertIntersection("", s1, "2");
		assertIntersection("+0", s1, "+0");
		assertIntersection("-0", s1, "-0");
		assertIntersection("", s1, "[8,12] / 23");
		// Against a range and a value, the expected result holds both the point range [-0] and the
		// value 0.
		assertIntersection("[-0] / 0", s1, "[8,12] / 0");
		assertIntersection(s1, s1, "[-inf,+inf]");
		assertIntersection("[0]", s1, "[-inf,+0]");
		assertIntersection("[0]", s1, "[-inf,-0]");
		assertIntersection("[0]", s1, "[-inf,2]");
		assertIntersection("[0]", s1, "[-0,+inf]");
		assertIntersection("[0]", s1, "[+0,+inf]");
		assertIntersection("", s1, "[2,+inf]");
		assertIntersection("", s1, "[8,+inf]");
		assertIntersection("[0]", s1, "[-8,+inf]");
		s1 = "[8,12]";
		assertIntersection("", s1, "[1,3]");
		// Ranges are cut to their common part: [8,12] and [10,15] share [10,12].
		assertIntersection("[10,12]", s1, "[10,15]");
		assertIntersection("", s1, "[13,15]");
		assertIntersection("[8,12]", s1, "[1,12]");
		assertIntersection("[8,10]", s1, "[1,10]");
		// Ranges that touch at one bound yield the single-point range [8].
		assertIntersection("[8]", s1, "[1,8]");

		s1 = "[8,22]";
		// Each range of the second set is clipped to [8,22]: [5,9] gives [8,9], [10,13] stays
		// whole, [20,25] gives [20,22], and [1,3] and [30,40] drop out.
		assertIntersection("[8,9] / [10,13] / [20,22]", s1,
				"[1,3] / [5,9] / [10, 13] / [20,25] / [30,40]");
		s1 = "[8,12] / [15, 32]";
		// [8,12] takes [8,9] and [10,12] from the second set, and [15,32] takes [20,25] and
		// [30,32]. [10,13] adds nothing to [15,32].
		assertIntersection("[8,9] / [10,12] / [20,25] / [30,32]", s1,
				"[1,3] / [5,9] / [10, 13] / [20,25] / [30,40]");
	}

	/**
	 * Only the text with no tokens is empty. Any value or range makes the set non-empty, including
	 * a single zero or a duplicated part.
	 */
	public void testIsEmpty() {
		assertIsEmpty(true, "");
		assertIsEmpty(false, "+0");
		assertIsEmpty(false, "-0");
		assertIsEmpty(false, "12");
		assertIsEmpty(false, "12 / 23");
		assertIsEmpty(false, "23 / 12");
		assertIsEmpty(false, "2 / 12 / 17 / 23");
		assertIsEmpty(false, "22 / 2 / 37 / 23");

		assertIsEmpty(false, "[+0.0]");
		assertIsEmpty(false, "[-0.0]");
		assertIsEmpty(false, "[8,12]");
		assertIsEmpty(false, "[8,12] / [15, 17]");
		assertIsEmpty(false, "[15,17] / [8, 12]");
		assertIsEmpty(false, "[8,12] / [10, 15]");
		assertIsEmpty(false, "[10,15] / [8, 12]");
		assertIsEmpty(false, "[8,12] / 9");
		assertIsEmpty(false, "[8,12] / 15");
		assertIsEmpty(false, "[8,12] / 7");
		assertIsEmpty(false, "[8,12] / 7 / 15");
		assertIsEmpty(false, "[8,12] / [9,15] / 7");
		assertIsEmpty(false, "[8,12] / [9,15] / 10");
		assertIsEmpty(false, "[8,12] / [1,3] / [9,15] / 10");
		assertIsEmpty(false, "[8,12] / [1,3] / [9,15] / 54");
		assertIsEmpty(false, "[0,+inf]");
		assertIsEmpty(false, "[-inf,+inf]");
		assertIsEmpty(false, "[0,+inf] / -1");
		assertIsEmpty(false, "[-inf,+inf] / [2,5]");
		assertIsEmpty(false, "22 / 22");
		assertIsEmpty(false, "[10,15] / [10,15]");
		assertIsEmpty(false, "[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15"); // messy
	}

	/**
	 * isValid tests membership in any range or value with bounds included. 12 and 23 belong to "12
	 * / 23" but 23.0001 does not, and both zeros match a zero set whatever its sign.
	 */
	public void testIsValid() {
		String s = "";
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 200);
		s = "+0";
		assertIsValid(s, false, -200);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, false, 200);
		s = "-0";
		assertIsValid(s, false, -200);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, false, 200);
		s = "12";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, -12);
		assertIsValid(s, false, 0);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 200);
		s = "12 / 23";
		assertIsValid(s, false, 0);
		assertIsValid(s, true, 12);
		assertIsValid(s, true, 23);
		assertIsValid(s, false, 23.0001);
		assertIsValid(s, false, -12);
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 200);
		s = "2 / 12 / 17 / 23";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 0);
		assertIsValid(s, true, 2);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 23.0001);
		assertIsValid(s, true, 17);
		assertIsValid(s, true, 23);
		assertIsValid(s, false, 200);
		s = "[+0.0]";
		assertIsValid(s, false, -200);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, false, 200);
		s = "[-0.0]";
		assertIsValid(s, false, -200);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, false, 200);
		s = "[8,12]";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, -8);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 200);
		s = "[15,17] / [8, 12]";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 13);
		assertIsValid(s, false, 14);
		assertIsValid(s, true, 15);
		assertIsValid(s, true, 16);
		assertIsValid(s, true, 17);
		assertIsValid(s, false, 18);
		assertIsValid(s, false, 200);
		s = "[10,15] / [8, 12]";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, true, 13);
		assertIsValid(s, true, 14);
		assertIsValid(s, true, 15);
		assertIsValid(s, false, 16);
		assertIsValid(s, false, 17);
		assertIsValid(s, false, 200);
		s = "[8,12] / 9";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, -8);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 200);
		s = "[8,12] / 15";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 13);
		assertIsValid(s, false, 14);
		assertIsValid(s, false, 14.99999);
		assertIsValid(s, true, 15);
		assertIsValid(s, false, 15.00001);
		assertIsValid(s, false, 16);
		assertIsValid(s, false, 18);
		assertIsValid(s, false, 200);
		s = "[8,12] / 7 / 15";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, false, 6.95);
		assertIsValid(s, true, 7);
		assertIsValid(s, false, 7.05);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, false, 13);
		assertIsValid(s, false, 14);
		assertIsValid(s, false, 14.99999);
		assertIsValid(s, true, 15);
		assertIsValid(s, false, 15.00001);
		assertIsValid(s, false, 16);
		assertIsValid(s, false, 18);
		assertIsValid(s, false, 200);
		// [8,12] and [9,15] overlap into [8,15], while [16,17] stays apart. So 13 and 14 are
		// valid, 15.25 falls in the gap, and the lone value 15.5 is valid.
		s = "[8,12] / [9,15] / [16,17] / 7 / 15.5";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, 0);
		assertIsValid(s, false, -0.0);
		assertIsValid(s, false, 6.95);
		assertIsValid(s, true, 7);
		assertIsValid(s, false, 7.05);
		assertIsValid(s, true, 8);
		assertIsValid(s, true, 9);
		assertIsValid(s, true, 12);
		assertIsValid(s, true, 13);
		assertIsValid(s, true, 14);
		assertIsValid(s, true, 15);
		assertIsValid(s, false, 15.25);
		assertIsValid(s, true, 15.5);
		assertIsValid(s, false, 15.75);
		assertIsValid(s, true, 16);
		assertIsValid(s, true, 16.5);
		assertIsValid(s, true, 17);
		assertIsValid(s, false, 18);
		assertIsValid(s, false, 200);
		s = "[0,+inf]";
		assertIsValid(s, false, -200);
		assertIsValid(s, false, -12);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, 12);
		assertIsValid(s, true, 200);
		s = "[-inf,-0]";
		assertIsValid(s, true, -200);
		assertIsValid(s, true, -12);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, true, 0);
		assertIsValid(s, false, 12);
		assertIsValid(s, false, 200);
		s = "[-inf,+inf]";
		assertIsValid(s, true, -200);
		assertIsValid(s, true, -12);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, 12);
		assertIsValid(s, true, 200);
		// messy : [0,+inf] / [-3,-2] / [-4] / -1
		s = "[0,+inf] / [-3,-2] / [-4] / -1";
		// [-4] is a single-point range, so -4 is valid but -4.1 and -3.9 are not. -1 is a lone
		// value in the gap between [-3,-2] and [0,+inf].
		assertIsValid(s, false, -200);
		assertIsValid(s, false, -12);
		assertIsValid(s, false, -4.1);
		assertIsValid(s, true, -4);
		assertIsValid(s, false, -3.9);
		assertIsValid(s, true, -3);
		assertIsValid(s, true, -2.5);
		assertIsValid(s, true, -2);
		assertIsValid(s, false, -1.5);
		assertIsValid(s, true, -1);
		assertIsValid(s, false, -0.5);
		assertIsValid(s, true, -0.0);
		assertIsValid(s, true, 0);
		assertIsValid(s, true, 12);
		assertIsValid(s, true, 200);
	}

	/**
	 * A negative factor maps each range [a,b] to [b*coef, a*coef], so [8,12] becomes [-24,-16];
	 * values are negated and doubled. The expected texts may list their parts in any order.
	 */
	public void testScalarProduct_Negative() {
		double coef = -2;
		assertScalarProduct(coef, "", "");
		// Under IEEE rules +0 times -2 is -0, so "+0" becomes "-0", and further down [+0,+inf]
		// becomes [-inf,-0].
		assertScalarProduct(coef, "-0", "+0");
		assertScalarProduct(coef, "+0", "-0");
		assertScalarProduct(coef, "-24", "12");
		assertScalarProduct(coef, "-24 / -46", "12 / 23");
		assertScalarProduct(coef, "-24 / -46", "23 / 12");
		assertScalarProduct(coef, "-4 / -24 / -34 / -46", "2 / 12 / 17 / 23");
		assertScalarProduct(coef, "-4 / -44 / -46 / -74", "22 / 2 / 37 / 23");
		assertScalarProduct(coef, "[-0.0]", "[+0.0]");
		assertScalarProduct(coef, "[+0.0]", "[-0.0]");
		assertScalarProduct(coef, "[-24,-16]", "[8,12]");
		assertScalarProduct(coef, "[-24,-16] / [-34,-30]", "[8,12] / [15, 17]");
		assertScalarProduct(coef, "[-24,-16] / [-34,-30]", "[15,17] / [8, 12]");
		// The overlapping inputs [8,12] and [10,15] merge to [8,15] first, which then maps to
		// [-30,-16].
		assertScalarProduct(coef, "[-30,-16]", "[8,12] / [10, 15]");
		assertScalarProduct(coef, "[-30,-16]", "[10,15] / [8, 12]");
		assertScalarProduct(coef, "[-24,-16] / -18", "[8,12] / 9");
		assertScalarProduct(coef, "[-24,-16] / -30", "[8,12] / 15");
		assertScalarProduct(coef, "[-24,-16] / -14", "[8,12] / 7");
		assertScalarProduct(coef, "[-24,-16] / -14 / -30", "[8,12] / 7 / 15");
		assertScalarProduct(coef, "[-30,-16] / -14", "[8,12] / [9,15] / 7");
		assertScalarProduct(coef, "[-30,-16] / -20", "[8,12] / [9,15] / 10");
		assertScalarProduct(coef, "[-6,-2] / [-30,-16] / -20",
				"[8,12] / [1,3] / [9,15] / 10");
		// The value 54 lies outside every range and maps to -108.
		assertScalarProduct(coef, "[-30,-16] / [-6,-2] / -108",
				"[8,12] / [1,3] / [9,15] / 54");
		assertScalarProduct(coef, "[-inf,-0]", "[+0,+inf]");
		assertScalarProduct(coef, "[-inf,+0]", "[-0,+inf]");
		assertScalarProduct(coef, "[-inf,+inf]", "[-inf,+inf]");
		// -1 times -2 gives +2, which lies outside [-inf,-0], so it stays a separate value.
		assertScalarProduct(coef, "[-inf,-0] / +2", "[+0,+inf] / -1");
		assertScalarProduct(coef, "[-inf,+0] / +2", "[-0,+inf] / -1");
		assertScalarProduct(coef, "[-inf,+inf]", "[-inf,+inf] / [2,5]");
		assertScalarProduct(coef, "-4 / -44 / -46 / -74", "22 / 2 / 37 / 23 / 2");
		assertScalarProduct(coef, "[-30,-16]", "[10,15] / [8, 12] / [10,15]");
		assertScalarProduct(coef, "[-6,-2] / [-30,-16] / -20 / -30",
				"[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15");
	}

	/**
	 * A positive factor keeps the order of each range, so [8,12] becomes [16,24]. -0 times 2 stays
	 * -0, since IEEE multiplication keeps the sign.
	 */
	public void testScalarProduct_Positive() {
		double coef = 2.0;
		assertScalarProduct(coef, "", "");
		assertScalarProduct(coef, "+0", "+0");
		assertScalarProduct(coef, "-0", "-0");
		assertScalarProduct(coef, "24", "12");
		assertScalarProduct(coef, "24 / 46", "12 / 23");
		assertScalarProduct(coef, "24 / 46", "23 / 12");
		assertScalarProduct(coef, "4 / 24 / 34 / 46", "2 / 12 / 17 / 23");
		assertScalarProduct(coef, "4 / 44 / 46 / 74", "22 / 2 / 37 / 23");
		assertScalarProduct(coef, "[+0.0]", "[+0.0]");
		assertScalarProduct(coef, "[-0.0]", "[-0.0]");
		assertScalarProduct(coef, "[16, 24]", "[8,12]");
		assertScalarProduct(coef, "[16,24] / [30,34]", "[8,12] / [15, 17]");
		assertScalarProduct(coef, "[16,24] / [30,34]", "[15,17] / [8, 12]");
		assertScalarProduct(coef, "[16,30]", "[8,12] / [10, 15]");
		assertScalarProduct(coef, "[16,30]", "[10,15] / [8, 12]");
		assertScalarProduct(coef, "[16,24] / 18", "[8,12] / 9");
		assertScalarProduct(coef, "[16,24] / 30", "[8,12] / 15");
		assertScalarProduct(coef, "[16,24] / 14", "[8,12] / 7");
		assertScalarProduct(coef, "[16,24] / 14 / 30", "[8,12] / 7 / 15");
		assertScalarProduct(coef, "[16,30] / 14", "[8,12] / [9,15] / 7");
		assertScalarProduct(coef, "[16,30] / 20", "[8,12] / [9,15] / 10");
		assertScalarProduct(coef, "[2,6] / [16,30] / 20",
				"[8,12] / [1,3] / [9,15] / 10");
		// 54 doubles to 108, which lies outside both [2,6] and [16,30].
		assertScalarProduct(coef, "[2,6] / [16,30] / 108",
				"[8,12] / [1,3] / [9,15] / 54");
		assertScalarProduct(coef, "[+0,+inf]", "[+0,+inf]");
		assertScalarProduct(coef, "[-0,+inf]", "[-0,+inf]");
		assertScalarProduct(coef, "[-inf,+inf]", "[-inf,+inf]");
		// -1 doubles to -2, which lies below [+0,+inf], so it remains a lone value.
		assertScalarProduct(coef, "[+0,+inf] / -2", "[+0,+inf] / -1");
		assertScalarProduct(coef, "[-0,+inf] / -2", "[-0,+inf] / -1");
		assertScalarProduct(coef, "[-inf,+inf]", "[-inf,+inf] / [2,5]");
		assertScalarProduct(coef, "4 / 44 / 46 / 74", "22 / 2 / 37 / 23 / 2");
		assertScalarProduct(coef, "[16,30]", "[10,15] / [8, 12] / [10,15]");
		assertScalarProduct(coef, "[2,6] / [16,30] / 20 / 30",
				"[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15");
	}

	/**
	 * A factor of -0.0 collapses every non-empty set to zero: values become one -0 and ranges
	 * become one [-0] point range. Every expected zero here is -0, even where the IEEE product
	 * would be +0, as with -1 or [-0.0]. The [-0] expected from [-inf,+inf] also differs from
	 * multiplying the bounds, since infinity times zero is NaN.
	 */
	public void testScalarProduct_ZeroNeg() {
		double coef = -0.0;
		assertScalarProduct(coef, "", "");
		assertScalarProduct(coef, "-0", "+0");
		assertScalarProduct(coef, "-0", "+0");
		assertScalarProduct(coef, "-0", "12");
		// Both 12 and 23 map to the same zero, which is kept only once.
		assertScalarProduct(coef, "-0", "12 / 23");
		assertScalarProduct(coef, "-0", "23 / 12");
		assertScalarProduct(coef, "-0", "2 / 12 / 17 / 23");
		assertScalarProduct(coef, "-0", "22 / 2 / 37 / 23");
		assertScalarProduct(coef, "[-0.0]", "[+0.0]");
		assertScalarProduct(coef, "[-0.0]", "[-0.0]");
		assertScalarProduct(coef, "[-0]", "[8,12]");
		assertScalarProduct(coef, "[-0]", "[8,12] / [15, 17]");
		assertScalarProduct(coef, "[-0]", "[15,17] / [8, 12]");
		assertScalarProduct(coef, "[-0]", "[8,12] / [10, 15]");
		assertScalarProduct(coef, "[-0]", "[10,15] / [8, 12]");
		// When ranges and a value are scaled together, the expected result keeps the zero twice,
		// once as a point range and once as a value.
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / 9");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / 15");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / 7");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / 7 / 15");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / [9,15] / 7");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / [9,15] / 10");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / [1,3] / [9,15] / 10");
		assertScalarProduct(coef, "[-0] / -0", "[8,12] / [1,3] / [9,15] / 54");
		assertScalarProduct(coef, "[-0]", "[+0,+inf]");
		assertScalarProduct(coef, "[-0]", "[-0,+inf]");
		assertScalarProduct(coef, "[-0]", "[-inf,+inf]");
		assertScalarProduct(coef, "[-0] / -0", "[+0,+inf] / -1");
		assertScalarProduct(coef, "[-0] / -0", "[-0,+inf] / -1");
		assertScalarProduct(coef, "[-0]", "[-inf,+inf] / [2,5]");
		assertScalarProduct(coef, "-0", "22 / 2 / 37 / 23 / 2");
		assertScalarProduct(coef, "[-0]", "[10,15] / [8, 12] / [10,15]");
		assertScalarProduct(coef, "[-0] / -0",
				"[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15");
	}

	/**
	 * With +0.0, values and ranges also collapse to zero, and the sign is checked exactly. It is
	 * +0 in most cases, but [-0.0] is expected to stay [-0.0], and "[-0,+inf] / -1" is expected to
	 * give [-0] together with the value +0.
	 */
	public void testScalarProduct_ZeroPos() {
		double coef = +0.0;
		assertScalarProduct(coef, "", "");
		assertScalarProduct(coef, "+0", "+0");
		assertScalarProduct(coef, "+0", "-0");
		assertScalarProduct(coef, "+0", "12");
		assertScalarProduct(coef, "+0", "12 / 23");
		assertScalarProduct(coef, "+0", "23 / 12");
		assertScalarProduct(coef, "+0", "2 / 12 / 17 / 23");
		assertScalarProduct(coef, "+0", "22 / 2 / 37 / 23");
		assertScalarProduct(coef, "[+0.0]", "[+0.0]");
		assertScalarProduct(coef, "[-0.0]", "[-0.0]");
		assertScalarProduct(coef, "[+0]", "[8,12]");
		assertScalarProduct(coef, "[+0]", "[8,12] / [15, 17]");
		assertScalarProduct(coef, "[+0]", "[15,17] / [8, 12]");
		assertScalarProduct(coef, "[+0]", "[8,12] / [10, 15]");
		assertScalarProduct(coef, "[+0]", "[10,15] / [8, 12]");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / 9");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / 15");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / 7");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / 7 / 15");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / [9,15] / 7");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / [9,15] / 10");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / [1,3] / [9,15] / 10");
		assertScalarProduct(coef, "[+0] / +0", "[8,12] / [1,3] / [9,15] / 54");
		assertScalarProduct(coef, "[+0]", "[+0,+inf]");
		assertScalarProduct(coef, "[+0]", "[-0,+inf]");
		assertScalarProduct(coef, "[+0]", "[-inf,+inf]");
		assertScalarProduct(coef, "[+0] / +0", "[+0,+inf] / -1");
		assertScalarProduct(coef, "[-0] / +0", "[-0,+inf] / -1");
		assertScalarProduct(coef, "[+0]", "[-inf,+inf] / [2,5]");
		assertScalarProduct(coef, "+0", "22 / 2 / 37 / 23 / 2");
		assertScalarProduct(coef, "[+0]", "[10,15] / [8, 12] / [10,15]");
		assertScalarProduct(coef, "[+0] / +0",
				"[8,12] / [1,3] / [9,15] / 10 / 15 / [1,3] / 15");
	}
}
