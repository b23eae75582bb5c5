/*
 * Chart state for fission yields data, tagged as a fissioning target or a fission product, with
 * data always flagged as available.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;

/**
 * Chart state of a material in fission yields data : a fissioning target or a fission product.
 */
public class FissionMiniMaterialState extends MiniMaterialState {

  public static final long serialVersionUID = 5350643909130537284L;

  public static final int TARGET = 1;
  public static final int PRODUCT = 2;

  /** what is known of the yields, may be null */
  private final Object yields;

  /**
   * Expected to be TARGET or PRODUCT; the constructor does not check it.
   */
  private final int type;

  /**
   * @param yields what is known of the yields, may be null
   * @param type TARGET or PRODUCT
   */
  public FissionMiniMaterialState(ChartableMaterialId materialId, Object yields, int type) {
    super(materialId, true);
    this.yields = yields;
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public String[] getChartStrings() {
    // Any type other than PRODUCT, including values other than TARGET, is shown as target.
    return new String[] {type == PRODUCT ? "product" : "target"};
  }
}
