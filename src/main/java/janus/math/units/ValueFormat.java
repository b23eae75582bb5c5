package janus.math.units;

import janus.debug.Assertion;
import janus.math.JMath;
import janus.math.bd.BigDecimal;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

/** Utilities for Value formatting / parsing.
 */
public class ValueFormat {

    /** Utility class to choose the best unit width (nm, mm, m...)
     */
    public static class UnitChooser {
        /**
         * Set by the first considered value; later values are read in this unit, and its allowed
         * prefixes are fetched only once.
         */
        private Unit unscaledUnit = null;
        private SortedSet allowedPrefixes = null;
        private SortedSet bestPrefixes = new TreeSet();

        public UnitChooser() {
            // empty
        }
        /** Consider one value.
         */
        public void consider(Value v) {
            if (unscaledUnit == null) {
                unscaledUnit = v.getUnit().getUnscaledUnit();
                allowedPrefixes = Units.getInstance().getAllowedPrefixes(unscaledUnit);
            }
            if (allowedPrefixes.isEmpty()) {
                return;
            }
            double d = Math.abs(v.doubleValue(unscaledUnit));
            if (d <= 0) {
                return;
            }
            double log10 = JMath.log10(d);
            Prefix bestPrefix = null;
            // The early break relies on the set iterating prefixes in ascending power order.
            Iterator it = allowedPrefixes.iterator();
            while (it.hasNext()) {
                Prefix p = (Prefix) it.next();
                if (p.getPower10() < log10) {
                    bestPrefix = p;
                } else {
                    break;
                }
            }
            // no allowed prefix below the value : no prefix
            if (bestPrefix == null) {
                bestPrefix = Prefix.EMPTY;
            }
            bestPrefixes.add(bestPrefix);
        }
        /** The smallest prefix, none when no value had a prefix to choose. */
        public Prefix getSmallestPrefix() {
            return bestPrefixes.isEmpty() ? Prefix.EMPTY : (Prefix) bestPrefixes.first();
        }
        /** The biggest prefix, none when no value had a prefix to choose. */
        public Prefix getGreatestPrefix() {
            return bestPrefixes.isEmpty() ? Prefix.EMPTY : (Prefix) bestPrefixes.last();
        }
        /** The unit without any prefix, ex : m. */
        public Unit getUnitNoPrefix() {
            return unscaledUnit;
        }
        /** The unit with the smallest prefix, ex : pm if there are pm. */
        public Unit getUnitSmallestPrefix() {
            return getSmallestPrefix().unit(unscaledUnit);
        }
        /** The unit with the greatest prefix, ex : km if there are km. */
        public Unit getUnitGreatestPrefix() {
            return getGreatestPrefix().unit(unscaledUnit);
        }
    }

    /** Just <code>value.toString()</code> */
    public static String format(AbstractValue value) {
        return value.toString();
    }

    /** Just <code>value.toString(df)</code> */
    public static String format(AbstractValue value, DecimalFormat df) {
        return value.toString(df);
    }

    /** Just <code>value.convertTo(unit).toString(df)</code> */
    public static String format(AbstractValue value, DecimalFormat df, Unit unit) {
        return value.convertTo(unit).toString(df);
    }

    /** Chooses the prefixed unit best suited to display the given value. */
    public static Unit getBestUnit(Value v) {
        // Same choice as UnitChooser.consider, for a single value. Picks the largest allowed
        // prefix whose 10^power is at most |value|. Example: 1200 MeV is 1.2e9 eV; giga (1e9) fits
        // and tera (1e12) does not, so the result is GeV.
        Unit unscaledunit = v.getUnit().getUnscaledUnit();
        SortedSet allowedprefixes = Units.getInstance().getAllowedPrefixes(unscaledunit);

        if (allowedprefixes.isEmpty()) {
            return unscaledunit;
        }

        double d = Math.abs(v.doubleValue(unscaledunit));
        // Zero has no magnitude to match, so it stays in the unscaled unit, e.g. "0 eV".
        if (d <= 0) {
            return unscaledunit;
        }

        JMath.log10(d);

        Prefix bestPrefix = null;
        Iterator it = allowedprefixes.iterator();
        while (it.hasNext()) {
            Prefix p = (Prefix) it.next();
            if (JMath.pow10(p.getPower10()) <= d) {
                bestPrefix = p;
            } else {
                break;
            }
        }
        // no allowed prefix below the value : no prefix
        if (bestPrefix == null) {
            bestPrefix = Prefix.EMPTY;
        }

        Unit bestUnit = bestPrefix.unit(unscaledunit);
        return bestUnit;
    }

