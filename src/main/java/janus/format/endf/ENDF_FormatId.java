/*
 * Identifies the ENDF format by the name "ENDF", reports that it needs evaluation, and links to
 * ENDF_Format's shared instance.
 */
package janus.format.endf;

import janus.format.Format;
import janus.format.FormatId;

public final class ENDF_FormatId extends FormatId {
    public static final ENDF_FormatId INSTANCE = new ENDF_FormatId();

    public ENDF_FormatId() {
        super("ENDF");
    }

    public String getShortDescription() {
        return "ENDF, HENDF";
    }

    public boolean needEvaluation() {
        return true;
    }

    public Format getFormat() {
        return ENDF_Format.getInstance();
    }
}
