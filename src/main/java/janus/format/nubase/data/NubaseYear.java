/*
 * Parses the two-column ENSDF year of a NUBASE line and widens two-digit values to four digits
 * through Y2KToolbox; a blank field leaves year at 0.
 */
package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;
import janus.tools.Y2KToolbox;

import java.io.Serializable;

/**
 * Year of the archival file of the ENSDF used for a NUBASE line (two digits in the table).
 */
public class NubaseYear implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private final String nubaseString;
	/**
	 * Not final, because the widening step below may reassign it.
	 */
	private int year;

	/**
	 * @throws NUBASE_Exception if the field is neither blank nor a number
	 */
	public NubaseYear(final String field) throws NUBASE_Exception {
		nubaseString = field.trim();
		if (nubaseString.length() > 0) {
			try {
				year = Integer.parseInt(nubaseString);
			} catch (NumberFormatException e) {
				throw new NUBASE_Exception("ENSDF year", e);
			}
			// Values of 100 or more are already full years and are kept as they are.
			if (year < 100) {
				year = Y2KToolbox.twoToFourDigits(year);
			}
		}
	}

	public boolean isEmpty() {
		return nubaseString.length() == 0;
	}

	public int getYear() {
		return year;
	}

	public String getNubaseString() {
		return nubaseString;
	}
}
