/*
 * A DATA section is a numerical section sized by fields and rows at construction. NODATA is a
 * single shared empty instance with zero of both, used for every subentry that has no data.
 */
package janus.format.exfor.data;

/**
 * DATA section of a subentry: a numerical table of nbFields columns and nbRows rows.
 */
public class EXFOR_DATASection extends EXFOR_NumericalSection {

    public static final long serialVersionUID = 5350643909130537284L;

    /** The section of a subentry with NODATA (or of subentry 001, which has none). */
    public static final EXFOR_DATASection NODATA = new EXFOR_DATASection(0, 0);

    public EXFOR_DATASection(int nbFields, int nbRows) {
        super(nbFields, nbRows);
    }
}
