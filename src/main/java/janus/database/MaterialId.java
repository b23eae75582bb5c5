package janus.database;

import janus.db.AbsoluteRefs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
* Abstract materialId.
* Concrete kinds are natural elements, isotopes, compounds and special
* materials, told apart by getType().
* All kinds are ordered together by the MaterialIdComparator.
*
*@see janus.database.NaturalMaterialId
*@see janus.database.IsotopeMaterialId
*@see janus.database.CompoundMaterialId
*/

public abstract class MaterialId implements DatabaseLevelId, Serializable, Comparable {

	public static final long serialVersionUID = 5350643909130537284L;

	/** Binder to get from Z to Name. */
	private static ResourceBundle lazzyMaterialsStrings = null;

	/**
	* Resource keys are of the form :
	* z3.n = Lithium;
	* z3.s = Li;
	*/
	private static final String KEY_PREFIX = "z";

	/** Appended to the prefix to make the name key. */
	private static final String KEY_NAME_SUFFIX = ".n";

	/** Appended to the prefix to make the symbol key. */
	private static final String KEY_SYMBOL_SUFFIX = ".s";

	/**
	 * Key whose value is a comma-separated list of compound codes.
	 */
	private static final String KEY_COMPOUNDS_CODES = "compounds";

	/** The material type discriminant. */
	public static final int NATURAL = 1, 
	ISOTOPIC = 2, 
	COMPOUND = 3, 
	SPECIAL = 4;

	/**
	* Orders two ids of the same concrete class.
	* Used by the MaterialIdComparator when both ids have the same
	* sorting Z and class order.
	*/
	public abstract int compareToSameClass(MaterialId id);

	/**
	 * Absolute comparison of all MaterialId classes, delegated to the
	 * MaterialIdComparator.
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException when o is not a MaterialId.
		return MaterialIdComparator.compare(this, (MaterialId) o);
	}

	/**
	* Sets this id as the material of the given references.
	*/
	public void completeRefs(AbsoluteRefs refs) {
		refs.setMaterialId(this);
	}

