package janus.database.cinda200x;

import janus.database.CategoryId;
import janus.database.CompoundMaterialId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;
import janus.database.endf.ReactionId;

/**
 * Static helpers that map CINDA codes to the shared ids and back.
 */
public class Cinda200x_DatabaseIdConverter {
	private Cinda200x_DatabaseIdConverter() {};

	/** 
	 * Nuclidic state symbols, indexed by state number
	 */
	private final static char[] isomericStates = " MNOPQRST".toCharArray();
	
	/** 
	 * Returns the CINDA state symbol for the given state number
	 */
	public static String getCindaStateString(int st) {
		if(st < 0 || st >= isomericStates.length)
			throw new RuntimeException("Unexpected state ["+st+"]");

		return String.valueOf(isomericStates[st]);		
	}
	
	/**
	 * Converts a CINDA state symbol to a state number. Null, blank and 'G'
	 * give the ground state.
	 */
	public static int getStateFromCindaStateString(final String cindaState) {
		// "G" matches only exactly, so the check is case-sensitive. Blank text is caught by the
		// trim before the loop.
		if(cindaState == null || cindaState.trim().length() <= 0 ||
				"G".equals(cindaState)) 
			return 0;
	
		for(int i = 0; i < isomericStates.length; i++) {
			if(cindaState.equals(String.valueOf(isomericStates[i])))
				return i;
		}
		// Any symbol that is not in the table throws.
		throw new RuntimeException("Unexpected state ["+cindaState+"]");
	}
	
	/** Converts Z, A and state strings into a MaterialId */
	public static MaterialId ZAtoMaterialId(int Z, String AStr, String stateStr) {
		// AStr must not be null. The special codes are compared case-insensitively after trimming.
		if (AStr.trim().equalsIgnoreCase("MNY")) {
			return SpecialMaterialId.CINDA_MANY;
		}
		if (AStr.trim().equalsIgnoreCase("LPF")) {
			return SpecialMaterialId.CINDA_FPROD;
		}
		
		int A;
		try {
			A = Integer.parseInt(AStr.trim());
		} catch (NumberFormatException e) {
			// A non-numeric mass gives a compound id that carries the trimmed text.
			return new CompoundMaterialId(Z, AStr.trim());
		}		
		if (A == 0) {
			return new NaturalMaterialId(Z);
		}
		else {
			// Convert the isomeric state symbol to a state number
			int state = Cinda200x_DatabaseIdConverter.getStateFromCindaStateString(stateStr);
			// The second argument is the neutron count; for example, Z=92 and A=235 gives 143.
			return new IsotopeMaterialId(Z, A - Z, state);
		}
	}
	
	/** Translation for the general incident particle search */ 
	public static String DataTypeIdToIncidentParticle(DataTypeId datatypeId) {
		if(DataTypeId.INTER_NEUTRON.equals(datatypeId))
			return "N";
		if(DataTypeId.INTER_PROTON.equals(datatypeId))
			return "P";
		if(DataTypeId.INTER_GAMMA.equals(datatypeId))
			return "G";
		if(DataTypeId.INTER_ALPHA.equals(datatypeId))
			return "A";
		if(DataTypeId.INTER_DEUTERON.equals(datatypeId))
			return "D";
		if(DataTypeId.INTER_TRITON.equals(datatypeId))
			return "T";
		if(DataTypeId.INTER_HE3.equals(datatypeId))
			return "HE3";
		if(DataTypeId.INTER_ELECTRON.equals(datatypeId))
			return "E";
		if(DataTypeId.RADIO.equals(datatypeId))
			return "0";
		// Data types with no mapping give null.
		return null;
	}
	
	/** Translation for the general quantity search; always null */ 
	public static String ReactionIdToQuantity(ReactionId reactionId) {
		return null;
	}

	/** Translation for the general quantity search */ 
	public static String CategoryIdToQuantity(CategoryId categoryId) {
		if(categoryId.equals(CategoryId.CROSS))
			return "CS";
		
		if(categoryId.equals(CategoryId.ANGULAR))
			return "DA";
		
		if(categoryId.equals(CategoryId.ENERGETIC))
			return "DE";
		
		if(categoryId.equals(CategoryId.ENERGYANGLE))
			return "DAE";
		
		if(categoryId.equals(CategoryId.FISSION))
			return "FY";
		
		// BASIC maps to an empty string. Any other category falls back to its own code.
		if(categoryId.equals(CategoryId.BASIC))
			return "";
		
		return categoryId.getCode();
	}

}
