/*
 * Immutable holder of the six values of a control record read from one line; their meaning depends
 * on the record, e.g. in MF33 L2 is MT1 and N2 is NI.
 */
package janus.format.endf.records;

import java.io.Serializable;

/**
 * ENDF control record: C1, C2, L1, L2, N1, N2.
 */
public class ENDF_CONT implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private double C1;
    private double C2;
    private int L1;
    private int L2;
    private int N1;
    private int N2;

    public ENDF_CONT(double C1, double C2, int L1, int L2, int N1, int N2) {
        this.C1 = C1;
        this.C2 = C2;
        this.L1 = L1;
        this.L2 = L2;
        this.N1 = N1;
        this.N2 = N2;
    }

    public double getC1() {
        return C1;
    }

    public double getC2() {
        return C2;
    }

    public int getL1() {
        return L1;
    }

    public int getL2() {
        return L2;
    }

    public int getN1() {
        return N1;
    }

    public int getN2() {
        return N2;
    }

    /**
     * Gives every value with its name, e.g. "CONT : (C1=1.0, C2=0.5, L1=0, L2=0, N1=0, N2=0)".
     */
    public String toString() {
        return "CONT : (C1=" + C1 + ", C2=" + C2 + ", L1=" + L1 + ", L2=" + L2
            + ", N1=" + N1 + ", N2=" + N2 + ")";
    }
}
