/*
 * Maps a CINDA atomic number and mass string to a MaterialId: a special id, a compound, a natural
 * element or an isotope.
 */
package janus.database.cinda;

import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;

public class Cinda_DatabaseIdConverter {
	public static MaterialId ZAtoMaterialId(int Z, String AStr) {
		// special materials "MANY" and "FPROD"
		if (Z == 0 && AStr.trim().equalsIgnoreCase("NY")) return SpecialMaterialId.CINDA_MANY;
		if (Z == 0 && AStr.trim().equalsIgnoreCase("ROD")) return SpecialMaterialId.CINDA_FPROD;
		
		int A;
		try {
			A = Integer.parseInt(AStr.trim());
		}
		catch (NumberFormatException e) {
			return new CompoundMaterialId(Z, AStr.trim());
		}
		// A mass of 0 means a natural element. Otherwise the second argument is A - Z, so Z=26 and
		// A=56 give 26 and 30.
		if (A == 0) return new NaturalMaterialId(Z);
		else return new IsotopeMaterialId(Z, A - Z, 0);
	}
}
