package janus.format.inter.data;

import janus.data.DataLeaf;
import janus.data.DataLeafId;

import javax.swing.JPanel;

/**
 * Contains one data line of an INTER file.
 */
public class INTER_Line extends DataLeaf {
  /**
   * Same serialization id as INTER_Exception and INTER_Line.Id.
   */
  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * Data id
   */
  public static final Id ID = new Id();

  /**
   * Z (proton number)
   */
  private int Z;

  /**
   * A (nucleon number A = (proton number + neutron number))
   */
  private int A;

  /**
   * LISO (Numero de l'etat metastable)
   */
  private int LISO;

  /**
   * MT (Reaction number)
   */
  private int MT;

  /**
   * Reaction name
   */
  private String reaction;

  /**
   * Sigma a 2200 m/s
   */
  private double sig2200;

  /**
   * Sigma absorp a Eo (energie de reference du reacteur)
   */
  private double sigE0;

  /**
   * Avg sigma
   */
  private double avgSigma;

  /**
   * G facteur
   */
  private double gFact;

  /**
   * Res integral
   */
  private double resInteg;

  /**
   * Sigma fission
   */
  private double sigFiss;

  /**
   * Sigma energie de reference 14Mev
   */
  private double sigE14;

  /**
   * Default constructor. Register of {@link Id}.
   */
  public INTER_Line() {
    // Every line is registered under the one shared ID.
    super(ID);
  }

  /**
   * @see #A
   * @uml.property  name="a"
   */
  public int getA() {
    return A;
  }

  /**
   * @see #avgSigma
   * @uml.property  name="avgSigma"
   */
  public double getAvgSigma() {
    return avgSigma;
  }

  /**
   * @see #gFact
   * @uml.property  name="gFact"
   */
  public double getGFact() {
    return gFact;
  }

  /**
   * @see #LISO
   * @uml.property  name="lISO"
   */
  public int getLISO() {
    return LISO;
  }

  /**
   * @see #MT
   * @uml.property  name="mT"
   */
  public int getMT() {
    return MT;
  }

  /**
   * Property editor of the line; there is none.
   * @uml.property  name="propertyEditor"
   */
  public javax.swing.JPanel getPropertyEditor() {
    // There is no property editor for a line, so callers always get null.
    return null;
  }

  /**
   * @see #reaction
   * @uml.property  name="reaction"
   */
  public java.lang.String getReaction() {
    return reaction;
  }

  /**
   * @see #resInteg
   * @uml.property  name="resInteg"
   */
  public double getResInteg() {
    return resInteg;
  }

  /**
   * @see #sig2200
   * @uml.property  name="sig2200"
   */
  public double getSig2200() {
    return sig2200;
  }

  /**
   * @see #sigE0
   * @uml.property  name="sigE0"
   */
  public double getSigE0() {
    return sigE0;
  }

  /**
   * @see #sigE14
   * @uml.property  name="sigE14"
   */
  public double getSigE14() {
    return sigE14;
  }

  /**
   * @see #sigFiss
   * @uml.property  name="sigFiss"
   */
  public double getSigFiss() {
    return sigFiss;
  }

  /**
   * @see #Z
   * @uml.property  name="z"
   */
  public int getZ() {
    return Z;
  }

  /**
   * @see #A
   * @uml.property  name="a"
   */
  public void setA(int newA) {
    A = newA;
  }

  /**
   * @see #avgSigma
   * @uml.property  name="avgSigma"
   */
  public void setAvgSigma(double newAvgSigma) {
    avgSigma = newAvgSigma;
  }

  /**
   * @see #gFact
   * @uml.property  name="gFact"
   */
  public void setGFact(double newGFact) {
    gFact = newGFact;
  }

  /**
   * @see #LISO
   * @uml.property  name="lISO"
   */
  public void setLISO(int newLISO) {
    LISO = newLISO;
  }

  /**
   * @see #MT
   * @uml.property  name="mT"
   */
  public void setMT(int newMT) {
    MT = newMT;
  }

  /**
   * @see #reaction
   * @uml.property  name="reaction"
   */
  public void setReaction(java.lang.String newReaction) {
    reaction = newReaction;
  }

  /**
   * @see #resInteg
   * @uml.property  name="resInteg"
   */
  public void setResInteg(double newResInteg) {
    resInteg = newResInteg;
  }

  /**
   * @see #sig2200
   * @uml.property  name="sig2200"
   */
  public void setSig2200(double newSig2200) {
    sig2200 = newSig2200;
  }

  /**
   * @see #sigE0
   * @uml.property  name="sigE0"
   */
  public void setSigE0(double newSigE0) {
    sigE0 = newSigE0;
  }

  /**
   * @see #sigE14
   * @uml.property  name="sigE14"
   */
  public void setSigE14(double newSigE14) {
    sigE14 = newSigE14;
  }

  /**
   * @see #sigFiss
   * @uml.property  name="sigFiss"
   */
  public void setSigFiss(double newSigFiss) {
    sigFiss = newSigFiss;
  }

  /**
   * @see #Z
   * @uml.property  name="z"
   */
  public void setZ(int newZ) {
    Z = newZ;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Example output: "(Z,A,LISO)=(92,235,0) MT=18 Sig(2200)=..." followed by the remaining values
    // in field order.
    StringBuffer sb = new StringBuffer();
    sb.append("(Z,A,LISO)=(");
    sb.append(Z);
    sb.append(",");
    sb.append(A);
    sb.append(",");
    sb.append(LISO);
    sb.append(")");
    sb.append(" MT=");
    sb.append(MT);
    sb.append(" Sig(2200)=");
    sb.append(sig2200);
    sb.append(" Sig(EZero)=");
    sb.append(sigE0);
    sb.append(" Avg-Sigma=");
    sb.append(avgSigma);
    sb.append(" G-fact=");
    sb.append(gFact);
    sb.append(" Res Integ=");
    sb.append(resInteg);
    sb.append(" Sig(Fiss)=");
    sb.append(sigFiss);
    sb.append(" Sig(E14)=");
    sb.append(sigE14);
    return sb.toString();
  }
  
  /**
   * Id has no state, so all its instances are interchangeable.
   */
  public static class Id extends DataLeafId {
    public static final long serialVersionUID = 5350643909130537284L;

    /*
     * (non-Javadoc)
     * @see janus.data.DataLeaf#isProducer(java.lang.Class)
     */
    public boolean isProducer(Class producerInterface) {
      // True when the asked type is INTER_Line itself or a superclass or interface of it.
      return producerInterface.isAssignableFrom(INTER_Line.class);
    }

    /**
     * Comparator on Id objects.
     */
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Any INTER_Line.Id equals any other; the cast below adds no further check.
      if (!(o instanceof INTER_Line.Id)) {
        return false;
      }
      Id oId = (Id)o;
      return true;
    }

    /**
     * String forms of Id objects.
     */
    public String toString() {
      // Every Id prints as "INTER".
      return "INTER";
    }
  }
}
