/*
 * Holds a fixed, ordered registry of format identifiers and exposes it as a copied array, as codes
 * in the same order, or through a lookup by code.
 */
package janus.format.tools;

import janus.format.FormatId;
import janus.format.endf.ENDF_FormatId;
import janus.format.exfor.EXFOR_FormatId;
import janus.format.gendf.GENDF_FormatId;
import janus.format.inter.INTER_FormatId;
import janus.format.nubase.NUBASE_FormatId;
import janus.format.x4c.X4C_FormatId;

/**
 * The formats an import can read.
 */
public class AvailableFormatIds {

    private static final FormatId[] FORMAT_IDS = { ENDF_FormatId.INSTANCE, GENDF_FormatId.INSTANCE,
            X4C_FormatId.INSTANCE, NUBASE_FormatId.INSTANCE, INTER_FormatId.INSTANCE, EXFOR_FormatId.INSTANCE };

    private AvailableFormatIds() {
    }

    public static FormatId[] getFormatIds() {
        // A shallow clone: callers may reorder or overwrite their array without touching
        // FORMAT_IDS, though the FormatId objects themselves are shared.
        return (FormatId[]) FORMAT_IDS.clone();
    }

    /** The codes of the formats ("ENDF", "GENDF"...), in the order of getFormatIds. */
    public static String[] getFormatIdsCodes() {
        String[] result = new String[FORMAT_IDS.length];
        for (int i = 0; i < FORMAT_IDS.length; i++) {
            result[i] = FORMAT_IDS[i].code();
        }
        return result;
    }

    /**
     * @param code a format code, in any case.
     * @throws IllegalArgumentException if no format has that code.
     */
    public static FormatId decode(String code) {
        // The code is trimmed and compared ignoring case, so " endf " finds the ENDF entry; a null
        // code falls through to the exception.
        if (code != null) {
            for (int i = 0; i < FORMAT_IDS.length; i++) {
                if (FORMAT_IDS[i].code().equalsIgnoreCase(code.trim())) {
                    return FORMAT_IDS[i];
                }
            }
        }
        throw new IllegalArgumentException("Unknown format [" + code + "]");
    }
}
