/*
 * Represents two reactions joined by an operator, forming a binary tree whose leaves are
 * elementary reactions. Flattening, string rebuilding and naming each walk this tree, recursing
 * into both sides, and visitors are dispatched to visitReactionCombination.
 */
package janus.format.exfor.data.reaction;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>EXFOR_ReactionCombination</h1>
 */
public class EXFOR_ReactionCombination extends EXFOR_Reaction {

	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * These codes are stored in operator. Values outside 1 to 7 are still accepted and are shown
	 * as "?n?" or "Operator [n]".
	 */
	public static final int OPERATOR_SUM							= 1;
	public static final int OPERATOR_DIFFERENCE						= 2;
	public static final int OPERATOR_PRODUCT						= 3;
	public static final int OPERATOR_RATIO							= 4;
	public static final int OPERATOR_RATIO_INDEPENDANT_VARIABLES	= 5;
	public static final int OPERATOR_TAUTOLOGY						= 6;
	public static final int OPERATOR_OBSOLETE						= 7;

	/**
	 * Both sides are set once in the constructor and are not replaced afterwards.
	 */
	private EXFOR_Reaction leftHandSide;
	private int operator;
	private EXFOR_Reaction rightHandSide;
	
	
	public EXFOR_ReactionCombination(String exforString, EXFOR_Reaction leftHandSide, int operator, EXFOR_Reaction rightHandSide) {
		super(exforString);
		
		if (leftHandSide == null) throw new IllegalArgumentException("leftHandSide is null");
		if (leftHandSide == null) throw new IllegalArgumentException("rightHandSide is null");
		
		this.leftHandSide = leftHandSide;
		this.operator = operator;
		this.rightHandSide = rightHandSide;
	}
	
	public List getComponents() {
		List result = new ArrayList();
		// Left components come first, so for (A)/(B) the list holds A's elementary reactions
		// followed by B's.
		result.addAll(leftHandSide.getComponents());
		result.addAll(rightHandSide.getComponents());
		return result;
	}
	
	
	/**
	 * Each side is wrapped in its own parentheses, so a ratio of A and B gives "(A)/(B)", and that
	 * ratio summed with C gives "((A)/(B))+(C)".
	 */
	public String recomposeExforString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(leftHandSide.recomposeExforString());
		sb.append(")");
		switch (operator) {
			case OPERATOR_SUM:							sb.append("+");	break;
			case OPERATOR_DIFFERENCE:					sb.append("-");	break;
			case OPERATOR_PRODUCT:						sb.append("*");	break;
			case OPERATOR_RATIO:						sb.append("/");	break;
			case OPERATOR_RATIO_INDEPENDANT_VARIABLES:	sb.append("//");break;
			case OPERATOR_TAUTOLOGY:					sb.append("=");	break;
			case OPERATOR_OBSOLETE:						sb.append(",");	break;
			default:									sb.append("?"+operator+"?"); 
		}
		sb.append("(");
		sb.append(rightHandSide.recomposeExforString());
		sb.append(")");
		return sb.toString();
	}
	
	
	public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
		visitor.visitReactionCombination(this);
	}

	
	/** @see janus.format.exfor.data.reaction.EXFOR_Reaction#getPhysDimensionName() */
	public String getPhysDimensionName() {
		// getPhysDimensionSymbol returns this same name, so both give "Ratio" for OPERATOR_RATIO.
		switch (operator) {
			case OPERATOR_SUM:							return "Sum";
			case OPERATOR_DIFFERENCE:					return "Difference";
			case OPERATOR_PRODUCT:						return "Product";
			case OPERATOR_RATIO:						return "Ratio";
			case OPERATOR_RATIO_INDEPENDANT_VARIABLES:	return "Ratio (independant variables)";
			case OPERATOR_TAUTOLOGY:					return "Tautology";
			case OPERATOR_OBSOLETE:						return "Obsolete";
			default:									return "Operator ["+operator+"]";
		}
	}
	
	
	/** @see janus.format.exfor.data.reaction.EXFOR_Reaction#getPhysDimensionSymbol() */
	public String getPhysDimensionSymbol() {
		return getPhysDimensionName();
	}
}
