/*
 * Tests unit arithmetic: units are built from SI base units, nuclear units and prefixes through
 * multiply, divide, invert and pow. Each result is then checked for its reduced base factors, its
 * numeric coefficient to base units, and its symbol, mostly through compareUnit. Each test method
 * builds its own units, and setUp does nothing, so tests share no state and can run in any order.
 * main starts the JUnit Swing runner on this class.
 */
package janus.math.units;

import janus.math.bd.BigDecimal;

import java.util.Set;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class UnitsTestCase extends TestCase {

  /**
   * Compare a unit with its expected base factors, base coefficient
   * (allowing for numeric error) and symbol.
   * @param msg message describing the test being performed
   * @param unit unit being tested
   * @param baseCoeff expected base coefficient
   * @param baseFactors expected base factors
   * @param abbrev expect unit abbreviation
   */
  private void compareUnit(final String    msg,
                           final Unit      unit,
                           final BigDecimal baseCoeff,
                           final Factor[]     baseFactors,
                           final String    abbrev) {

    // test base factors
    Factors expected = new Factors(baseFactors);
    // The expected array is wrapped in a Factors so the check goes through Factors.equals rather
    // than through a comparison of arrays.
    Factors current  = unit.getBaseFactors();
    assertTrue(msg + " dimension (current=" + current + ", expected=" + expected + ")",
               current.equals(expected));

    // test base coefficient
    BigDecimal current1 = unit.getBaseCoeff();
    // A relative ratio is used because expected coefficients range from 1E-47 to 1E+37, where no
    // single absolute tolerance could work. For example, 1.602177330000001E-19 over 1.60217733E-19
    // gives about 1 + 6E-16, which passes. A zero expected coefficient gives an infinite or NaN
    // ratio and fails.
    double      ratio   = current1.doubleValue() / baseCoeff.doubleValue();
    // Both bounds are needed; one alone would accept any error on the other side.
    assertTrue(msg + " coeff (current=" + current1 + ", expected=" + baseCoeff + ")",
               ratio < 1 + 1.0e-8);
    assertTrue(msg + " coeff (current=" + current1 + ", expected=" + baseCoeff + ")",
               ratio > 1 - 1.0e-8);

    // test symbol
    assertEquals(msg + " symbol", abbrev, unit.getSymbol());

  }

  /**
   * Standard constructor for JUnit test cases.
   */
  public UnitsTestCase() {
    super();
  }
  
  /**
   * Standard constructor for JUnit test cases.
   * Allows to perform only one test.
   *
   * @param testName the name of the test to perform
   */
  public UnitsTestCase(final String testName) {
    // JUnit runs only the test method whose name matches testName.
    super(testName);
  }
  
  /**
   * Run all tests in the suite.
   *
   * @param args ignored
   */
  public static void main(final String[] args) {
    // The runner receives the class name and loads and runs every test method in it; args is not
    // used.
    new TestRunner().start(new String[] { UnitsTestCase.class.getName() });
  }
  
  /**
   * Redefined setUp method.
   */
  public void setUp() {
      // do nothing
  }

  /**
   * Test method getBaseFactors.
   */
  public void testGetBaseFactors() {

    // M -> M
    Set factorSet = SIUnit.METER.getBaseFactors().getFactors();
    // A base unit reduces to itself with exponent 1, so the set holds exactly one factor.
    assertTrue("baseFactors(M) size",
               factorSet.size() == 1);
    assertTrue("baseFactors(M) M",
               factorSet.contains(new Factor(SIUnit.METER, 1)));

    // A barn is an area, so it reduces to one factor, metre squared.
    factorSet = NuclearUnit.BARN.getBaseFactors().getFactors();
    assertTrue("baseFactors(BARN) size",
               factorSet.size() == 1);
    assertTrue("baseFactors(BARN) M^2",
               factorSet.contains(new Factor(SIUnit.METER, 2)));

    // eV reduces to m^2 kg s^-2; multiplying by kg must merge the two kilogram exponents into
    // kg^2, leaving three factors rather than four.
    Unit evkg = NuclearUnit.ELECTRONVOLT.multiply(SIUnit.KILOGRAM);
    factorSet = evkg.getBaseFactors().getFactors();
    assertTrue("baseFactors(EV*KG) size",
               factorSet.size() == 3);
    assertTrue("baseFactors(EV*KG) KG",
               factorSet.contains(new Factor(SIUnit.KILOGRAM, 2)));
    assertTrue("baseFactors(EV*KG) M^2",
               factorSet.contains(new Factor(SIUnit.METER, 2)));
    assertTrue("baseFactors(EV*KG) S^-2",
               factorSet.contains(new Factor(SIUnit.SECOND, -2)));

    // Dividing by kg brings the kilogram exponent to 1 - 1 = 0, and that factor must disappear,
    // leaving a set of size 2.
    Unit evkgi = NuclearUnit.ELECTRONVOLT.divide(SIUnit.KILOGRAM);
    factorSet = evkgi.getBaseFactors().getFactors();
    assertTrue("baseFactors(EV/KG) size",
               factorSet.size() == 2);
    assertTrue("baseFactors(EV/KG) M^2",
               factorSet.contains(new Factor(SIUnit.METER, 2)));
    assertTrue("baseFactors(EV/KG) S^-2",
               factorSet.contains(new Factor(SIUnit.SECOND, -2)));

  }

  /**
   * Test method divide.
   */
  public void testDivide() {

    Unit ms = SIUnit.METER.divide(SIUnit.SECOND);
    compareUnit("m/s", ms, new BigDecimal("1.0"),
                new Factor[] { new Factor(SIUnit.METER, 1), new Factor(SIUnit.SECOND, -1) }, "m/s");

    // Coefficient 1.60217733E-19 / 1E-28 = 1.60217733E9; the m^2 of eV cancels against the barn,
    // leaving kg s^-2.
    Unit evb = NuclearUnit.ELECTRONVOLT.divide(NuclearUnit.BARN);
    compareUnit("ev*barn", evb, new BigDecimal("1.60217733E9"),
                new Factor[] { new Factor(SIUnit.KILOGRAM, 1), new Factor(SIUnit.SECOND, -2) }, "eV/b");

    // 1 / 1E-28 = 1E+28, and m / m^2 leaves m^-1.
    Unit mb = SIUnit.METER.divide(NuclearUnit.BARN);
    compareUnit("m/barn", mb, new BigDecimal("1E+28"),
                new Factor[] { new Factor(SIUnit.METER, -1) }, "m/b");

    // Dividing by DIMENSIONLESS must keep the coefficient, factors and symbol unchanged.
    Unit cd = SIUnit.CANDELA.divide(Unit.DIMENSIONLESS);
    compareUnit("candela/nodim", cd, new BigDecimal("1.0"),
                new Factor[] { new Factor(SIUnit.CANDELA, 1) }, "cd");

    Unit m2m = SIUnit.METER.divide(SIUnit.METER);
    assertTrue("m/m no dim", m2m.isDimensionLess());
    // Exact compareTo checks are used here, unlike compareUnit's relative tolerance.
    assertTrue("m/m coeff", m2m.getBaseCoeff().compareTo(new BigDecimal("1")) == 0);

    // km / m = 1000 / 1, so the unit is dimensionless with coefficient 1000.
    Unit m2km = Prefix.KILO.unit(SIUnit.METER).divide(SIUnit.METER);
    assertTrue("km/m no dim", m2km.isDimensionLess());
    assertTrue("km/m coeff", m2km.getBaseCoeff().compareTo(new BigDecimal("1000")) == 0);

    // 1000 / 100 = 10.
    Unit hm2km = Prefix.KILO.unit(SIUnit.METER).divide(Prefix.HECTO.unit(SIUnit.METER));
    assertTrue("km/hm no dim", hm2km.isDimensionLess());
    assertTrue("km/hm coeff (" + hm2km.getBaseCoeff() + ")",
               hm2km.getBaseCoeff().compareTo(new BigDecimal("10")) == 0);

    // The steradian stays as a factor with exponent -1 rather than vanishing, so it counts as a
    // base factor of its own.
    Unit bsr = NuclearUnit.BARN.divide(SIUnit.STERADIAN);
    compareUnit("b/sr", bsr, new BigDecimal("1E-28"),
                new Factor[] { new Factor(SIUnit.METER, 2), new Factor(SIUnit.STERADIAN, -1) }, "b/sr");

  }

  /**
   * Test method invert.
   */
  public void testInvert() {

    // 1 / 1000 = 0.001, and the inverse is written with a leading "1/".
    Unit i = Prefix.KILO.unit(SIUnit.METER).invert();
    compareUnit("1/km", i, new BigDecimal("0.001"),
                new Factor[] { new Factor(SIUnit.METER, -1) }, "1/km");

    i = NuclearUnit.ELECTRONVOLT.invert();
    // 1 / 1.60217733E-19 is about 6.24150636309E18, and every exponent of m^2 kg s^-2 is negated.
    compareUnit("1/eV", i, new BigDecimal("6.24150636309E18"),
                new Factor[] { new Factor(SIUnit.METER, -2), new Factor(SIUnit.KILOGRAM, -1),
                               new Factor(SIUnit.SECOND, 2) }, "1/eV");

    // keV is 1.60217733E-16 in base units, so its inverse is about 6.24150636309E15.
    i = Prefix.KILO.unit(NuclearUnit.ELECTRONVOLT).invert();
    compareUnit("1/keV", i, new BigDecimal("6.24150636309E15"),
                new Factor[] { new Factor(SIUnit.METER, -2), new Factor(SIUnit.KILOGRAM, -1),
                               new Factor(SIUnit.SECOND, 2) }, "1/keV");

  }

  /**
   * Test method isHomogeneous.
   */
  public void testIsHomogeneous() {

    Unit barn   = NuclearUnit.BARN;
    Unit meter2 = SIUnit.METER.multiply(SIUnit.METER);
    // Each pair is checked in both orders so that isHomogeneous must be symmetric.
    assertTrue("BARN compatible METER^2 (1)", barn.isHomogeneous(meter2));
    assertTrue("BARN compatible METER^2 (2)", meter2.isHomogeneous(barn));

    barn = NuclearUnit.BARN;
    Unit kelvin = SIUnit.KELVIN;
    assertFalse("BARN compatible KELVIN (1)", barn.isHomogeneous(kelvin));
    assertFalse("BARN compatible KELVIN (2)", kelvin.isHomogeneous(barn));

    Unit candela = SIUnit.CANDELA;
    kelvin = SIUnit.KELVIN;
    // Candela and kelvin are distinct base factors, so they are not homogeneous.
    assertFalse("CANDELA compatible KELVIN (1)", candela.isHomogeneous(kelvin));
    assertFalse("CANDELA compatible KELVIN (2)", kelvin.isHomogeneous(candela));

    Unit eV = NuclearUnit.ELECTRONVOLT;
    barn = NuclearUnit.BARN;
    assertFalse("ELECTRONVOLT compatible BARN (1)", eV.isHomogeneous(barn));
    assertFalse("ELECTRONVOLT compatible BARN (2)", barn.isHomogeneous(eV));

    barn = NuclearUnit.BARN;
    Unit barn2 = NuclearUnit.BARN;
    assertTrue("BARN compatible BARN (1)", barn.isHomogeneous(barn2));
    assertTrue("BARN compatible BARN (2)", barn2.isHomogeneous(barn));

    // The radian exponents -1 and +1 cancel, leaving m^2 with the barn's coefficient, so the
    // result must match a plain barn.
    Unit u1 = SIUnit.RADIAN.pow(-1).multiply(NuclearUnit.BARN.multiply(SIUnit.RADIAN));
    Unit u2 = NuclearUnit.BARN;
    assertTrue("BARN compatible BARN (1)", u1.isHomogeneous(u2));
    assertTrue("BARN compatible BARN (2)", u2.isHomogeneous(u1));

    eV = NuclearUnit.ELECTRONVOLT;
    // A prefix changes only the coefficient, so eV and MeV share base factors.
    Unit MeV = Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT);
    assertTrue("eV compatible MeV (1)", eV.isHomogeneous(MeV));
    assertTrue("eV compatible MeV (2)", MeV.isHomogeneous(eV));

  }

  /**
   * Test method isBaseUnit.
   */
  public void testIsBaseUnit() {
    assertTrue("m",    SIUnit.METER.isBaseUnit());
    assertFalse("eV",  NuclearUnit.ELECTRONVOLT.isBaseUnit());
    // A product of two base units is not itself a base unit.
    assertFalse("m*s", SIUnit.METER.multiply(SIUnit.SECOND).isBaseUnit());
  }

  /**
   * Test method multiply.
   */
  public void testMultiply() {

    Unit m2 = SIUnit.METER.multiply(SIUnit.METER);
    compareUnit("m*m", m2, new BigDecimal("1.0"),
                new Factor[] { new Factor(SIUnit.METER, 2) }, "m^2");

    Unit ms = SIUnit.METER.multiply(SIUnit.SECOND);
    compareUnit("m*s", ms, new BigDecimal("1.0"),
                new Factor[] { new Factor(SIUnit.METER, 1), new Factor(SIUnit.SECOND, 1) }, "m*s");

    // 1.60217733E-19 * 1E-28 = 1.60217733E-47, and m^2 * m^2 = m^4; the expected symbol lists the
    // barn first, regardless of operand order.
    Unit evb = NuclearUnit.ELECTRONVOLT.multiply(NuclearUnit.BARN);
    compareUnit("eV*barn", evb, new BigDecimal("1.60217733E-47"),
                new Factor[] { new Factor(SIUnit.METER, 4), new Factor(SIUnit.KILOGRAM, 1), new Factor(SIUnit.SECOND, -2) }, "b*eV");

    Unit ev = NuclearUnit.ELECTRONVOLT.multiply(Unit.DIMENSIONLESS);
    compareUnit("eV*1", ev, new BigDecimal("1.60217733E-19"),
                new Factor[] { new Factor(SIUnit.METER, 2), new Factor(SIUnit.KILOGRAM, 1), new Factor(SIUnit.SECOND, -2) }, "eV");

    Unit mb = SIUnit.METER.multiply(NuclearUnit.BARN);
    compareUnit("m*barn", mb, new BigDecimal("1E-28"),
                new Factor[] { new Factor(SIUnit.METER, 3) }, "m*b");

    // The expected coefficient is written as an integer; the relative tolerance makes it match 1 /
    // 1.60217733E-19.
    Unit evi = NuclearUnit.ELECTRONVOLT.pow(-1).multiply(Unit.DIMENSIONLESS);
    compareUnit("eV-1*1", evi, new BigDecimal("6241506363094027800"),
                new Factor[] { new Factor(SIUnit.METER, -2), new Factor(SIUnit.KILOGRAM, -1), new Factor(SIUnit.SECOND, 2) }, "1/eV");

  }

  /**
   * Test method pow.
   */
  public void testPow() {

    // Any unit to the power 0 must be dimensionless.
    Unit m0 = SIUnit.METER.pow(0);
    assertTrue("m^0", m0.isDimensionLess());

    Unit m1 = SIUnit.METER.pow(1);
    compareUnit("m^1", m1, new BigDecimal("1.0"),
                new Factor[] { new Factor(SIUnit.METER, 1) }, "m");

    // Negative powers are written as "1/" followed by the positive power.
    Unit minus4 = SIUnit.METER.pow(-4);
    compareUnit("m^-4", minus4, new BigDecimal("1.0"),
                new Factor[] { new Factor(SIUnit.METER, -4) }, "1/m^4");

    Unit b0 = NuclearUnit.BARN.pow(0);
    assertTrue("b^0", b0.isDimensionLess());

    Unit ev1 = NuclearUnit.ELECTRONVOLT.pow(1);
    compareUnit("eV^1", ev1, new BigDecimal("1.60217733E-19"),
                new Factor[] { new Factor(SIUnit.METER, 2), new Factor(SIUnit.KILOGRAM, 1), new Factor(SIUnit.SECOND, -2) }, "eV");

    Unit ev2 = NuclearUnit.ELECTRONVOLT.pow(2);
    // 1.60217733E-19 squared is 2.5669721967659289E-38, and each exponent doubles.
    compareUnit("eV^2", ev2, new BigDecimal("2.5669721967659289E-38"),
                new Factor[] { new Factor(SIUnit.METER, 4), new Factor(SIUnit.KILOGRAM, 2), new Factor(SIUnit.SECOND, -4) }, "eV^2");

    Unit evm2 = NuclearUnit.ELECTRONVOLT.pow(-2);
    // The inverse of 2.5669721967659289E-38 is about 3.8956E37, written here as a 38-digit
    // integer.
    compareUnit("eV^-2", evm2, new BigDecimal("38956401680543237996514461007777691974"),
                new Factor[] { new Factor(SIUnit.METER, -4), new Factor(SIUnit.KILOGRAM, -2), new Factor(SIUnit.SECOND, 4) }, "1/eV^2");

  }

  /**
   * Test complex expressions.
   */
  public void testComplex() {
    Unit mev2 = Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT).pow(2);
    // MeV is 1.60217733E-13 in base units; squared, it is about 2.566972197E-26, written as
    // 0.2566972197E-25.
    compareUnit("MeV^2", mev2, new BigDecimal("0.2566972197E-25"),
                new Factor[] { new Factor(SIUnit.METER, 4), new Factor(SIUnit.KILOGRAM, 2), new Factor(SIUnit.SECOND, -4) }, "MeV^2");
    // 1 / 2.566972197E-26 is about 3.895640168E25. The steradian stays as its own factor next to
    // the negated exponents of MeV^2.
    Unit x = SIUnit.STERADIAN.divide(mev2);
    compareUnit("sr/MeV^2", x, new BigDecimal("0.3895640168E26"),
                new Factor[] { new Factor(SIUnit.STERADIAN, 1), new Factor(SIUnit.METER, -4), new Factor(SIUnit.KILOGRAM, -2), new Factor(SIUnit.SECOND, 4) }, "sr/MeV^2");
  }

}
