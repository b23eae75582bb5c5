/*
 * Parses one numeric NUBASE column into a double and keeps the trimmed text. It also offers
 * lastDigitUnits, which NubaseLine applies to each uncertainty column before that column becomes a
 * NubaseValue. Blank and "non-exist" fields become NaN. Any other text must parse once the '#'
 * mark is handled, or the constructor throws NUBASE_Exception.
 */
package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A numeric field of a NUBASE line (mass excess, excitation energy or their uncertainties): a
 * value in keV, an uncertainty in units of its value's last digit (see lastDigitUnits). A '#' marks a value
 * from systematics: it stands at the end or in place of the decimal point. The excitation energy
 * of a non-existing isomer reads "non-exist".
 */
public class NubaseValue implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private static final String NON_EXIST = "non-exist";

	private final String nubaseString;
	private final double value;

	/**
	 * @throws NUBASE_Exception if the field is neither blank, "non-exist" nor a number
	 */
	public NubaseValue(final String fieldName, final String field) throws NUBASE_Exception {
		nubaseString = field.trim();
		// isNonExist reads nubaseString, so the assignment above must come first.
		if (nubaseString.length() == 0 || isNonExist()) {
			value = Double.NaN;
		} else {
			String s = nubaseString;
			// A trailing '#' is dropped, so "-61649#" gives -61649; an inner one becomes the
			// point, so "12#5" gives 12.5.
			if (s.endsWith("#")) {
				s = s.substring(0, s.length() - 1);
			} else {
				s = s.replace('#', '.');
			}
			try {
				value = Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new NUBASE_Exception(fieldName, e);
			}
		}
	}

	/**
	 * An uncertainty field as the NUBASE tables write it, in its value's unit ("0.5" on
	 * "-61649.0"), in units of the value's last digit ("5"), the form the NUBASE readers take.
	 * A '#' stays with it; an uncertainty that is not a number is returned as written.
	 */
	public static String lastDigitUnits(final String valueField, final String uncertaintyField) {
		// A blank uncertainty fails the BigDecimal parse and comes back as "", which the
		// constructor reads as NaN.
		final String uncertainty = uncertaintyField.trim();
		final String value = withoutSystematicMark(valueField.trim());
		BigDecimal u;
		try {
			u = new BigDecimal(withoutSystematicMark(uncertainty));
		} catch (NumberFormatException e) {
			return uncertainty;
		}
		// The value's decimals, counted as NubaseInfoProducer counts them
		final int indPoint = value.indexOf('.');
		// The point must be neither first nor last. The uncertainty moves right by the number of
		// value decimals: on "-61649.0", "0.5" becomes 5, while on a value with no point "30"
		// stays "30".
		if (indPoint > 0 && indPoint < value.length() - 1) {
			try {
				Integer.parseInt(value.substring(indPoint + 1));
				u = u.movePointRight(value.length() - indPoint - 1);
			} catch (NumberFormatException e) {
				// no decimals to count
			}
		}
		// A '#' at index 0 is not carried over, since only indexOf > 0 counts.
		return u.stripTrailingZeros().toPlainString() + (uncertainty.indexOf('#') > 0 ? "#" : "");
	}

	/**
	 * A trailing '#' removed, any other '#' read as the decimal point.
	 */
	private static String withoutSystematicMark(final String s) {
		// An absent or leading '#' leaves the text unchanged.
		if (s.indexOf('#') <= 0) {
			return s;
		}
		return s.endsWith("#") ? s.substring(0, s.length() - 1) : s.replace('#', '.');
	}

	public boolean isEmpty() {
		return nubaseString.length() == 0;
	}

	public boolean isNonExist() {
		return nubaseString.equalsIgnoreCase(NON_EXIST);
	}

	public String getNubaseString() {
		return nubaseString;
	}

	/**
	 * The value, NaN if the field is empty or "non-exist".
	 */
	public double getValue() {
		return value;
	}

	public String toString() {
		return nubaseString;
	}
}
