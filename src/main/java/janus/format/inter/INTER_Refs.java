/*
 * Records where an INTER line sits, for logging and output. The int setters box each value, so the
 * getters return null until a value is set, and accept dispatches to the visitor's INTER case.
 */
package janus.format.inter;

import janus.format.FormatRefs;
import janus.format.FormatRefsVisitor;

/**
 * Z, A, LISO, library and MT of an INTER line. Unset values are null.
 */
public class INTER_Refs extends FormatRefs {
  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * Integer rather than int, so that an unset value can be told apart from 0.
   */
  private Integer Z = null;
  private Integer A = null;
  private Integer LISO = null;
  private String library = null;
  private Integer MT = null;

  public INTER_Refs() {
  }

  public void accept(FormatRefsVisitor visitor) {
    visitor.visitINTER(this);
  }

  public Integer getZ() {
    return Z;
  }

  public Integer getA() {
    return A;
  }

  public Integer getLISO() {
    return LISO;
  }

  public String getLibrary() {
    return library;
  }

  public Integer getMT() {
    return MT;
  }

  public void setZ(int newZ) {
    Z = new Integer(newZ);
  }

  public void setA(int newA) {
    A = new Integer(newA);
  }

  public void setLISO(int newLISO) {
    LISO = new Integer(newLISO);
  }

  public void setLibrary(String newLibrary) {
    library = newLibrary;
  }

  public void setMT(int newMT) {
    MT = new Integer(newMT);
  }

  /**
   * Unset fields print as <null>: after only setZ(98) and setA(252), the result is
   * "Z=98,A=252,LISO=<null>,library=<null>,MT=<null>".
   */
  public String toString() {
    return "Z=" + (Z == null ? "<null>" : Z.toString())
      + ",A=" + (A == null ? "<null>" : A.toString())
      + ",LISO=" + (LISO == null ? "<null>" : LISO.toString())
      + ",library=" + (library == null ? "<null>" : library)
      + ",MT=" + (MT == null ? "<null>" : MT.toString());
  }
}
