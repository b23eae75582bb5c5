/*
 * Marks a chart cell whose material has energy distributions; all behaviour comes from
 * InteractionMiniMaterialState, which flags data as available.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;

/**
 * Chart state of a material having energy distributions.
 */
public class EnergeticMiniMaterialState extends InteractionMiniMaterialState {

  public static final long serialVersionUID = 5350643909130537284L;

  public EnergeticMiniMaterialState(ChartableMaterialId materialId) {
    super(materialId);
  }
}
