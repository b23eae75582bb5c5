/*
 * Converts between Janis MaterialIds and the EVA material key in both directions: one constructor
 * splits a MaterialId into z_no, iso_no, state and compound_no, the other rebuilds a MaterialId
 * from a table row. buildCondition turns the key back into a WHERE fragment for eva.material that
 * accepts both spellings of the excited states.
 */
package janus.database.nea.eva;

import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;

/**
 * The EVA key of a material (z_no, iso_no, exc_lev_code, compound_no) and the MaterialId it
 * stands for. iso_no is the mass number (0 for a natural element), exc_lev_code the state
 * number ('0' ground state; 'M', 'N' are read as 1, 2), compound_no the compound code (0 when
 * none).
 */
public class EvaMaterialId {

	private final int z_no;
	private final int iso_no;
	private final int state;
	private final int compound_no;
	private final MaterialId materialId;

	/**
	 * @throws IllegalArgumentException for a material EVA can't hold
	 */
	public EvaMaterialId(MaterialId materialId) {
		this.materialId = materialId;
		if (materialId instanceof IsotopeMaterialId) {
			IsotopeMaterialId iso = (IsotopeMaterialId) materialId;
			z_no = iso.getZ();
			iso_no = iso.getA();
			state = iso.getState();
			compound_no = 0;
		} else if (materialId instanceof NaturalMaterialId) {
			z_no = ((NaturalMaterialId) materialId).getZ();
			iso_no = 0;
			state = 0;
			compound_no = 0;
		} else if (materialId instanceof CompoundMaterialId) {
			CompoundMaterialId compound = (CompoundMaterialId) materialId;
			z_no = compound.getZ();
			iso_no = 0;
			state = 0;
			try {
				// A compound code that is not numeric has no EVA compound_no and is rejected.
				compound_no = Integer.parseInt(compound.getCompoundCode());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("No EVA compound for " + materialId);
			}
		} else {
			throw new IllegalArgumentException("No EVA material for " + materialId);
		}
	}

	public EvaMaterialId(int z_no, int iso_no, String exc_lev_code, int compound_no) {
		this.z_no = z_no;
		this.iso_no = iso_no;
		this.state = parseState(exc_lev_code);
		this.compound_no = compound_no;
		// compound_no takes priority over iso_no, and then iso_no 0 means a natural element.
		if (compound_no != 0) {
			materialId = new CompoundMaterialId(z_no, String.valueOf(compound_no));
		} else if (iso_no == 0) {
			materialId = new NaturalMaterialId(z_no);
		} else {
			// The second argument is iso_no minus z_no; e.g. z_no 26 and iso_no 56 pass 30.
			materialId = new IsotopeMaterialId(z_no, iso_no - z_no, state);
		}
	}

	private static int parseState(String exc_lev_code) {
		// Null or blank codes are state 0; letters are matched after trimming and upper-casing, so
		// 'm' gives 1.
		if (exc_lev_code == null || exc_lev_code.trim().length() == 0) {
			return 0;
		}
		String code = exc_lev_code.trim().toUpperCase();
		if (code.equals("M")) {
			return 1;
		}
		if (code.equals("N")) {
			return 2;
		}
		try {
			// Any other code must be a number; e.g. '3' gives 3.
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Unexpected exc_lev_code : " + exc_lev_code);
		}
	}

	public MaterialId getMaterialId() {
		return materialId;
	}

	/** @return the SQL condition selecting this material in eva.material */
	public String buildCondition() {
		return "material.z_no=" + z_no + " AND material.iso_no=" + iso_no
			+ " AND material.exc_lev_code IN (" + levelCodes(state) + ") AND material.compound_no=" + compound_no;
	}

	private static String levelCodes(int state) {
		if (state == 1) {
			return "'1','M'";
		}
		if (state == 2) {
			return "'2','N'";
		}
		// e.g. state 1 gives '1','M', so rows with either spelling match; state 0 gives just '0'.
		return "'" + state + "'";
	}
}
