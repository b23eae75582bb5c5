package janus.database.search;

import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;

/**
 * Each null field means no constraint on that property. Which fields may be set depends on the
 * kind of material being matched.
 */
public class MaterialIdCriteria implements SearchCriteria
{
  /**
   * The universal class serial UID
   */
  public static final long serialVersionUID = 5350643909130537284L;


  private Integer Z = null;                 /// The atomic number of the element
  private Integer A = null;                 /// The mass of the isotope
  private Integer state = null;             /// The quantic state
  private Boolean natural = null;           /// A natural element
  private String compoundCode = null;       /// A compound code (NH3 for Ammoniac)
  private String specialCode = null;        /// A special code


  public MaterialIdCriteria() {
  }


  public MaterialIdCriteria(MaterialId materialId) {
    this();
    init(materialId);
  }


  /**
   * The isotope state is never copied. A MaterialId of any other class leaves the criteria empty.
   */
  private void init(MaterialId materialId) {
    if(materialId instanceof IsotopeMaterialId) {
      IsotopeMaterialId isoId = (IsotopeMaterialId)materialId;
      setZ(isoId.getZ());
      setA(isoId.getA());
    } else if(materialId instanceof CompoundMaterialId) {
      CompoundMaterialId compoundId = (CompoundMaterialId)materialId;
      setZ(compoundId.getZ());
      setCompoundCode(compoundId.getCompoundCode());
    } else if(materialId instanceof NaturalMaterialId) {
      NaturalMaterialId natId = (NaturalMaterialId)materialId;
      setZ(natId.getZ());
      setNatural();
    } else if(materialId instanceof SpecialMaterialId) {
      SpecialMaterialId specialId = (SpecialMaterialId)materialId;
      setSpecialCode(specialId.getCode());
    }
  }


  /**
   * Test a compound id
   * @param id compound material id to test
   * @return true = match
   */
  private boolean compoundIdMatch(CompoundMaterialId id) {
    if(Z != null && id.getZ() != Z.intValue()) return false;
    // A compound is rejected by any field that only applies to other kinds of material, even when
    // Z and code agree.
    if(A != null) return false; // Doesn't apply to compounds
    if(state != null) return false; // Doesn't apply to compounds
    if(natural != null) return false; // Doesn't apply to compounds
    if(specialCode != null) return false; // Doesn't apply to compounds
    if(compoundCode != null && !compoundCode.equalsIgnoreCase(id.getCompoundCode())) return false;
    return true;
  }


  /**
   * Factory method to create an instance of a CriteriaObject which reflects a MaterialId
   * @param materialId materialId to represent
   * @param keepState not used; the state of the MaterialId is never copied
   * @return a MaterialIdCriteria Object
   */
  public static MaterialIdCriteria createWith(MaterialId materialId, boolean keepState) {
    // keepState is ignored; the result is the same as new MaterialIdCriteria(materialId).
    MaterialIdCriteria result = new MaterialIdCriteria();
    result.init(materialId);
    return result;
  }


  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MaterialIdCriteria)) {
      return false;
    }
    MaterialIdCriteria other = (MaterialIdCriteria)o;
    return (A == null ? other.A == null : A.equals(other.A)) &&
           (Z == null ? other.Z == null : Z.equals(other.Z)) &&
           (state == null ? other.state == null : state.equals(other.state)) &&
           (natural == null ? other.natural == null : natural.equals(other.natural)) &&
           (compoundCode == null ? other.compoundCode == null : compoundCode.equals(other.compoundCode)) &&
           (specialCode == null ? other.specialCode == null : specialCode.equals(other.specialCode));
  }


  /**
   * get the value of A.
   */
  public Integer getA() {
    return A;
  }


  /**
   * @return the compoundCode
   */
  public String getCompoundCode() {
    return compoundCode;
  }


  /**
   * @return Returns the natural.
   */
  public Boolean getNatural() {
    return natural;
  }


  /**
   * @return the specialCode
   */
  public String getSpecialCode() {
    return specialCode;
  }


  /**
   * get the value of state.
   */
  public Integer getState() {
    return state;
  }


  /**
   * get the Z of the element
   * @return Z value of the element
   */
  public Integer getZ() {
    return Z;
  }


  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int result = 0;
    // A null field still multiplies by 27, so field position matters: Z=5 alone hashes to 5*27^4,
    // while A=5 alone hashes to 5*27^5.
    result = A == null ? result*27 : result * 27 + A.hashCode();
    result = Z == null ? result*27 : result * 27 + Z.hashCode();
    result = state == null ? result*27 : result * 27 + state.hashCode();
    result = natural == null ? result*27 : result * 27 + natural.hashCode();
    result = compoundCode == null ? result*27 : result * 27 + compoundCode.hashCode();
    result = specialCode == null ? result*27 : result * 27 + specialCode.hashCode();
    return result;
  }

 /* (non-Javadoc)
 * @see janus.database.search.SearchCriteria#isEmpty()
 */
  @Override
