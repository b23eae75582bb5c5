package janus.database.endf;

import janus.data.IntCode;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An MT code, described through the "mt" resource bundle.
 */
public class MTCode
implements Serializable, Comparable, IntCode {

	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Loaded once at class initialization. If the "mt" bundle is missing, getBundle throws and the
	 * class cannot initialize.
	 */
	private static ResourceBundle MTStrings = ResourceBundle
	.getBundle("mt");

	private int mt;

	public MTCode(int mt) {
		this.mt = mt;
	}

	/**
	 * Orders by mt. Subtraction is exact only while the difference fits in an int. A non-MTCode
	 * argument throws ClassCastException.
	 */
	public int compareTo(Object o) {
		MTCode other = (MTCode)o;
		return this.mt - other.mt;
	}

	/**
	 * @return Returns the mt.
	 */
	public int getMt() {
		return this.mt;
	}

	/**
	 * Looks up key "mt<MT>.text", for example "mt102.text". Returns null when the key is absent.
	 */
	public static String getMTDescription(int MT) {
		String key = "mt" + Integer.toString(MT) + ".text";
		try {
			return MTStrings.getString(key);
		}catch( MissingResourceException e ) {
			return null;
		}
	}

	/**
	 * Return the integer code value.
	 * 
	 * @return the integer code value.
	 */
	public int intValue() {
		return mt;
	}

	/**
	 * Check if this MTCode is rarely used.
	 * 
	 * @return true if this is rarely used
	 */
	public boolean isRarelyUsed() {
		// A code with no description counts as rarely used.
		String mtDescription = getMTDescription(mt);
		if( mtDescription == null )
			return true;
		if( mtDescription.startsWith("(not allowed") )
			return true;
		if( mtDescription.startsWith("(unassigned") )
			return true;
		return false;
	}

	/**
	 * The default list string.
	 * 
	 * @return the MT code followed by its description, if any
	 */
	public String toListString() {
		StringBuffer result = new StringBuffer();
		result.append("MT=");
		result.append(Integer.toString(this.mt));
		String description = getMTDescription(mt);
		if( description != null ) {
			result.append(" : ");
			result.append(description);
		}
		return result.toString();
	}

	public String toListTooltip() {
		return null;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("MT=");
		result.append(Integer.toString(this.mt));
		return result.toString();
	}

	public String toTableString() {
		return toListString();
	}

	public String toTableTooltip() {
		return getMTDescription(mt);
	}
}
