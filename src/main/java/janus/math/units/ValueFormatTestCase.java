/*
 * Exercises ValueFormat under JUnit: the parse tests compare both the numeric text and the exact
 * unit of the parsed Value, and the malformed strings must raise NumberFormatException. The format
 * tests fix the exact text that format and formatBestUnit produce for values given in MeV or eV.
 * Each test method stands alone and compares results only with literal expected strings.
 */
package janus.math.units;

import janus.math.bd.BigDecimal;

import junit.framework.TestCase;

public class ValueFormatTestCase extends TestCase {

    /**
     * Homogeneity is checked first, so a wrong dimension fails with a clear message instead of a
     * failed conversion. Only then is the number read back in expectedUnit and the unit compared
     * for exact equality, which also catches the right dimension with the wrong prefix.
     */
    private void checkParse(String str, String expectedBigDecStr, Unit expectedUnit) {
        Value value = ValueFormat.parse(str);

        if (!value.getUnit().isHomogeneous(expectedUnit)) {
            fail("[" + str + "] -> expecting "
                + expectedUnit + ", returned " + value.getUnit());
        } else {
            // The comparison is on BigDecimal text, so scale matters: "12.0m" must read as 12.0,
            // not 12.
            assertEquals("[" + str + "] bigdec",
                         expectedBigDecStr, value.bigDecimalValue(expectedUnit).toString());
            assertEquals("[" + str + "] unit",
                         expectedUnit, value.getUnit());
        }
    }
    
