/*
 * Identifies the GENDF format by the name "GENDF", points back to the shared format object and
 * reports that this format needs evaluation.
 */
package janus.format.gendf;

import janus.format.Format;
import janus.format.FormatId;

public final class GENDF_FormatId extends FormatId {
	
  public static final GENDF_FormatId INSTANCE = new GENDF_FormatId();

	public GENDF_FormatId() {
		super("GENDF");
	}
	
	public Format getFormat() {
		return(GENDF_Format.getInstance());
	}
	
	public String getShortDescription() {
		return("GENDF");
	}

	public boolean needEvaluation() {
		return(true);
	}

}
