/*
 * Identifies an ENDF reaction datablock by its MT number. It can be parsed from the "MT<n>"
 * command-line form, and toShortString writes that form back. Descriptions come from MTCode, with
 * a fallback. getMTExforSF3 maps a reaction to its EXFOR process code through a fixed table plus a
 * range rule.
 */
package janus.database.endf;

import janus.database.DataBlockId;

/**
 * ENDF reaction datablock, "MT&lt;n&gt;" on the command line.
 */
public class ReactionId extends DataBlockId {
    public static final long serialVersionUID = 5350643909130537284L;

    /** MT, EXFOR SF3 process code. */
    private static final Object[][] MT_EXFOR_SF3 = {
        { new Integer(1), "TOT" },
        { new Integer(2), "EL" },
        { new Integer(3), "NON" },
        { new Integer(4), "INL" },
        { new Integer(5), "X" },
        { new Integer(16), "2N" },
        { new Integer(17), "3N" },
        { new Integer(18), "F" },
        { new Integer(22), "N+A" },
        { new Integer(28), "N+P" },
        { new Integer(32), "N+D" },
        { new Integer(33), "N+T" },
        { new Integer(37), "4N" },
        { new Integer(101), "ABS" },
        { new Integer(102), "G" },
        { new Integer(103), "P" },
        { new Integer(104), "D" },
        { new Integer(105), "T" },
        { new Integer(106), "HE3" },
        { new Integer(107), "A" },
        { new Integer(108), "2A" },
        { new Integer(111), "2P" },
    };

    private int mt;

    public ReactionId(int mt) {
        this.mt = mt;
    }

    public int getMT() {
        return mt;
    }

    /**
     * Reads "MT&lt;n&gt;" (any case).
     */
    public static ReactionId parseCmdLine(String arg) throws IllegalArgumentException {
        // The prefix check ignores case. The number is then read from the original string after
        // its first two characters and trimmed: "mt102" gives 102, and "MT 16" gives 16.
        if (arg == null || !arg.toUpperCase().startsWith("MT"))
            throw new IllegalArgumentException("Bad reaction Id [" + arg + "], should be MT<n>");
        try {
            return new ReactionId(Integer.parseInt(arg.substring(2).trim()));
        } catch (NumberFormatException e) {
            // An empty or non-numeric tail, as in "MT" or "MTx", is reported with the same message
            // as a bad prefix.
            throw new IllegalArgumentException("Bad reaction Id [" + arg + "], should be MT<n>");
        }
    }

    /**
     * The description of the "mt" resource, or "MT=&lt;n&gt;" when it has none.
     */
    public static String getMTDescription(int mt) {
        String description = MTCode.getMTDescription(mt);
        return (description != null) ? description : "MT=" + mt;
    }

    /**
     * The EXFOR process (SF3) of a reaction, or null when it has no plain counterpart.
     */
    public static String getMTExforSF3(int mt) {
        // The table is searched first, then the range rule applies. For example, 102 gives "G", 60
        // gives "INL" through the 51 to 91 range, and 200 gives null.
        for (int i = 0; i < MT_EXFOR_SF3.length; i++) {
            if (((Integer) MT_EXFOR_SF3[i][0]).intValue() == mt)
                return (String) MT_EXFOR_SF3[i][1];
        }
        if (mt >= 51 && mt <= 91)
            return "INL";
        return null;
    }

    public int getType() {
        return ENDF;
    }

    public int compareToDataBlockId(DataBlockId id) {
        int otherMt = ((ReactionId) id).mt;
        // Compares with explicit tests to avoid subtraction overflow. Comparing with a DataBlockId
        // that is not a ReactionId throws ClassCastException.
        return (mt < otherMt) ? -1 : ((mt == otherMt) ? 0 : 1);
    }

    public String toShortString() {
        // Matches the command-line form, so parseCmdLine(id.toShortString()) gives back the same
        // MT.
        return "MT" + mt;
    }

    public String toString() {
        return "MT" + mt + " " + getMTDescription(mt);
    }
}
