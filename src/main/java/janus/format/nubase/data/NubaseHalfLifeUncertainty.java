/*
 * Keeps the half-life uncertainty text trimmed and unparsed, so any bound or word written in the
 * table is accepted and returned as is.
 */
package janus.format.nubase.data;

import java.io.Serializable;

/**
 * Uncertainty field of the half-life of a NUBASE line, in units of the last digit of the
 * half-life (see NubaseValue.lastDigitUnits), or a bound such as ">2.2 Ey" for a stable nuclide.
 */
public class NubaseHalfLifeUncertainty implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private final String nubaseString;

	/**
	 * NubaseLine passes the output of NubaseValue.lastDigitUnits here, not the raw columns.
	 */
	public NubaseHalfLifeUncertainty(final String field) {
		nubaseString = field.trim();
	}

	public boolean isEmpty() {
		return nubaseString.length() == 0;
	}

	public String getNubaseString() {
		return nubaseString;
	}

	public String toString() {
		return nubaseString;
	}
}
