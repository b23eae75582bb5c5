/*
 * A COMMON section is a numerical section fixed at one row; only its field count varies.
 */
package janus.format.exfor.data;

/**
 * COMMON section of a subentry: a numerical table of one row.
 */
public class EXFOR_COMMONSection extends EXFOR_NumericalSection {

    public static final long serialVersionUID = 5350643909130537284L;

    /** The section of a subentry with NOCOMMON (no field). */
    public static final EXFOR_COMMONSection NOCOMMON = new EXFOR_COMMONSection(0);

    public EXFOR_COMMONSection(int nbFields) {
        // There is always one row, whatever the field count; NOCOMMON has zero fields and, being
        // static, is shared by every subentry without COMMON.
        super(nbFields, 1);
    }
}
