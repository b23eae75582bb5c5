/*
 * Defines a fixed set of material ids that are not tied to a single nucleus. Each constant pairs a
 * short code with a readable explanation, and the private constructor keeps other classes from
 * creating new ones. The code alone drives ordering, hashing and both string forms, while the
 * explanation is used only as the long name.
 */
package janus.database;

public class SpecialMaterialId extends MaterialId {

  public static final long serialVersionUID = 5350643909130537284L;
  /**
   * The constants are typed as MaterialId, so callers that need getCode must cast them to
   * SpecialMaterialId.
   */
  public final static MaterialId CINDA_MANY = new SpecialMaterialId("MNY",
      "Reference with many target elements");
  public final static MaterialId CINDA_FPROD = new SpecialMaterialId("LPF", "Lumped fission products");
  public final static MaterialId EXFOR_ELEM_MASS = new SpecialMaterialId("ELEM/MASS", "Variable nucleus");
  public final static MaterialId EXFOR_ELEM = new SpecialMaterialId("ELEM", "Variable nucleus (Z)");
  public final static MaterialId EXFOR_MASS = new SpecialMaterialId("MASS", "Variable nucleus (A)");
  public final static MaterialId EXFOR_NPART = new SpecialMaterialId("NPART", "Number of particle emitted");
  // pseudo SF products
  public final static MaterialId EXFOR_0_AK_1 = new SpecialMaterialId("0-AK-1", "Anti-kaon");
  public final static MaterialId EXFOR_0_AN_1 = new SpecialMaterialId("0-AN-1", "Anti-neutron");
  public final static MaterialId EXFOR_0_ET_0 = new SpecialMaterialId("0-ET-0", "eta");
  public final static MaterialId EXFOR_0_G_0 = new SpecialMaterialId("0-G-0", "Gamma-ray");
  public final static MaterialId EXFOR_0_K0_0 = new SpecialMaterialId("0-K0-0", "K0");
  public final static MaterialId EXFOR_0_LM_1 = new SpecialMaterialId("0-LM-1", "Lambda baryon");
  public final static MaterialId EXFOR_0_NN_1 = new SpecialMaterialId("0-NN-1", "Neutron");
  public final static MaterialId EXFOR_0_P0_0 = new SpecialMaterialId("0-P0-0", "pi0");
  public final static MaterialId EXFOR_0_ZN_0 = new SpecialMaterialId("0-ZN-0", "Z- boson");
  public final static MaterialId EXFOR_1_AP_1 = new SpecialMaterialId("1-AP-1", "Anti-proton");
  public final static MaterialId EXFOR_1_KN_0 = new SpecialMaterialId("1-KN-0", "K-");
  public final static MaterialId EXFOR_1_KP_0 = new SpecialMaterialId("1-KP-0", "K+");
  public final static MaterialId EXFOR_1_PN_0 = new SpecialMaterialId("1-PN-0", "pi-");
  public final static MaterialId EXFOR_1_PP_0 = new SpecialMaterialId("1-PP-0", "pi+");
  public final static MaterialId EXFOR_1_WN_0 = new SpecialMaterialId("1-WN-0", "W- boson");
  public final static MaterialId EXFOR_1_WP_0 = new SpecialMaterialId("1-WP-0", "W+ boson");

  private String code;
  private String explanation;

  private SpecialMaterialId(String code, String explanation) {
    this.code = code;
    this.explanation = explanation;
  }

  /**
   * Orders by code alone with String.compareTo, which compares char values, so "0-AK-1" sorts
   * before "1-AP-1" and "ELEM" before "ELEM/MASS". The cast throws ClassCastException for any
   * other MaterialId subclass.
   */
  public int compareToSameClass(MaterialId id) {

    SpecialMaterialId other = (SpecialMaterialId) id;

    return code.compareTo(other.getCode());
  }

  public int getClassOrder() {
    return 1;
  }

  public String getCode() {
    return code;
  }

  public String getLongName() {
    return explanation;
  }

  /**
   * Returns the type of this MaterialId (special here).
   */
  public int getType() {
    // Type code 4 for special ids; NaturalMaterialId returns 1.
    return 4;
  }

  /**
   * Depends only on the code, like compareToSameClass, so ids with the same code hash alike.
   */
  public int hashCode() {
    return code.hashCode();
  }

  /**
   * Returns the short symbol for this MaterialId (its code).
   */
  public String toShortString() {
    // Both string forms return the raw code; only getLongName returns the explanation.
    return code;
  }

  /**
   * Returns the code of this MaterialId.
   */
  public String toString() {
    return code;
  }
}
