/*
 * Value object for a laboratory, identified by lab code plus country code, with name, obsolete
 * marker, comment and area kept for display and filtering. Ordering and equality use code then
 * country, and hashing uses the code alone, which stays consistent because equal labs always share
 * a code.
 */
package janus.data.labs;

import janus.data.StringCode;

import java.io.Serializable;

/**
 * A CINDA laboratory (three-letter code), in a country and an area.
 */
public class LabId implements StringCode, Comparable, Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	private String labCode;
	private String name;
	private String obsolete;
	private String comment;
	private String countryCode;
	private int areaCode;

	/** A lab known only by its code. */
	public LabId(String labCode) {
		// Country, name, obsolete marker and comment stay null and the area is 0, so such a lab
		// sorts before any lab of the same code that has a country.
		this(labCode, null, null, null, null, AreaId.UNKNOWN.intValue());
	}

	public LabId(String labCode, String name, String obsolete, String comment, String countryCode, int areaCode) {
		this.labCode = labCode;
		this.name = name;
		this.obsolete = obsolete;
		this.comment = comment;
		this.countryCode = countryCode;
		this.areaCode = areaCode;
	}

	public String getLabCode() {
		return labCode;
	}

	public String getName() {
		return name;
	}

	public String getObsolete() {
		return obsolete;
	}

	public String getComment() {
		return comment;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public String stringValue() {
		return labCode;
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return labCode;
	}

	public String toListTooltip() {
		return name;
	}

	public String toTableString() {
		return labCode;
	}

	public String toTableTooltip() {
		return name;
	}

	/** Ordered by lab code, then country code. */
	public int compareTo(Object o) {
		LabId other = (LabId) o;
		int c = labCode.compareTo(other.labCode);
		if (c != 0)
			return c;
		// A null country sorts as an empty string, i.e. before every real country code.
		String c1 = countryCode == null ? "" : countryCode;
		String c2 = other.countryCode == null ? "" : other.countryCode;
		return c1.compareTo(c2);
	}

	public boolean equals(Object o) {
		if (!(o instanceof LabId))
			return false;
		// Equal only when both lab code and country match; name, area and the other fields are
		// ignored.
		return compareTo(o) == 0;
	}

	public int hashCode() {
		// Uses only the lab code, so labs of one code in several countries share a hash but remain
		// unequal.
		return labCode.hashCode();
	}

	public String toString() {
		return labCode;
	}
}
