/*
 * Holds one elementary EXFOR reaction: the target and product materials, the nine reaction
 * subfields SF1 to SF9, the quantity code and its text, and the general modifiers. It can rebuild
 * its EXFOR string from the subfields. It acts as a leaf for EXFOR_ReactionCombination by
 * returning itself as its only component.
 */
package janus.format.exfor.data.reaction;

import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.database.MaterialId;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Janus "algorithms" should not access the detail of a reaction,
 * use EXFOR interface EXFOR_Reaction
 * 
 * <h1>EXFOR_ReactionImpl</h1>
 */
public class EXFOR_ReactionImpl extends EXFOR_Reaction {
	
	public static final long serialVersionUID = 5350643909130537284L;
	
	public final static int SF_COUNT	= 9;
	
	private MaterialId targetMaterialId;
	private MaterialId productMaterialId;
	/**
	 * Index 0 holds SF1 and index 8 holds SF9; null marks an absent subfield.
	 */
	private String sf[];
	
	/**
	 * May be null, in which case the display name falls back to quantityWithoutGlModifiersString.
	 */
	private NewQuantityCode quantityWithoutGlModifiers;
	private String			quantityWithoutGlModifiersString;
	
	private String generalModifiers;

	
	/**
	 * @param sf an array of the 9 SF of the reaction, SF1 to SF3 being mandatory
	 * @throws EXFOR_Exception if SF1, SF2 or SF3 is missing
	 */
	public EXFOR_ReactionImpl(String exforString,
							  MaterialId targetMaterialId, MaterialId productMaterialId, String sf[],
							  NewQuantityCode quantityWithoutGlModifiers, String quantityWithoutGlModifiersString, String generalModifiers) throws EXFOR_Exception {
		super(exforString);
		if (sf.length != SF_COUNT) throw new IllegalArgumentException("sf array must be of length "+SF_COUNT);
		
		this.targetMaterialId			= targetMaterialId;
		this.productMaterialId			= productMaterialId;
		// The caller's array is kept by reference, not copied, so later changes to it show in
		// getSF and recomposeExforString.
		this.sf 						= sf;
		// SF1 to SF3 must be non-null; otherwise an EXFOR_Exception names the first one missing,
		// for example "no SF2".
		int alwaysPresent[] = new int[]{ 0, 1, 2 };
		for (int i=0 ; i<alwaysPresent.length ; i++) if (sf[alwaysPresent[i]] == null) throw new EXFOR_Exception("Bad reaction : no SF"+ (alwaysPresent[i] +1));
		
		this.quantityWithoutGlModifiers	= quantityWithoutGlModifiers;
		this.quantityWithoutGlModifiersString = quantityWithoutGlModifiersString;
		this.generalModifiers			= generalModifiers;
	}
	

	public EXFOR_ReactionImpl(MaterialId targetMaterialId, MaterialId productMaterialId, String sf[],
			NewQuantityCode quantityWithoutGlModifiers, String quantityWithoutGlModifiersString, String generalModifiers) throws EXFOR_Exception {
		// The EXFOR string is generated from the subfields by buildExforString instead of being
		// supplied by the caller.
		this(buildExforString(sf), targetMaterialId, productMaterialId, sf, quantityWithoutGlModifiers, quantityWithoutGlModifiersString, generalModifiers);
	}
	
	
	// SF1(SF2,SF3)SF4,SF5,SF6,SF7,SF8,SF9 without trailing empty fields
	private static String buildExforString(String sf[]) {
		StringBuffer sb = new StringBuffer();
		sb.append(sf[0]);
		sb.append("(");
		sb.append(sf[1]);
		sb.append(",");
		sb.append(sf[2]);
		sb.append(")");
		// A comma before SF n, for n from 5 to 9, is written only if SF n or a later subfield is
		// set, so empty inner fields remain but trailing ones vanish. Example: SF1 "26-FE-57", SF2
		// "N", SF3 "EL", SF6 "WID" and the rest null give "26-FE-57(N,EL),,WID".
		if (sf[3]	!= null)							sb.append(sf[3]);
		if (sf[4]	!= null
		 || sf[5]	!= null
		 || sf[6]	!= null
		 || sf[7]	!= null
		 || sf[8]	!= null
		)												sb.append(",");
		if (sf[4]	!= null)							sb.append(sf[4]);
		if (sf[5]	!= null
		 || sf[6]	!= null
		 || sf[7]	!= null
		 || sf[8]	!= null
		)												sb.append(",");
		if (sf[5]	!= null)							sb.append(sf[5]);
		if (sf[6]	!= null
		 || sf[7]	!= null
		 || sf[8]	!= null
		)												sb.append(",");
		if (sf[6]	!= null)							sb.append(sf[6]);
		if (sf[7]	!= null
		 || sf[8]	!= null
		)												sb.append(",");
		if (sf[7]	!= null)							sb.append(sf[7]);
		if (sf[8]	!= null)							sb.append(",");
		if (sf[8]	!= null)							sb.append(sf[8]);
		return sb.toString();
	}
	

	public MaterialId getTargetMaterialId() {
		return targetMaterialId;
	}
	
	public MaterialId getProductMaterialId() {
		return productMaterialId;
	}
	
	
	/** @see janus.format.exfor.data.reaction.EXFOR_Reaction#recomposeExforString() */
	public String recomposeExforString() {
		return buildExforString(sf);
	}
	
	
	/**
	 * @param exforIndice an SF indice inside [1,9]
	 * @return sf[exforIndice-1]
	 */
	public String getSF(int exforIndice) {
		// Indices are 1-based: getSF(1) returns SF1, while 0 or 10 throws
		// IllegalArgumentException.
		if (exforIndice<1 || exforIndice>SF_COUNT) throw new IllegalArgumentException("exforIndice must be in [1,"+SF_COUNT+"]");
		return sf[exforIndice-1];
	}
	
	
	
	public NewQuantityCode getQuantityWithoutGlModifiers() {
		return quantityWithoutGlModifiers;
	}
	
	public String getQuantityWithoutGlModifiersString() {
		return quantityWithoutGlModifiersString;
	}
	
	
	public String getGeneralModifiers() {
		return generalModifiers;
	}
	
	
	public List getComponents() {
		List result = new ArrayList();
		// Returning itself ends the recursion when combinations flatten their components.
		result.add(this);
		return result;
	}
	
	
	public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
		visitor.visitReaction(this);
	}
	
	
	/** @see janus.format.exfor.data.reaction.EXFOR_Reaction#getPhysDimensionName() */
	public String getPhysDimensionName() {
		// Prefers the dictionary expansion of the quantity code. Without a code it returns the raw
		// quantity text, which is what getPhysDimensionSymbol always returns.
		if (quantityWithoutGlModifiers != null) return quantityWithoutGlModifiers.getExpansion();
		// here if no quantity code is known
		return quantityWithoutGlModifiersString;
	}
	/** @see janus.format.exfor.data.reaction.EXFOR_Reaction#getPhysDimensionSymbol() */
	public String getPhysDimensionSymbol() {
		return quantityWithoutGlModifiersString;
	}
}
