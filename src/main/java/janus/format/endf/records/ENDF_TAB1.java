/*
 * Builds a TAB1 record from a CONT header, then fills it through two independent sequences of
 * calls: addInterpolationRange for the NR (NBT, INT) pairs and addData for the NP (x, y) points.
 * The two arrays of each pair are sized together and written at the same index, so NBT[i] goes
 * with INT[i] and x[i] with y[i]. The header's N1 and N2 are not stored; toString derives NR and
 * NP from the array lengths.
 */
package janus.format.endf.records;

/**
 * ENDF TAB1 record: a CONT (C1, C2, L1, L2, NR, NP), NR interpolation ranges (NBT, INT) and NP
 * points (x, y).
 */
public class ENDF_TAB1 extends ENDF_TabulableRecord {
    public static final long serialVersionUID = 5350643909130537284L;

    private double C1;
    private double C2;
    private int L1;
    private int L2;

    private int[] NBT;
    private int[] INT;
    private int nbRanges = 0;

    private double[] x;
    private double[] y;
    private int nbPoints = 0;

    /**
     * The arrays are sized by N1 (NR) and N2 (NP) of the header.
     */
    public ENDF_TAB1(ENDF_CONT header) {
        this.C1 = header.getC1();
        this.C2 = header.getC2();
        this.L1 = header.getL1();
        this.L2 = header.getL2();
        this.NBT = new int[header.getN1()];
        this.INT = new int[header.getN1()];
        this.x = new double[header.getN2()];
        this.y = new double[header.getN2()];
    }

    public void addInterpolationRange(int newNBT, int newINT) {
        // More than NR ranges overflows at this line, before INT or nbRanges are touched.
        NBT[nbRanges] = newNBT;
        INT[nbRanges] = newINT;
        nbRanges++;
    }

    public void addData(double newX, double newY) {
        x[nbPoints] = newX;
        y[nbPoints] = newY;
        nbPoints++;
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

    public int[] getNBT() {
        // Like the other array getters, this returns the internal array; entries not yet filled
        // read as 0.
        return NBT;
    }

    public int[] getINT() {
        return INT;
    }

    public double[] getX() {
        return x;
    }

    public double[] getY() {
        return y;
    }

    public String toString() {
        return "TAB1 : (C1=" + C1 + ", C2=" + C2 + ", L1=" + L1 + ", L2=" + L2
            + ", NR=" + NBT.length + ", NP=" + x.length + ")";
    }
}