	/**
	* Builds a MaterialId from the string representation
	*/
	public static MaterialId decode(String idString) throws IllegalArgumentException {
		try {
			// StringTokenizer skips empty tokens. "92-235-1" gives Z=92, A=235 and state 1; "26-0"
			// gives a natural element.
			StringTokenizer st = new StringTokenizer(idString, "-");
			if ((st.countTokens() != 2) && (st.countTokens() != 3)) {
				throw new IllegalArgumentException(
					"Bad material Id : [" + idString + "], should be ZZ-AAA[-ST]");
			}
			String zStr = st.nextToken().trim();
			String aStr = st.nextToken().trim();
			String stateStr = "0";
			if (st.hasMoreTokens()) {
				stateStr = st.nextToken().trim(); // state in third place
			}
			// A non-numeric Z is caught by the outer handler and rethrown as
			// IllegalArgumentException.
			int z = Integer.parseInt(zStr);
			try {
				int massNumber = Integer.parseInt(aStr);
				// A=0 means the natural element. Any third token is ignored.
				if (massNumber == 0) // natural
					return new NaturalMaterialId(
						z);
				else {
					// A non-numeric state is also caught by the inner handler, so such an id
					// decodes as a compound with aStr as its code.
					int state = Integer.parseInt(stateStr);
					return new IsotopeMaterialId(
						z, massNumber - z, state);
				}
			} catch (NumberFormatException e1) {
				// let's assume it is a compound.
				CompoundMaterialId matId = new CompoundMaterialId(z, aStr);
				return matId;
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Bad material Id : [" + idString + "]");
		}
	}

	/** Two ids are equal when they have the same type
	* and compare as equal.
	*/
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MaterialId))
			return false;
		MaterialId id = (MaterialId) o;
		// The type check comes first: ids of different types are never equal, even if the
		// comparator would return 0.
		if (getType() != id.getType())
			return false;
		return (compareTo(id) == 0);
	}

	public abstract int getClassOrder();

	/**
	 * Get the full name.
	 **/
	public abstract String getLongName();

	/**
	 * Allows the materials resource bundle to be loaded only when needed.
	 */
	protected static ResourceBundle getMaterialsStrings() {
		if (lazzyMaterialsStrings == null)
			lazzyMaterialsStrings = ResourceBundle.getBundle("materials");
		return lazzyMaterialsStrings;
	}

	/**
	 * Get the element name.
	 */
	public static String getNameFromZ(int Z) {
		try {
			return getMaterialsStrings().getString(getResourceKeyFromZ(Z) + KEY_NAME_SUFFIX);
		} catch (MissingResourceException e) {
			// rely on IUPAC in case the resource bundle does not have it.
			if (Z > 100) {
				return IUPAC.generateName(Z);
			}
			return "NoName";
		}
	}

	/**
	 * Get the string key used within the resource files to define a Z.
	 **/
	protected static String getResourceKeyFromZ(int Z) {
		return KEY_PREFIX + Integer.toString(Z);
	}

	/**
	 * Get the element symbol.
	 */
	public static String getSymbolFromZ(int Z) {
		try {
			return getMaterialsStrings().getString(getResourceKeyFromZ(Z) + KEY_SYMBOL_SUFFIX);
		} catch (MissingResourceException e) {
			// rely on IUPAC in case the resource bundle does not have it.
			if (Z > 100) {
				return IUPAC.generateSymbol(Z);
			}
			// A missing Z=5 gives "(Z=5)".
			return "(Z=" + Z + ")";
		}
	}

	/**
	 * Get the type (NATURAL, ISOTOPIC, COMPOUND, SPECIAL).
	 */
	public abstract int getType();

	/**
	 * Get Z from name.
	 */
	public static int getZFromName(String name) {
		String nameTrim = name.trim();
		ResourceBundle materialsStrings = getMaterialsStrings();
		// Every bundle value is tried, names and symbols alike, ignoring case. The first match in
		// enumeration order wins.
		Enumeration materialKeys = materialsStrings.getKeys();
		while (materialKeys.hasMoreElements()) {
			String key = (String) materialKeys.nextElement();
			String s = materialsStrings.getString(key);
			if (s.equalsIgnoreCase(nameTrim)) {
				return getZFromResourceKey(key);
			}
		}
		// rely on IUPAC in case the resource bundle does not have it.
		int iupacZ = IUPAC.getZFromName(nameTrim);
		// Zero is a valid Z. Integer.MIN_VALUE means not found.
		if (iupacZ >= 0) {
			return iupacZ;
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Parse a string key used within the resource files to define a Z and
	 * computes Z.
	 */
	protected static int getZFromResourceKey(String key) {
		try {
			// Takes the digits between the prefix and the first '.': "z3.n" gives 3. Non-numeric
			// digits give Integer.MIN_VALUE.
			return (Integer.parseInt(key.substring(KEY_PREFIX.length(), key.indexOf('.'))));
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Get Z from symbol.
	 * "n" (neutron) and "N" (nitrogen) are told apart by case.
	 */
	public static int getZFromSymbol(String symbol) {
		String symbolTrim = symbol.trim();
		// Exact-case checks must run before the case-insensitive scan, or "n" would match
		// nitrogen's "N".
		if (symbolTrim.equals("n")) {
			return 0;
		}
		if (symbolTrim.equals("N")) {
			return 7;
		}
		ResourceBundle materialsStrings = getMaterialsStrings();
		Enumeration materialKeys = materialsStrings.getKeys();
		while (materialKeys.hasMoreElements()) {
			String key = (String) materialKeys.nextElement();
			String s = materialsStrings.getString(key);
			if (s.equalsIgnoreCase(symbolTrim)) {
				return getZFromResourceKey(key);
			}
		}
		// rely on IUPAC in case the resource bundle does not have it.
		int iupacZ = IUPAC.getZFromSymbol(symbolTrim);
		if (iupacZ >= 0) {
			return iupacZ;
		}
		return Integer.MIN_VALUE;
	}

	/**
	* Get an int to define the equality between two MaterialId.
	**/
	public abstract int hashCode();

	/**
	 * Checks that a compound code is found in the application resources.
	 */
	public static boolean isValidCompoundCode(String compoundCode) {
		try {
			String compoundCodeTrimmed = compoundCode.trim();
			// Each listed code is trimmed and compared ignoring case. A missing list key means no
			// code is valid.
			String codesList = getMaterialsStrings().getString(KEY_COMPOUNDS_CODES);
			StringTokenizer st = new StringTokenizer(codesList, ",");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				if (t.trim().equalsIgnoreCase(compoundCodeTrimmed)) {
					return true;
				}
			}
		} catch (MissingResourceException e) {
			// no compound codes defined : return false;
		}
		return false;
	}

	/**
	* The XDR "stream save" method.
	* Not supported here; concrete classes may redefine it.
	*/
	public void streamSave(DataOutputStream out) throws IOException {
		// Default for kinds that do not save themselves.
		throw new UnsupportedOperationException(getClass().toString() + ".streamSave");
	}

	public abstract String toShortString();

	public abstract String toString();
}
