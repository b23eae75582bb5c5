/*
 * Reads the excitation-energy flag columns of a NUBASE line into two booleans and a code. The '&'
 * and '*' marks are looked for anywhere in the text. What remains, with blanks also dropped, must
 * be empty, EU, RN or one of METHODS, or construction fails. The method queries then compare that
 * code against METHODS.
 */
package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;

import java.io.Serializable;

/**
 * Flags following the excitation energy of an isomer in a NUBASE line: the origin of the energy
 * (AD, BD, IT, MD, Nm, RQ, XL, p), EU (existence under discussion) or RN (proved not to exist),
 * then '*' (isomer ordering uncertain) and '&' (ordering reversed compared to ENSDF).
 */
public class NubaseExcitationEnergyFlags implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private static final String[] METHODS = {"AD", "BD", "IT", "MD", "Nm", "RQ", "XL", "p"};

	/**
	 * Parallel to METHODS: entry i describes code METHODS[i], so both arrays must keep the same
	 * order and length.
	 */
	private static final String[] METHODS_TEXTS = {
		"from \u03B1 decay energy",
		"from \u03B2 decay energy",
		"from isomeric transition energy",
		"from mass difference",
		"estimated from neighbouring nuclides",
		"from reaction Q-value",
		"from X-ray or level energies",
		"from proton decay energy"
	};

	private final boolean reversed;
	private final boolean uncertain;
	private final String code;

	/**
	 * @throws NUBASE_Exception for an unknown code
	 */
	public NubaseExcitationEnergyFlags(final String s) throws NUBASE_Exception {
		reversed = s.indexOf('&') >= 0;
		uncertain = s.indexOf('*') >= 0;
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (c != '&' && c != '*' && c != ' ') {
				sb.append(c);
			}
		}
		code = sb.toString();
		// For example "IT*&" leaves code "IT", with uncertain and reversed both true; "EU" and
		// "RN" are accepted here but make isMethodKnown false.
		if (code.length() > 0 && !code.equals("EU") && !code.equals("RN") && methodIndex() < 0) {
			throw new NUBASE_Exception("Unknown excitation energy flags : [" + s + "]");
		}
	}

	/**
	 * Index of code in METHODS by exact, case-sensitive match, or -1; an empty, EU or RN code
	 * gives -1.
	 */
	private int methodIndex() {
		for (int i = 0; i < METHODS.length; i++) {
			if (METHODS[i].equals(code)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isIsomericAssignementReversedComparedENSDF() {
		return reversed;
	}

	public boolean isIsomericAssignementUncertaintyLargerHalfValue() {
		return uncertain;
	}

	public boolean isIsomerExistenceUnderDiscussion() {
		return code.equals("EU");
	}

	public boolean isIsomerProvedNotToExist() {
		return code.equals("RN");
	}

	public boolean isMethodKnown() {
		return methodIndex() >= 0;
	}

	/**
	 * How the excitation energy was obtained, null if not known.
	 */
	public String getMethodUnicodeString() {
		final int i = methodIndex();
		return i < 0 ? null : METHODS_TEXTS[i];
	}
}
