/*
 * A chart state that carries a reaction count for a material and shows that count as its only
 * chart label. Its type is derived from the material id's type code.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;

public class EXFORMiniMaterialState extends MiniMaterialState {

  // Constants

  public static final long serialVersionUID = 5350643909130537284L;
  public static final int ISOTOPIC = 1;
  public static final int NATURAL = 2;

  // Instance members

  private int type;
  private Integer nbReactions;

  // Constructor

  public EXFORMiniMaterialState(ChartableMaterialId materialId,
                                Integer nbReactions) {
    super(materialId, true);
    this.nbReactions = nbReactions;
    // Id type code 1 becomes NATURAL (2) and code 2 becomes ISOTOPIC (1), so the stored codes are
    // not the id's codes.
    if (materialId.getType() == 1)
      this.type = NATURAL;
    else if (materialId.getType() == 2)
      this.type = ISOTOPIC;
    else
      throw new RuntimeException("TODO");
  }

  // Methods

  /*
   *
   * @see janus.database.minimaterials.MiniMaterialState#getChartStrings()
   */

  public String[] getChartStrings() {
    // A null count yields an empty array. A count of 12 yields the single label 12.
    if (nbReactions != null)
      return new String[] { nbReactions.toString() };
    return new String[0];
  }

  public int getType() {
    return type;
  }

  public Integer getNumberOfReactions() {
    return nbReactions;
  }

}
