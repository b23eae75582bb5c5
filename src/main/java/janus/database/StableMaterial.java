/*
 * Record for one stable nucleus holding z, n, spin and parity. Identity uses z and n only.
 */
package janus.database;

/**
 * Record representing a stable nucleus.
 */

public class StableMaterial {

  private int z, n;
  private double spin;
  private int parity;

  public StableMaterial(int z, int n, double spin, int parity) {

    this.z = z;
    this.n = n;
    this.spin = spin;
    this.parity = parity;
  }

  public boolean equals(Object o) {
    if (!(o instanceof StableMaterial)) {
      return false;
    }
    StableMaterial sm = (StableMaterial) o;
    // Spin and parity are ignored here, which matches hashCode.
    return (sm.z == z && sm.n == n);
  }

  public int hashCode() {
    // For example, z=26 and n=30 give 37*26+30 = 992.
    return 37 * z + n;
  }

  public ChartableMaterialId getMaterialId() {
    return new IsotopeMaterialId(z, n, 0);
  }

  public int getN() {
    return n;
  }

  public int getParity() {
    return parity;
  }

  public double getSpin() {
    return spin;
  }

  public int getZ() {
    return z;
  }

  /**
   * Constructs a hash table key based on Z and N
   * 
   */
  public static String hashString(int z, int n) {
    // StableMaterials fills its map with this key; z=8, n=8 gives "z=8, n=8".
    return "z=" + z + ", n=" + n;
  }

  public String toString() {
    return "z=" + z + ", n=" + n + ", spin=" + spin + ", parity=" + parity;
  }
}
