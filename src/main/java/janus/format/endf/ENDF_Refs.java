/*
 * Holds the MAT, MF and MT numbers of the ENDF section being read. The setters box the ints, the
 * getters return null until set, and accept sends a visitor to visitENDF.
 */
package janus.format.endf;

import janus.format.FormatRefs;
import janus.format.FormatRefsVisitor;

/**
 * MAT, MF and MT of the ENDF section being read. Unset values are null.
 */
public class ENDF_Refs extends FormatRefs {
    public static final long serialVersionUID = 5350643909130537284L;

    private Integer MAT = null;
    private Integer MF = null;
    private Integer MT = null;

    public ENDF_Refs() {
    }

    public void accept(FormatRefsVisitor visitor) {
        visitor.visitENDF(this);
    }

    public Integer getMAT() {
        return MAT;
    }

    public Integer getMF() {
        return MF;
    }

    public Integer getMT() {
        return MT;
    }

    public void setMAT(int newMAT) {
        MAT = new Integer(newMAT);
    }

    public void setMF(int newMF) {
        MF = new Integer(newMF);
    }

    public void setMT(int newMT) {
        MT = new Integer(newMT);
    }

    /**
     * Unset numbers print as <null>: with only MAT set to 125, this gives
     * MAT=125,MF=<null>,MT=<null>.
     */
    public String toString() {
        return "MAT=" + (MAT == null ? "<null>" : MAT.toString())
            + ",MF=" + (MF == null ? "<null>" : MF.toString())
            + ",MT=" + (MT == null ? "<null>" : MT.toString());
    }
}
