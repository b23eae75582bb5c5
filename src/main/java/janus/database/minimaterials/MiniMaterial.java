/*
 * Groups the states of one chart cell, identified by Z and an optional chart N, in a map keyed by
 * state number. States are added with setMiniMaterialState and read back by number, with 0 read as
 * the ground state and 1 as the first metastable state. The Z, N and A strings for display are
 * derived from the two numbers. Whether the cell counts as natural is decided by the material id
 * of state 0.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;
import janus.database.NaturalMaterialId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stores a chart material and its associated material states, keyed by state.
 *
 */
public class MiniMaterial implements Serializable {

  // Constants

  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * These keys match the Integer built from getState() in setMiniMaterialState.
   */
  private static final Integer GROUND_STATE = new Integer(0);
  private static final Integer FIRST_METASTABLE = new Integer(1);

  // Instance members

  private int chartZ;
  private int chartN;
  private Map statesMap = new HashMap();

  // Constructors

  public MiniMaterial(int chartZ) {
    this.chartZ = chartZ;
    // Integer.MIN_VALUE marks an unset N, and getChartN throws until setChartN supplies a value.
    this.chartN = Integer.MIN_VALUE;
  }

  public MiniMaterial(int chartZ, int chartN) {
    this.chartZ = chartZ;
    this.chartN = chartN;
  }

  // Methods

  public String getAString() {
    // For Z = 26 and N = 30 the result is 56. A natural cell shows Nat, and a cell with Z at or
    // below zero shows an empty string.
    if (isNatural())
      return "Nat";
    if (chartZ <= 0)
      return "";
    return Integer.toString(chartZ + chartN);
  }

  public int getChartN() {
    if (chartN == Integer.MIN_VALUE) {
      throw new RuntimeException(getClass() + toString()
                                 + ".getChartN() : minimaterial has neither "
                                 + "physical N nor chart N set");
    } else {
      return chartN;
    }
  }

  public int getChartZ() {
    return chartZ;
  }

  public MiniMaterialState getFisrtMetastableState() {
    return (MiniMaterialState) statesMap.get(FIRST_METASTABLE);
  }

  public MiniMaterialState getGroundState() {
    return (MiniMaterialState) statesMap.get(GROUND_STATE);
  }

  public ChartableMaterialId[] getMaterialsId() {
    List materialIds = new ArrayList();
    MiniMaterialState miniState;
    // Only states that report data are returned, in HashMap iteration order, which is unspecified.
    for (Iterator it = statesMap.values().iterator(); it.hasNext();) {
      miniState = (MiniMaterialState) it.next();
      if (miniState.isDataAvailable())
        materialIds.add(miniState.getMaterialId());
    }
    return (ChartableMaterialId[]) materialIds.toArray(new ChartableMaterialId[0]);
  }

  public String getNString() {
    if (isNatural() || (chartZ <= 0))
      return "";
    return Integer.toString(chartN);
  }

  public MiniMaterialState getState(int state) {
    Integer key = new Integer(state);
    if (statesMap.containsKey(key))
      return (MiniMaterialState) statesMap.get(key);
    return null;
  }

  public String getSymbol() {
    return ChartableMaterialId.getSymbolFromZ(chartZ);
  }

  public String getZString() {
    if (chartZ <= 0)
      return "";
    return Integer.toString(chartZ);
  }

  public boolean isDataAvailable() {
    // Returns true as soon as one state has data, and false for an empty map.
    if (statesMap.size() <= 0)
      return false;
    MiniMaterialState miniState;
    for (Iterator it = statesMap.values().iterator(); it.hasNext();) {
      miniState = (MiniMaterialState) it.next();
      if (miniState.isDataAvailable())
        return true;
    }
    return false;
  }

  public boolean isNatural() {
    Integer key = new Integer(0);
    if (!statesMap.containsKey(key))
      return false;
    // A cell without a state 0 is never natural, whatever its other states hold.
    return (((MiniMaterialState) statesMap.get(key)).getMaterialId() instanceof NaturalMaterialId);
  }

  public void setChartN(int newChartN) {
    chartN = newChartN;
  }

  public void setMiniMaterialState(MiniMaterialState miniState) {
    // A second state with the same number replaces the first.
    Integer key = new Integer(miniState.getState());
    statesMap.put(key, miniState);
  }
}
