package janus.format.exfor;

import janus.format.Format;
import janus.format.FormatId;

/**
 * EXFOR format identifier.
 * <p>Singleton instance used to identify EXFOR format.
 */
public final class EXFOR_FormatId extends FormatId {

	/**
	 * Unique instance (singleton pattern)
	 */
	public static final EXFOR_FormatId INSTANCE = new EXFOR_FormatId ();
	
	/**
	 * Create EXFOR format identifier.
	 */
	public EXFOR_FormatId () {
		super ("EXFOR");
	}
	
	/** {@inheritDoc} */
	public Format getFormat () {
		// Every identifier instance, including any created besides INSTANCE, maps to the one
		// EXFOR_Format singleton.
		return EXFOR_Format.getInstance ();
	}
	
	/** {@inheritDoc} */
	public boolean needEvaluation () {
		return false; // this does not need evaluation.
	}

	/** {@inheritDoc} */
	public String getShortDescription () {
		return "EXFOR";
	}
}
