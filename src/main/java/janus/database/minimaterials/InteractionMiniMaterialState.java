/*
 * Base of the chart states for interaction data; every instance is flagged as having data, and the
 * subclasses differ only by their class.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;

/**
 * Chart state of a material having interaction data (cross sections, distributions).
 */
public abstract class InteractionMiniMaterialState extends MiniMaterialState {

  public static final long serialVersionUID = 5350643909130537284L;

  public static final int ISOTOPIC = 1;
  public static final int NATURAL = 2;

  public InteractionMiniMaterialState(ChartableMaterialId materialId) {
    super(materialId, true);
  }

  /** @return ISOTOPIC or NATURAL, after the material id */
  public int getType() {
    // A material id whose getType is 1 maps to NATURAL; any other value maps to ISOTOPIC.
    return getMaterialId().getType() == 1 ? NATURAL : ISOTOPIC;
  }

  /** The data shows only by the state being present : no text */
  public String[] getChartStrings() {
    return new String[0];
  }
}
