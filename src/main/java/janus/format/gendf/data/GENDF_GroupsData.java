/*
 * Holds the group structure of one material as plain values. The arrays are kept as passed, not
 * copied, and the getters index them directly, so an index outside an array throws
 * ArrayIndexOutOfBoundsException.
 */
package janus.format.gendf.data;

import java.io.Serializable;

/**
 * Group structure of a GENDF material, read from its MF1/MT451: temperature, dilutions (sigma0)
 * and the neutron and gamma group boundaries.
 */
public class GENDF_GroupsData implements Serializable {
  public static final long serialVersionUID = 5350643909130537284L;

  private double TEMPIN;
  private double[] sigma0;
  private double[] neutronGroupsBoundaries;
  private double[] gammaGroupsBoundaries;

  public GENDF_GroupsData(double TEMPIN, double[] sigma0, double[] neutronGroupsBoundaries,
                          double[] gammaGroupsBoundaries) {
    this.TEMPIN = TEMPIN;
    this.sigma0 = sigma0;
    this.neutronGroupsBoundaries = neutronGroupsBoundaries;
    this.gammaGroupsBoundaries = gammaGroupsBoundaries;
  }

  public double getTEMPIN() {
    return TEMPIN;
  }

  /**
   * EGN[i], i = 0..NGN: group IG runs from EGN[IG-1] to EGN[IG].
   */
  public double getNeutronGroupsBoundaries(int i) {
    // For NGN groups the array has NGN + 1 entries. With boundaries 1e-5, 1 and 2e7, for example,
    // group 2 runs from index 1 to index 2, that is from 1 to 2e7.
    return neutronGroupsBoundaries[i];
  }

  public double getSigma0(int i) {
    return sigma0[i];
  }
}