public boolean isEmpty() {
      return A == null && Z == null && state == null && natural == null && compoundCode == null && specialCode == null;
  }


  /**
   * Test an isotope id
   * @param id isotope material id to test
   * @return true = match
*/
private boolean isotopeIdMatch(IsotopeMaterialId id) {
    if(Z != null && id.getZ() != Z.intValue()) return false;
    if(A != null && id.getA() != A.intValue()) return false;
    if(state != null && id.getState() != state.intValue()) return false;
    // Any non-null natural flag rejects an isotope, including Boolean.FALSE.
    if(natural != null) return false; // Does not apply to isotopes
    if(specialCode != null) return false; // Does not apply to isotopes
    if(compoundCode != null) return false; // Does not apply to isotopes
    return true;
  }

  /**
   * Test if a materialId is matched
   * @param id materialId to test
   * @return true if it matches
   */
  public boolean materialIdMatch(MaterialId id) {
    // Type 1 = natural, 2 = isotope, 3 = compound, 4 = special
    switch(id.getType()) {
      // getType must agree with the id's class, or the cast throws ClassCastException. An unknown
      // type throws RuntimeException.
      case 1 : return naturalIdMatch((NaturalMaterialId)id);
      case 2 : return isotopeIdMatch((IsotopeMaterialId)id);
      case 3 : return compoundIdMatch((CompoundMaterialId)id);
      case 4 : return specialIdMatch((SpecialMaterialId)id);
      default : throw new RuntimeException("Unexpected id : "+id);
    }
  }


  /**
   * Test a natural id
   * @param id natural material id to test
   * @return true = match
   */
  private boolean naturalIdMatch(NaturalMaterialId id) {
    if(Z != null && id.getZ() != Z.intValue()) return false;
    if(A != null) return false; // Doesn't apply to natural
    if(state != null) return false; // Doesn't apply to natural
    // A natural flag of FALSE rejects natural ids, while null or TRUE accepts them.
    if(natural != null && !natural.booleanValue()) return false;
    if(compoundCode != null) return false;
    if(specialCode != null) return false; // Doesn't apply to natural
    return true;
  }


  /**
   * Test a special id
   * @param id special material id to test
   * @return true = match
   */
  private boolean specialIdMatch(SpecialMaterialId id) {
    // A special id is only matched when no element fields are constrained.
    if(Z != null) return false;
    if(A != null) return false;
    if(state != null) return false;
    if(natural != null) return false;
    if(compoundCode != null) return false;
    if(specialCode != null && !specialCode.equalsIgnoreCase(id.getCode())) return false;
    return true;
  }


  /**
   * @param a The A to set.
   */
  public void setA(int a) {
    // The int overload clears natural, compound and special fields. The Integer overload below
    // clears nothing.
    this.A = new Integer(a);
    natural = null;
    compoundCode = null;
    specialCode = null;
  }


  /**
   * @param a The A to set.
   */
  public void setA(Integer a) {
    this.A = a;
  }


  /**
   * Since A is ambiguous, it can be interpreted as NH3 case, a special case or A atomic mass
   * @param AStr string to set.
   */
  public boolean setAString(String AStr) {
    // All four fields are cleared first, so failed input leaves A unconstrained and returns false.
    // Z and state are untouched.
    String AStrTrim = AStr.trim();
    A = null;
    compoundCode = null;
    specialCode = null;
    natural = null;
    try {
      A = new Integer(AStrTrim);
      // "0" means natural, the same as "NAT". For example, "56" gives A=56.
      if(A.intValue() == 0) {
        A = null;
        natural = Boolean.TRUE;
      }
      return true;
    } catch(NumberFormatException e) {
      A = null;
      if(AStrTrim.equalsIgnoreCase("NAT")) {
        natural = Boolean.TRUE;
        return true;
      } else if(AStrTrim.length() == 3) {
        compoundCode = AStrTrim;
        return true;
      } else if(AStrTrim.compareToIgnoreCase(((SpecialMaterialId)SpecialMaterialId.EXFOR_ELEM_MASS).getCode()) == 0) {
        specialCode = AStrTrim;
        return true;
      } else {
        return false;
      }
    }
  }


  /**
   * @param code The compoundCode to set.
   */
  public void setCompoundCode(String code) {
    // Z and state are kept, so a compound of a given element can be searched.
    this.A = null;
    this.natural = null;
    this.compoundCode = code;
    this.specialCode = null;
  }


  /**
   * Using natural boolean can cause confusion (e.g. a non-natural attribute could be null for natural and false
   * for chemical compound). So we provide a separate method for setting the info.
   */
  public void setNatural() {
    // Z and state are kept. setNatural(Boolean) below changes only the flag.
    this.A = null;
    this.natural = Boolean.TRUE;
    this.compoundCode = null;
    this.specialCode = null;
  }


  /**
   * @param b The natural flag to set.
   */
  public void setNatural(Boolean b) {
    this.natural = b;
  }


  /**
   * @param code The special code to set.
   */
  public void setSpecialCode(String code) {
    // Z is cleared because special ids match only when Z is null. State is left as is, and a
    // non-null state still rejects special ids.
    this.Z = null;
    this.A = null;
    this.natural = null;
    this.compoundCode = null;
    this.specialCode = code;
  }


  /**
   * set the value of state.
   */
  public void setState(int s) {
    state = new Integer(s);
  }


  /**
   * set the value of state.
   */
  public void setState(Integer s) {
    state = s;
  }


  /**
   * set the value of state.
   */
  public boolean setStateString(String stateStr) {
    String stateStrTrim = stateStr.trim();
    // Failed input leaves state null, meaning unconstrained, and returns false.
    state = null;
    try {
      state = new Integer(stateStrTrim);
      return true;
    } catch(NumberFormatException e) {
      state = null;
      return false;
    }
  }


  /**
   * set the value of Z.
   */
  public void setZ(int z) {
    Z = new Integer(z);
  }


  /**
   * set the value of Z.
   */
  public void setZ(Integer z) {
    Z = z;
  }


  /**
   * Set the value of Z.
   */
  public boolean setZString(String ZStr) {
    // Tries an integer first, then an element symbol, then an element name. A negative lookup
    // result means unknown. Integer text is taken as is, with no range check.
    String ZStrTrim = ZStr.trim();
    Z = null;
    try {
      Z = new Integer(ZStrTrim);
      return true;
    } catch(NumberFormatException e) {
      Z = null;
      if(MaterialId.getZFromSymbol(ZStrTrim) >= 0) {
        Z = new Integer(MaterialId.getZFromSymbol(ZStrTrim));
        return true;
      } else if(MaterialId.getZFromName(ZStrTrim) >= 0) {
        Z = new Integer(MaterialId.getZFromName(ZStrTrim));
        return true;
      } else {
        return false;
      }
    }
  }


  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return toString("");
  }


  /* (non-Javadoc)
   * @see janus.database.search.SearchCriteria#toString(java.lang.String)
   */
  @Override
  public String toString(String variable) {
    StringBuffer sb = new StringBuffer();
    // Each set field is written as "<variable> Z=26 " with a trailing space. toString() passes "",
    // so each entry starts with a space.
    if(Z != null) sb.append(variable+" Z="+Z+" ");
    if(A != null) sb.append(variable+" A="+A+" ");
    if(state != null) sb.append(variable+" state="+state+" ");
    if(natural != null) sb.append(variable+" natural="+natural+" ");
    if(compoundCode != null) sb.append(variable+" compound="+compoundCode+" ");
    if(specialCode != null) sb.append(variable+" special="+specialCode+" ");
    return sb.toString();
  }


}
