package janus.database;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Identifies a natural material by Z alone; unlike IsotopeMaterialId, no further number is passed
 * to the superclass.
 */
public class NaturalMaterialId extends ChartableMaterialId {

  public static final long serialVersionUID = 5350643909130537284L;

  public NaturalMaterialId(int Z) {
    super(Z);
  }

  /**
   * Orders by Z only, so two ids with the same Z compare equal. The cast throws ClassCastException
   * if a different MaterialId subclass is passed.
   */
  public int compareToSameClass(MaterialId id) {

    NaturalMaterialId other = (NaturalMaterialId) id;

    if (Z != other.Z) {
      return Z - other.Z;
    }

    return 0;
  }

  public int getClassOrder() {
    return 3;
  }

  public String getLongName() {
    StringBuffer buffer = new StringBuffer();

    // Long name is the element name followed by " natural".
    String name = getNameFromZ(Z);
    buffer.append(name);
    buffer.append(" natural");
    return buffer.toString();
  }

  /**
   * Returns the symbol for this chartable Material id.
   */
  public String getSpecificSymbol() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(getSymbolFromZ(Z));
    buffer.append("Nat");

    return buffer.toString();
  }

  /**
   * Returns the type of this MaterialId (natural here).
   */
  public int getType() {
    return 1;
  }

  /**
   * Returns hash code based on this MaterialId.
   *
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // 3^6 = 729, so Z = 26 hashes to 18954.
    return 3 * 3 * 3 * 3 * 3 * 3 * Z;
  }

  public void streamSave(DataOutputStream out) throws IOException {
  }

  /**
   * Returns the short symbol for this MaterialId (<code>getSpecificSymbol()</code>).
   */
  public String toShortString() {
    return getSpecificSymbol();
  }

  /**
   * Returns the specific symbol for this MaterialId.
   */
  public String toString() {
    return getSpecificSymbol();
  }
}
