package janus.format.exfor.data.reference;

import janus.data.StringCode;
import janus.data.dictionaries.references.ReferenceType;

import java.util.ArrayList;
import java.util.List;

/**
 * This abstract class represents the logical pair (REFERENCE TYPE, REFERENCE
 * VALUE) into the G/BIB tree.
 */
public abstract class EXFOR_Reference extends EXFOR_AbstractReference implements
		StringCode {

	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Reference type
	 */
	protected ReferenceType referenceType;

	/**
	 * Reference Date
	 */
	protected EXFOR_ReferenceDate referenceDate;

	/**
	 * Creates a new Reference object.
	 * 
	 * @param exforString
	 *            the EXFOR String to be used
	 * @param referenceType
	 *            reference type
	 * @param referenceDate
	 *            reference date
	 */
	public EXFOR_Reference(String exforString, ReferenceType referenceType,
			EXFOR_ReferenceDate referenceDate) {
		super(exforString);
		this.referenceType = referenceType;
		this.referenceDate = referenceDate;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public EXFOR_ReferenceDate getReferenceDate() {
		return referenceDate;
	}

	/**
	 * Gets the Reference Code String.
	 * 
	 * @return the Reference Code String
	 */
	public abstract String getReferenceCodeString();

	public abstract boolean isRarelyUsed();

	/**
	 * Returns the text after the first comma of the EXFOR string; with no comma, indexOf gives -1
	 * and the whole string comes back.
	 */
	public String getReferenceString() {
		String exforString = getExforString();
		return exforString.substring(exforString.indexOf(',') + 1);
	}

	public boolean isCaseSensitive() {
		return false;
	}

	/**
	 * Orders by reference type code first, then by the full EXFOR string. An argument that is not
	 * an EXFOR_Reference raises ClassCastException.
	 */
	public int compareTo(Object o) {

		EXFOR_Reference other = (EXFOR_Reference) o;

		char thisCode = getReferenceType().getReferenceTypeCode();
		char otherCode = other.getReferenceType().getReferenceTypeCode();

		// different ReferenceType
		if (thisCode < otherCode) {
			return -1;
		}
		if (thisCode > otherCode) {
			return 1;
		}

		String thisExforString = getExforString();
		String otherExforString = other.getExforString();
		return thisExforString.compareTo(otherExforString);
	}

	/**
	 * The component list holds only this reference itself.
	 */
	public List getComponents() {
		List result = new ArrayList();
		result.add(this);
		return result;
	}
}