    public void testParseValids() {
        String v15 = System.getProperty("java.specification.version");
        boolean is15 = v15.equalsIgnoreCase("1.5");
        boolean is16 = v15.equalsIgnoreCase("1.6");
        boolean is156 = is15 || is16;

        // With no unit after the number the unit list stays empty, so parse falls back to
        // Unit.DIMENSIONLESS.
        checkParse("12", "12", Unit.DIMENSIONLESS);
        checkParse("12.034", "12.034", Unit.DIMENSIONLESS);
        
        // basic number then unit
        checkParse("12m", "12", SIUnit.METER);
        checkParse("12 m", "12", SIUnit.METER);
        checkParse("12  m", "12", SIUnit.METER);
        
        checkParse(" 12m", "12", SIUnit.METER);
        checkParse(" 12 m", "12", SIUnit.METER);
        checkParse(" 12  m", "12", SIUnit.METER);
        
        checkParse("12m ", "12", SIUnit.METER);
        checkParse("12 m ", "12", SIUnit.METER);
        checkParse("12  m ", "12", SIUnit.METER);
        
        checkParse(" 12m ", "12", SIUnit.METER);
        checkParse(" 12 m ", "12", SIUnit.METER);
        checkParse(" 12  m ", "12", SIUnit.METER);

        // basic number then unit with a -
        checkParse("-12m", "-12", SIUnit.METER);
        checkParse(" -12m", "-12", SIUnit.METER);
        // Whitespace is skipped both before and after the sign, so "- 12m" still reads as -12.
        checkParse("- 12m", "-12", SIUnit.METER);
        checkParse(" - 12m", "-12", SIUnit.METER);
        
        checkParse("  -12m", "-12", SIUnit.METER);
        checkParse("-  12m", "-12", SIUnit.METER);
        checkParse("  -  12m", "-12", SIUnit.METER);
        
        checkParse("-  12 m  ", "-12", SIUnit.METER);
        checkParse("  -  12  m ", "-12", SIUnit.METER);
        
        // basic number with .
        checkParse("12.", "12", Unit.DIMENSIONLESS);
        // Digits are kept as typed: trailing zeros stay and leading zeros go, so 0012.0340 reads
        // as 12.0340.
        checkParse("12.0000", "12.0000", Unit.DIMENSIONLESS);
        checkParse("0012.0340", "12.0340", Unit.DIMENSIONLESS);
        checkParse("12.0m", "12.0", SIUnit.METER);
        checkParse("012m", "12", SIUnit.METER);
        checkParse("012.00m", "12.00", SIUnit.METER);
        
        // basic number in e format
        checkParse("12E3m", "1.2E+4", SIUnit.METER);
        // An exponent gives a negative scale, which prints back in E notation: 12E+3 is unscaled
        // 12 with scale -3, printed 1.2E+4, while the E-3 to E-7 cases below are expected in plain
        // form.
        checkParse("12E+3m", "1.2E+4", SIUnit.METER);
        checkParse("12E-3m", "0.012", SIUnit.METER);
        checkParse("12E-4m", "0.0012", SIUnit.METER);
        checkParse("12E-7m", "0.0000012", SIUnit.METER);
        checkParse("12000000E2m", "1.2000000E+9", SIUnit.METER);
        
        // numbers * number
        checkParse("2m*s", "2", SIUnit.METER.multiply(SIUnit.SECOND));
        checkParse("2m/s", "2", SIUnit.METER.divide(SIUnit.SECOND));
        
        // numbers * number with power
        checkParse("2m^2", "2", SIUnit.METER.pow(2));
        checkParse("2m^2*s^3", "2", SIUnit.METER.pow(2).multiply(SIUnit.SECOND.pow(3)));
        checkParse("2m^2/s^3", "2", SIUnit.METER.pow(2).divide(SIUnit.SECOND.pow(3)));
        checkParse("2m^2*s^-3", "2", SIUnit.METER.pow(2).multiply(SIUnit.SECOND.pow(-3)));
        checkParse("2m^2/s^-3", "2", SIUnit.METER.pow(2).multiply(SIUnit.SECOND.pow(3)));
        
        // inverse numbers
        checkParse("2 1/s", "2", SIUnit.SECOND.pow(-1));
        // The unit scan accepts digits, so after the value 2 the text 1/s^3 is taken as the unit
        // rather than as a second number.
        checkParse("2 1/s^3", "2", SIUnit.SECOND.pow(-3));
        // The expected unit shows that the division covers the whole product: 1/m*s is 1/(m*s),
        // not s/m.
        checkParse("2 1/m*s", "2", SIUnit.METER.pow(-1).multiply(SIUnit.SECOND.pow(-1)));
        checkParse("2 1/m^2*s", "2", SIUnit.METER.pow(-2).multiply(SIUnit.SECOND.pow(-1)));
        checkParse("2 1/m*s^2", "2", SIUnit.METER.pow(-1).multiply(SIUnit.SECOND.pow(-2)));
        checkParse("2 1/m*s^-2", "2", SIUnit.METER.pow(-1).multiply(SIUnit.SECOND.pow(2)));

        // The e of eV first looks like an exponent, but no digit follows it, so parse steps back
        // to the e; 1000 is the number and eV is the unit.
        checkParse("1000eV", "1000", NuclearUnit.ELECTRONVOLT);
        checkParse("400 keV", "400", Units.getInstance().getFromSymbol("keV"));
    }

    /**
     * fail throws an assertion error, not NumberFormatException, so it escapes the catch and the
     * test fails whenever parse accepts the string.
     */
    private void checkFail(String str) {
        try {
            ValueFormat.parse(str);
            fail("Parse of [" + str + "] should fail");
        } catch (NumberFormatException e) {
            return;
        }
    }
    
    public void testParseInvalids() {
        // An empty string gives no number and is rejected as empty. The other two leave trailing
        // text (.3 and +3) after the first number, and the test requires parse to throw rather
        // than combine the parts.
        checkFail("");
        checkFail("1.2.3");
        checkFail("1+3");
    }

    /** Units of other unscaled units convert by the ratio of their coefficients, in full. */
    public void testConvertToAnotherUnit() {
        // This passes only if NuclearUnit.LIGHT_SPEED equals 299792458 m/s to within 1e-12 after
        // the conversion.
        Value speed = ValueFormat.parse("299792458 m*s^-1");
        assertEquals(1.0, speed.convertToValue(NuclearUnit.LIGHT_SPEED).doubleValue(NuclearUnit.LIGHT_SPEED), 1e-12);
    }

