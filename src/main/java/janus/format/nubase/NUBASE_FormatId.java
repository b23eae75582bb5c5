/*
 * Names the NUBASE format "NUBASE" and leads back to the shared NUBASE_Format instance through
 * getFormat.
 */
package janus.format.nubase;

import janus.format.Format;
import janus.format.FormatId;

public final class NUBASE_FormatId extends FormatId {
	/**
	 * Shared id passed to the NUBASE_Format constructor.
	 */
	public static final NUBASE_FormatId INSTANCE = new NUBASE_FormatId();

	public NUBASE_FormatId() {
		super("NUBASE");
	}

	@Override
	public Format getFormat() {
		return NUBASE_Format.getInstance();
	}

	@Override
	public String getShortDescription() {
		return "NUBASE";
	}

	@Override
	public boolean needEvaluation() {
		return true;
	}
}
