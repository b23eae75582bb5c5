/*
 * Gives the generic C1 and C2 fields of a CONT record the section-head meanings ZA and AWR,
 * reading them back through the inherited getters.
 */
package janus.format.endf.records;

/**
 * ENDF section head: a CONT whose C1 is ZA and C2 is AWR.
 */
public class ENDF_HEAD extends ENDF_CONT {
    public static final long serialVersionUID = 5350643909130537284L;

    public ENDF_HEAD(double ZA, double AWR, int L1, int L2, int N1, int N2) {
        super(ZA, AWR, L1, L2, N1, N2);
    }

    public double getZA() {
        return getC1();
    }

    public double getAWR() {
        return getC2();
    }
}
