/*
 * Value object for a country, identified by its code plus its area, so several international (ZZZ)
 * entries, one per area, can coexist in sorted sets. Ordering, equality and hashing all use code
 * and area only, keeping TreeSet and hash-based collections consistent; name and status ride along
 * for display.
 */
package janus.data.labs;

import janus.data.StringCode;

import java.io.Serializable;

/**
 * A CINDA country (three-letter code), with its area.
 */
public class CountryId implements StringCode, Comparable, Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Shared by the generic international entry and every per-area one made by
	 * getInternationalCountry.
	 */
	public static final String INTERNATIONAL_CODE = "ZZZ";

	/** International organisations, outside any area. */
	public static final CountryId INTERNATIONAL = new CountryId(INTERNATIONAL_CODE, "International", null, AreaId.UNKNOWN);

	private String code;
	private String name;
	private String statusCode;
	private AreaId area;

	public CountryId(String code, String name, String statusCode, AreaId area) {
		this.code = code;
		this.name = name;
		this.statusCode = statusCode;
		this.area = area;
	}

	/** The international "country" (ZZZ) of one area, as labs of international bodies use. */
	public static CountryId getInternationalCountry(AreaId area) {
		// A null or unknown area returns the shared constant; any other area builds a new object
		// each call, which still equals any other ZZZ entry of that area.
		if (area == null || area == AreaId.UNKNOWN)
			return INTERNATIONAL;
		return new CountryId(INTERNATIONAL_CODE, "International (" + area + ")", null, area);
	}

	public String getCountryCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public AreaId getArea() {
		return area;
	}

	public int getAreaCode() {
		// A null area is treated as UNKNOWN, so it sorts and hashes like area 0.
		return area == null ? AreaId.UNKNOWN.intValue() : area.intValue();
	}

	public String stringValue() {
		return code;
	}

	public boolean isCaseSensitive() {
		return false;
	}

	public String toListString() {
		return code;
	}

	public String toListTooltip() {
		return name;
	}

	public String toTableString() {
		return code;
	}

	public String toTableTooltip() {
		return name;
	}

	/** Ordered by code, then by area (the international countries share the code ZZZ). */
	public int compareTo(Object o) {
		CountryId other = (CountryId) o;
		int c = code.compareTo(other.code);
		// Codes compare case-sensitively here, unlike CountriesSet.getFromCode; ties are broken by
		// area, e.g. ZZZ in area 2 against ZZZ in area 3 gives 2 - 3 = -1.
		return c != 0 ? c : getAreaCode() - other.getAreaCode();
	}

	public boolean equals(Object o) {
		if (!(o instanceof CountryId))
			return false;
		// Equality follows compareTo, so two countries with the same code and area are equal even
		// when their names or statuses differ.
		return compareTo(o) == 0;
	}

	public int hashCode() {
		// Built from the same code and area that equals uses, so equal countries always hash
		// alike.
		return code.hashCode() * 31 + getAreaCode();
	}

	public String toString() {
		return code;
	}
}
