package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;

import java.io.Serializable;

/**
 * A numeric field of a NUBASE line (mass excess, excitation energy or their uncertainties), as
 * written: a value in keV, an uncertainty in units of its value's last digit. A '#' marks a value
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
		if (nubaseString.length() == 0 || isNonExist()) {
			value = Double.NaN;
		} else {
			String s = nubaseString;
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
