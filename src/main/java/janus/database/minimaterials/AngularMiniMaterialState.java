/*
 * Marks a chart cell whose material has angular distributions; all behaviour comes from
 * InteractionMiniMaterialState, which flags data as available.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;

/**
 * Chart state of a material having angular distributions.
 */
public class AngularMiniMaterialState extends InteractionMiniMaterialState {

  public static final long serialVersionUID = 5350643909130537284L;

  public AngularMiniMaterialState(ChartableMaterialId materialId) {
    super(materialId);
  }
}
