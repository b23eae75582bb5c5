/*
 * Identifies a compound by an element's atomic number Z plus a compound code, and turns that pair
 * into display strings. compoundCodeExist checks a code against a comma- or hash-separated list
 * from the materials resource strings. getLongName maps a few known codes to readable names before
 * falling back to generic wording. compareToSameClass and hashCode both combine Z with the code.
 */
package janus.database;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

public class CompoundMaterialId extends MaterialId {
	
	public static final long serialVersionUID = 5350643909130537284L;

	private int Z;
	private String compoundCode;

	public CompoundMaterialId(int Z, String compoundCode) {
		this.Z = Z;
		this.compoundCode = compoundCode;
	}

	public int compareToSameClass(MaterialId id) {
		CompoundMaterialId other = (CompoundMaterialId) id;
		// Orders by Z first, then by case-sensitive code. For example, Z=1 against Z=7 gives 1 - 7
		// = -6, and for equal Z, "D2O" against "WTR" is decided by String.compareTo.
		if (this.Z != other.Z)
			return this.Z - other.Z;
		else
			return this.compoundCode.compareTo(other.compoundCode);
	}
	
	public static boolean compoundCodeExist(int Z,String compoundCode) {
		try {
			// compoundCode must be non-null, since trim is called on it before the lookup. Each
			// listed token is trimmed and compared ignoring case, so " wtr" matches an entry
			// "WTR".
			compoundCode = compoundCode.trim();
			String codesList = getMaterialsStrings().getString(getResourceKeyFromZ(Z)+".x4compounds");
			StringTokenizer st = new StringTokenizer(codesList,",#");
			while(st.hasMoreTokens()) {
				String t=st.nextToken();
				t=t.trim();
				if (t.equalsIgnoreCase(compoundCode))
					return true;
			}
			return false;
		} catch (MissingResourceException e) {
			// A Z with no ".x4compounds" entry in the resource strings counts as having no such
			// compound rather than raising an error.
			return false;
		}
	}

	public int getClassOrder() {
		return 2;
	}

	public String getCompoundCode() {
		return compoundCode;
	}

	public String getLongName() {
		// Every branch inside the switch either returns or breaks. Unknown codes for Z 1, 7 or 40,
		// and all other Z values, reach the generic rules below: Z=7 with "AIR" gives "Air", but
		// Z=7 with "OXI" gives the element name plus " oxide".
		switch(Z) {
			case 1:
				if (compoundCode.equalsIgnoreCase("BNZ"))
					return "Benzene";
				else if (compoundCode.equalsIgnoreCase("CXX"))
					return "Organic compound";
				else if (compoundCode.equalsIgnoreCase("D2O"))
					return "Heavy water";
				else if (compoundCode.equalsIgnoreCase("DXX"))
					return "Deuterium compound";
				else if (compoundCode.equalsIgnoreCase("MTH"))
					return "Methane";
				else if (compoundCode.equalsIgnoreCase("PFN"))
					return "Paraffin";
				else if (compoundCode.equalsIgnoreCase("PHL"))
					return "Phenyl";
				else if (compoundCode.equalsIgnoreCase("PLE"))
					return "Polyethylene";
				else if (compoundCode.equalsIgnoreCase("TXX"))
					return "Tritium compound";
				else if (compoundCode.equalsIgnoreCase("WTR"))
					return "Water";
				else
					break;						
			case 7:
				if (compoundCode.equalsIgnoreCase("AIR"))
					return "Air";
				else if (compoundCode.equalsIgnoreCase("AMN"))
					return "Ammonium compound";
				else
					break;						
			case 40:
				if (compoundCode.equalsIgnoreCase("ALY"))
					return "Zircalloy";
				else if (compoundCode.equalsIgnoreCase("HYD"))
					return "Zirconium Hydride";
				else
					break;
		}
		// "CMP" and "OXI", in any case, become " compound" and " oxide" after the element name.
		// Any other code is appended as given, so "XYZ" yields the element name, a space and
		// "XYZ".
		if (compoundCode.equalsIgnoreCase("CMP"))
			return getNameFromZ(Z)+" compound";
		else if (compoundCode.equalsIgnoreCase("OXI"))
			return getNameFromZ(Z)+" oxide";
		else
			return getNameFromZ(Z)+" "+compoundCode;
	}

	public int getType() {
		return 3;
	}
	
	public int getZ() {
		return Z;
	}
	
	public int hashCode() {
		// Combines both fields that compareToSameClass treats as the identity, so ids with the
		// same Z and the same code get the same hash.
		return 729 * Z + compoundCode.hashCode();  
	}

	public void streamSave(DataOutputStream out) throws IOException {
		/* Nothing to save */
	}
	
	public String toShortString() {
		return ChartableMaterialId.getSymbolFromZ(Z)+" "+compoundCode;
	}
	
	public String toString() {
		// Same text as toShortString: the symbol for Z, a space and the raw compound code.
		return ChartableMaterialId.getSymbolFromZ(Z)+" "+compoundCode;
	}
}
