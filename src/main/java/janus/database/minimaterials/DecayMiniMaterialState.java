/*
 * Chart state built from decay data; it forwards spin, parity, half-life, M, eEx and the decay
 * modes unchanged to RadioactiveMiniMaterialState.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;
import janus.format.endf.data.decay.DecayMode;

/**
 * Chart state of a material read from decay data (spin, parity, half-life, decay modes).
 */
public class DecayMiniMaterialState extends RadioactiveMiniMaterialState {

  public static final long serialVersionUID = 5350643909130537284L;

  public DecayMiniMaterialState(ChartableMaterialId materialId, int parity, double spin, double halfLife,
      double M, double eEx, DecayMode[] decayModes) {
    super(materialId, parity, spin, halfLife, M, eEx, decayModes);
  }
}
