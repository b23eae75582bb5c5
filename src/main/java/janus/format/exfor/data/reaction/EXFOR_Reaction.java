package janus.format.exfor.data.reaction;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;

import java.util.List;

/**
 * <h1>EXFOR_Reaction-abstract</h1>
 */
public abstract class EXFOR_Reaction extends EXFOR_BIBAbstractCodedInformation {
	
	public static final long serialVersionUID = 5350643909130537284L;
	
	public EXFOR_Reaction(String exforString) {
		super(exforString);
	}

	
	/**
	 * Gets the elementary reactions this reaction is made of.
	 *
	 * @return    a List of EXFOR_Reaction
	 */
	public abstract List getComponents();
	
	
	/**
	 * Rebuilds the code text from the parsed parts. A combination puts each side in parentheses,
	 * so the result can differ from the string given to the constructor.
	 */
	public abstract String recomposeExforString();
	
	/**
	 * For instance for EXFOR_ReactionCombination : "Ratio".
	 *
	 * @return    The physDimensionName value
	 */
	public abstract String getPhysDimensionName();
	
	
	/**
	 * @return    The physDimensionSymbol value
	 */
	public abstract String getPhysDimensionSymbol();
}
