/*
 * Copies the header fields of a CONT into a LIST record, which then receives its values one at a
 * time through addData, in file order. The header's N1 fixes how many values fit; N1 itself is not
 * kept, so toString reports NPL as the array length.
 */
package janus.format.endf.records;

/**
 * ENDF LIST record: a CONT (C1, C2, L1, L2, NPL, N2) and NPL values.
 */
public class ENDF_LIST extends ENDF_TabulableRecord {
    public static final long serialVersionUID = 5350643909130537284L;

    private double C1;
    private double C2;
    private int L1;
    private int L2;
    private int N2;

    private double[] data;
    private int nbData = 0;

    /**
     * The value array is sized by N1 (NPL) of the header.
     */
    public ENDF_LIST(ENDF_CONT header) {
        this.C1 = header.getC1();
        this.C2 = header.getC2();
        this.L1 = header.getL1();
        this.L2 = header.getL2();
        this.N2 = header.getN2();
        // An N1 of zero gives an empty array, so any addData call then throws
        // ArrayIndexOutOfBoundsException; a negative N1 makes this line throw
        // NegativeArraySizeException.
        this.data = new double[header.getN1()];
    }

    public void addData(double value) {
        // Calls beyond N1 values overflow the array; values not yet added read as 0.0.
        data[nbData++] = value;
    }

    public double[] getData() {
        // Returns the internal array itself, so changes made by the caller show in this record.
        return data;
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

    public int getN2() {
        return N2;
    }

    public String toString() {
        return "LIST : (C1=" + C1 + ", C2=" + C2 + ", L1=" + L1 + ", L2=" + L2
            + ", NPL=" + data.length + ", N2=" + N2 + ")";
    }
}
