/*
 * Holds one directory line of an ENDF material as four integers and renders them for display
 * through toString; it is serializable so it can be stored with the other records.
 */
package janus.format.endf.records;

import java.io.Serializable;

/**
 * One line of the MF1/MT451 directory: MF, MT, NC (number of lines) and MOD.
 */
public class ENDF_DIR implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * toString prints L1, L2, N1 and N2 as MF, MT, NC and MOD, in that order.
     */
    private int L1;
    private int L2;
    private int N1;
    private int N2;

    public ENDF_DIR(int L1, int L2, int N1, int N2) {
        this.L1 = L1;
        this.L2 = L2;
        this.N1 = N1;
        this.N2 = N2;
    }

    public String toString() {
        return "DIR : (MF=" + L1 + ", MT=" + L2 + ", NC=" + N1 + ", MOD=" + N2 + ")";
    }
}
