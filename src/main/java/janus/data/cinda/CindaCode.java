/*
 * Base for the CINDA code lookups. The code string is the identity: it drives equality, hashing
 * and ordering, and is every display string. The description serves as both tooltips. Subclasses
 * fill description and obsolete directly through the protected fields.
 */
package janus.data.cinda;

import janus.data.StringCode;

import java.io.Serializable;

/**
 * Base of the CINDA lookup beans: a code (the key) and a description shown as tooltip.
 */
public abstract class CindaCode implements StringCode, Comparable, Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	protected String code;
	protected String description;
	/** Non-null when the code is obsolete. */
	protected String obsolete;

	protected CindaCode(String code) {
		this.code = code;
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
		return description;
	}

	public String toTableString() {
		return code;
	}

	public String toTableTooltip() {
		return description;
	}

	public String getObsolete() {
		return obsolete;
	}

	public void setObsolete(String obsolete) {
		this.obsolete = obsolete;
	}

	/**
	 * Orders by code across all subclasses. Comparing with an object that is not a CindaCode
	 * throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return code.compareTo(((CindaCode) o).code);
	}

	/**
	 * Equality also requires the same runtime class, so a Book and a Report with equal codes are
	 * not equal, although compareTo returns 0 for them.
	 */
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		return code.equals(((CindaCode) o).code);
	}

	public int hashCode() {
		return code.hashCode();
	}

	public String toString() {
		return code;
	}
}
