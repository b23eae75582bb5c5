/*
 * Fixed set of area constants, each with a number and a display name; getFromCode maps a number
 * back to its constant, and readResolve makes deserialisation return those same constants so
 * identity comparisons keep working.
 */
package janus.data.labs;

import janus.data.IntCode;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A CINDA area: 1 USA and Canada, 2 NEA, 3 IAEA, 4 CIS, 0 unknown.
 */
public final class AreaId implements IntCode, Comparable, Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	public static final AreaId UNKNOWN = new AreaId(0, "Unknown");
	public static final AreaId USA_CANADA = new AreaId(1, "USA and Canada");
	public static final AreaId NEA = new AreaId(2, "NEA");
	public static final AreaId IAEA = new AreaId(3, "IAEA");
	public static final AreaId CIS = new AreaId(4, "CIS");

	/**
	 * Lookup table scanned by getFromCode; a new constant must be added here too or its number
	 * will resolve to UNKNOWN.
	 */
	private static final AreaId[] VALUES = {UNKNOWN, USA_CANADA, NEA, IAEA, CIS};

	private final int code;
	private final String name;

	private AreaId(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/** @return the area of that number; UNKNOWN for any other number */
	public static AreaId getFromCode(int code) {
		for (int i = 0; i < VALUES.length; i++)
			if (VALUES[i].code == code)
				return VALUES[i];
		// Any number not in VALUES falls back here, e.g. 7 or -1 both give UNKNOWN rather than
		// null.
		return UNKNOWN;
	}

	public int intValue() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int compareTo(Object o) {
		// Plain subtraction is enough because the codes only range from 0 to 4, so it cannot
		// overflow; e.g. NEA versus CIS gives 2 - 4 = -2.
		return code - ((AreaId) o).code;
	}

	public String toString() {
		return name;
	}

	/**
	 * Replaces a deserialised copy with the shared constant of the same number, so tests such as
	 * area == AreaId.UNKNOWN still hold after reading one back.
	 */
	private Object readResolve() throws ObjectStreamException {
		return getFromCode(code);
	}
}
