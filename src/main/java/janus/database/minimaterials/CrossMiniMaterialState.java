/*
 * Holds two numeric values for a chart material state, cs2200 and ri, and turns them into chart
 * label strings, skipping any value that is NaN. The constructor classifies the material from the
 * type code of its id.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;

import java.util.ArrayList;
import java.util.List;

public class CrossMiniMaterialState extends InteractionMiniMaterialState {

  // Constants

  public static final long serialVersionUID = 5350643909130537284L;
  public static final int ISOTOPIC = 1;
  public static final int NATURAL = 2;

  // Instance members

  private int type;
  private double cs2200;
  private double ri;

  // Constructor

  public CrossMiniMaterialState(ChartableMaterialId materialId, double cs2200,
                                double ri) {
    super(materialId);
    // Id type code 1 is stored as NATURAL, whose value is 2, and code 2 as ISOTOPIC, whose value
    // is 1, so getType() values differ from the id's codes. Any other code is rejected.
    if (materialId.getType() == 1)
      this.type = NATURAL;
    else if (materialId.getType() == 2)
      this.type = ISOTOPIC;
    else
      throw new IllegalArgumentException("Unexpected materialId : "
                                         + materialId);
    this.cs2200 = cs2200;
    this.ri = ri;
  }

  // Methods

  /*
   *
   * @see janus.database.minimaterials.MiniMaterialState#getChartStrings()
   */

  public String[] getChartStrings() {
    List chartStrings = new ArrayList();
    // NaN marks an absent value. cs2200 = NaN and ri = 1.5 yield the single string ri=1.5, and two
    // NaN values yield an empty array.
    if (!Double.isNaN(cs2200))
      chartStrings.add("\u03C3(2200)=" + Double.toString(cs2200));
    if (!Double.isNaN(ri))
      chartStrings.add("ri=" + Double.toString(ri));
    return (String[]) chartStrings.toArray(new String[0]);
  }

  public int getType() {
    return type;
  }

  /**
   * @return Returns the cs2200.
   */

  public double getCs2200() {
    return cs2200;
  }

  /**
   * @return Returns the ri.
   */

  public double getRi() {
    return ri;
  }

}