    /** Prints the given Value in its default format and best SI unit. */
    public static String formatBestUnit(AbstractValue value) {
        return formatBestUnit(value, null);
    }

    /** Prints the given Value in the given DecimalFormat and best SI unit. */
    public static String formatBestUnit(AbstractValue value, DecimalFormat df) {
        Value v;
        // getValue throws for a min-max range, so ranges use whichever end has the larger
        // magnitude. Both ends are then printed in that end's unit.
        if (value.isRange()) {
            ValueRange range = value.getRange();
            Value v1 = range.getMin().abs();
            Value v2 = range.getMax().abs();
            v = (v2.compareTo(v1) >= 0 ? v2 : v1);
        } else {
            v = value.getValue();
        }

        Unit u = getBestUnit(v);
        AbstractValue v2 = value.convertTo(u);
        // A null format means the value's own toString.
        if (df != null) {
            return v2.toString(df);
        }
        return v2.toString();
    }
    
    /** Parse a string and return a Value from it.
     * 
     * <p>
     * Examples of valid strings : <br>
     * <ul>
     * <li><b>68m</b>: 68 meters</li>
     * <li><b>68 m</b>: 68 meters</li>
     * <li><b>68.45m</b>: 68.45 meters</li>
     * <li><b>78 m*s</b>: 78 meters.seconds</li>
     * <li><b>78 m^2/s^3</b>: 78 meters^2/seconds^3</li>
     * <li><b>12 1/m*s</b>: 12 1/(meters.seconds)</li>
     * </ul>
     * <p>
     * @throws NumberFormatException if not a proper valid Value
     */
    public static Value parse(String m_str) throws NumberFormatException {
        int m_pos = 0;
        boolean canHandleMore = true;
        LinkedList valuesVector = new LinkedList();
        LinkedList unitsVector = new LinkedList();
        // Each pass reads one number and then an optional unit. Looping continues only while every
        // number so far has had a unit. This lets "12m5" stop after the unitless 5.
        while (canHandleMore) {
            // each part : optional sign, digits, optional fraction,
            // optional exponent, then an optional unit

            boolean foundOneValue = false;
            while (m_pos < m_str.length() && Character.isWhitespace(m_str.charAt(m_pos))) {
                m_pos++;
            }
            boolean isNegative = false;
            if (m_pos < m_str.length()) {
                if (m_str.charAt(m_pos) == '-') {
                    isNegative = true;
                    m_pos++;
                } else if (m_str.charAt(m_pos) == '+') {
                    isNegative = false;
                    m_pos++;
                }
            }
            while (m_pos < m_str.length() && Character.isWhitespace(m_str.charAt(m_pos))) {
                m_pos++;
            }
            int j = m_pos;
            while (j < m_str.length() && (m_str.charAt(j) >= '0' && m_str.charAt(j) <= '9')) {
                j++;
            }
            // Only the first part must start with a digit or '.'. Later parts without digits just
            // end the loop, and the trailing check below rejects what is left.
            if (valuesVector.isEmpty() && (j == m_pos) && (j < m_str.length()) && (m_str.charAt(j) != '.')) {
                throw new NumberFormatException("Invalid numeric literal");
            }
            if ((j < m_str.length()) && (m_str.charAt(j) == '.')) {
                j++;
                int old = j;
                while (j < m_str.length() && (m_str.charAt(j) >= '0' && m_str.charAt(j) <= '9')) {
                    j++;
                }
            }
            if ((j < m_str.length()) && (m_str.charAt(j) == 'E' || m_str.charAt(j) == 'e')) {
                j++;
                int old = j;
                if ((j < m_str.length()) && (m_str.charAt(j) == '+' || m_str.charAt(j) == '-')) {
                    j++;
                }
                while (j < m_str.length() && (m_str.charAt(j) >= '0' && m_str.charAt(j) <= '9')) {
                    j++;
                }
                // a lone 'e' is not part of the number
                if (j == old) {
                    // In "1000eV" this backs off before the 'e', leaving "eV" for the unit scan.
                    j = old - 1; 
                }
            }
            if (j > m_pos) {
                String doubleStr = m_str.substring(m_pos, j);
                if (isNegative) {
                    // The sign may be separated from the digits by whitespace, as in "- 12m", so
                    // it is joined back here.
                    doubleStr = "-" + doubleStr;
                }
                valuesVector.add(doubleStr);
                foundOneValue = true;
                m_pos = j;
            }
            // if there was a value, try eventually a unit
            if (foundOneValue) {
                while (m_pos < m_str.length() && Character.isWhitespace(m_str.charAt(m_pos))) {
                    m_pos++;
                }
                j = m_pos;
                while (j < m_str.length() && ((m_str.charAt(j) >= '0' && m_str.charAt(j) <= '9'
                                                  || Units.isUnitOperator(m_str.charAt(j))
                                                  || Units.isUnitCharacter(m_str.charAt(j))))) {
                    j++;
                }
                if (j > m_pos) {
                    String unitStr = m_str.substring(m_pos, j);
                    Units.ParseUnit pr = Units.getInstance().extractUnit(unitStr);
                    if (pr.unit != null) {
                        // Advance by what extractUnit actually consumed, not by the scanned span.
                        // Anything it did not use is either the next part or leftover text.
                        m_pos = m_pos + pr.unitStrLength;
                        unitsVector.add(pr.unit);
                    }
                }
            }
            // A part without a unit does not grow unitsVector, so the sizes differ and parsing
            // stops.
            canHandleMore = foundOneValue && valuesVector.size() == unitsVector.size();
        }
        // Empty or whitespace-only input ends here.
        if (valuesVector.size() < 1) {
            throw new NumberFormatException("Empty string");
        }
        while (m_pos < m_str.length() && Character.isWhitespace(m_str.charAt(m_pos))) {
            m_pos++;
        }
        // Rejects any text after the last value and unit.
        if (m_pos != m_str.length()) {
            throw new NumberFormatException("Unexpected characters : ["
                                                + m_str.substring(m_pos) + "]");
        }

        // now, try to build a value !
        Assertion.verify(valuesVector.size() >= 1, "No values");
        // At most one trailing value may be unitless, because the loop stops right after it.
        Assertion.verify(valuesVector.size() == unitsVector.size() || valuesVector.size() == unitsVector.size() + 1,
                         "Values / Units mismatch");

        // check if all units are homogeneous !
        if (!unitsVector.isEmpty()) {
            // All units must be homogeneous so that the parts can be summed below, as in "1 m 20
            // cm".
            Unit _u = (Unit) unitsVector.get(0);
            for (int i = 1; i < unitsVector.size(); ++i) {
                Unit u = (Unit) unitsVector.get(i);
                if (!_u.isHomogeneous(u)) {
                    throw new NumberFormatException("Non homogeneous units ("
                                                        + _u.toString() + ", " + u.toString() + ")");
                }
            }
        }

        // a last value without unit gives the decimals of the previous one
        // ex : 12m5 = 12.5m
        if (valuesVector.size() >= 2) {
            if (valuesVector.size() == unitsVector.size() + 1) {
                // The trailing digits are glued on as decimals: "12" and "5" become "12.5". A
                // trailing part that contains a point, as in "12m5.3", is rejected.
                String toAdd = (String) valuesVector.removeLast();
                if (toAdd.indexOf(".") >= 0) {
                    throw new NumberFormatException("Can't build Quantity : in 12.4m5 notation");
                }
                String toUpdate = (String) valuesVector.removeLast();
                valuesVector.addLast(toUpdate + '.' + toAdd);
            }
        }
        Assertion.verify(unitsVector.size() == 0 || valuesVector.size() == unitsVector.size(),
                         "Values / Units mismatch");
        
        // create the quantity from the values and units !
        LinkedList doubleVector = new LinkedList();
        int i = 0;
        for (i = 0; i < valuesVector.size(); ++i) {
            // Values stay as strings up to here so the decimal merge above can concatenate digits
            // before conversion.
            BigDecimal d = new BigDecimal((String) valuesVector.get(i));
            doubleVector.add(d);
        }

        BigDecimal firstDouble = (BigDecimal) doubleVector.getFirst();
        // No units is only possible with a single value, which is then dimensionless.
        Unit firstUnit = unitsVector.isEmpty() ? Unit.DIMENSIONLESS
                            : (Unit) unitsVector.getFirst();
        Value quantity = new BigDecimalValue(firstDouble, firstUnit);
        // unitsVector has one entry per value here, so get(i) is in range.
        for (i = 1; i < doubleVector.size(); ++i) {
            BigDecimal d = (BigDecimal) doubleVector.get(i);
            Unit u = (Unit) unitsVector.get(i);
            BigDecimalValue q = new BigDecimalValue(d, u);
            quantity = quantity.add(q);
        }

        return quantity;
    }

}