    public void testFormatBestUnit() {
        BigDecimalValue bdv;

        // Zero takes the early return in getBestUnit, which gives the unprefixed unit, so 0 MeV
        // prints as 0 eV.
        bdv = new BigDecimalValue(new BigDecimal("0"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("0 eV", ValueFormat.formatBestUnit(bdv));

        // formatBestUnit works in eV: 1200 MeV is 1.2E9 eV, and the largest allowed prefix whose
        // power of ten does not exceed that is giga. The conversion keeps the digits, so the
        // result is 1.200 GeV.
        bdv = new BigDecimalValue(new BigDecimal("1200"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("1.200 GeV", ValueFormat.formatBestUnit(bdv));

        bdv = new BigDecimalValue(new BigDecimal("12"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("12 MeV", ValueFormat.formatBestUnit(bdv));

        bdv = new BigDecimalValue(new BigDecimal("0.12"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("120 keV", ValueFormat.formatBestUnit(bdv));

        bdv = new BigDecimalValue(new BigDecimal("0.0012"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("1.2 keV", ValueFormat.formatBestUnit(bdv));

        bdv = new BigDecimalValue(new BigDecimal("0.00012"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("120 eV", ValueFormat.formatBestUnit(bdv));

        // 1E-6 MeV is exactly 1 eV, which the expected text keeps unprefixed instead of moving it
        // to a smaller prefix.
        bdv = new BigDecimalValue(new BigDecimal("1E-6"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("1 eV", ValueFormat.formatBestUnit(bdv));

        bdv = new BigDecimalValue(new BigDecimal("1E-9"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("1 meV", ValueFormat.formatBestUnit(bdv));

        bdv = new BigDecimalValue(new BigDecimal("1E-12"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("1 \u03bceV", ValueFormat.formatBestUnit(bdv));

        BigDecimalValue electronvolt;
        electronvolt = new BigDecimalValue(new BigDecimal("0.253"), 
                                           NuclearUnit.ELECTRONVOLT);
        assertEquals("253 meV", ValueFormat.formatBestUnit(electronvolt));
        
        // Sub-eV values move down to milli and keep their scale, so 0.25300 eV becomes 253.00 meV
        // with its trailing zeros.
        electronvolt = new BigDecimalValue(new BigDecimal("0.25300"), 
                                           NuclearUnit.ELECTRONVOLT);
        assertEquals("253.00 meV", ValueFormat.formatBestUnit(electronvolt));
        
    }

    /**
     * format converts nothing: each value keeps its own unit, and the expected text stays plain
     * decimal even at 1E-9.
     */
    public void testFormat() {
        DoubleValue dv;

        dv = new DoubleValue(0.0, Unit.DIMENSIONLESS);
        assertEquals("0.0", ValueFormat.format(dv));

        dv = new DoubleValue(0.0, Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("0.0 MeV", ValueFormat.format(dv));

        BigDecimalValue bdv;
        bdv = new BigDecimalValue(new BigDecimal("0"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("0 MeV", ValueFormat.format(bdv));
        
        bdv = new BigDecimalValue(new BigDecimal("1"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("1 MeV", ValueFormat.format(bdv));

        bdv = new BigDecimalValue(new BigDecimal("3"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("3 MeV", ValueFormat.format(bdv));

        bdv = new BigDecimalValue(new BigDecimal("1E-3"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("0.001 MeV", ValueFormat.format(bdv));

        bdv = new BigDecimalValue(new BigDecimal("1E-6"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("0.000001 MeV", ValueFormat.format(bdv));

        bdv = new BigDecimalValue(new BigDecimal("1E-9"), 
                                  Prefix.MEGA.unit(NuclearUnit.ELECTRONVOLT));
        assertEquals("0.000000001 MeV", ValueFormat.format(bdv));
    }
}
