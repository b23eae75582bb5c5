/*
 * Wraps the group values of one reaction and Legendre order as a function of energy, stored as an
 * ENDF_Tabulated1 built from a TAB1 record, and serves it as a plot and as a table. The public
 * constructor fixes the Id from MT and Legendre order and sets the unit to barns, while subclasses
 * can pass their own id and y unit through the protected one. Plots are log-log over E and tables
 * are keyed by E. Both draw on the same stored function, with the cross-section physical dimension
 * taken in the section's y unit.
 */
package janus.format.gendf.data;

import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.units.NuclearUnit;
import janus.math.units.Unit;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import javax.swing.JPanel;

/**
 * Multigroup cross section of one reaction (MT) and Legendre order, at one temperature and
 * dilution: a histogram over the neutron groups.
 */
public class GENDF_Section extends DataFunctionStored implements PlotProducer, TableProducer {
  public static final long serialVersionUID = 5350643909130537284L;

  protected int MT;
  protected int iLegendre;
  protected int NL;
  protected double TEMPIN;

  /**
   * @param tab1 the group values (INT=1), each at the lower boundary of its group
   */
  public GENDF_Section(int MT, int iLegendre, int NL, double TEMPIN, ENDF_TAB1 tab1) {
    this(new Id(MT, iLegendre), NuclearUnit.BARN, MT, iLegendre, NL, TEMPIN, tab1);
  }

  /**
   * The only x variable is E in eV, and the tabulated function is built here, so getPlot and
   * getTable can always cast it to ENDF_Tabulated1.
   */
  protected GENDF_Section(DataLeafId id, Unit yUnit, int MT, int iLegendre, int NL,
                          double TEMPIN, ENDF_TAB1 tab1) {
    super(id,
          new VariableDimension[] { new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT) },
          yUnit);
    this.MT = MT;
    this.iLegendre = iLegendre;
    this.NL = NL;
    this.TEMPIN = TEMPIN;
    function = new ENDF_Tabulated1(new Variable[] { Variable.E }, tab1);
  }

  public int getMT() {
    return MT;
  }

  public int getLegendreOrder() {
    return iLegendre;
  }

  public double getTEMPIN() {
    return TEMPIN;
  }

  /**
   * Looked up by name with the section's own y unit, so a subclass that passes another unit gets
   * the cross-section dimension in that unit.
   */
  protected PhysDimension getPhysDimension() {
    return ENDF_PhysDimensionFactory.get("crossSection", yUnit);
  }

  protected String getTitle() {
    return "Multigroup cross sections";
  }

  public PlotProperty getDefaultPlotProperty() {
    return new ContinuousPlotProperty();
  }

  public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
    return ((ENDF_Tabulated1) function).getPlot(plotterParams, dataParams,
                                                getXDimensions(), getYUnit());
  }

  /**
   * Built from the function's variables, here only E, with the title and the log scales on both
   * axes that the plot needs.
   */
  public PlotType getPlotTypeNeeded() {
    PlotType result = new PlotType(function.getVariables(), getPhysDimension());
    result.setTitle(getTitle());
    result.setXScaleType(ScaleType.LOG_SCALE);
    result.setYScaleType(ScaleType.LOG_SCALE);
    return result;
  }

  public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
    return ((ENDF_Tabulated1) function).getTable(tablerParams, dataParams, getXDimensions(),
                                                 getPhysDimension());
  }

  public TableType getTableTypeNeeded() {
    TableType result = new TableType(Variable.E, false);
    result.setTitle(getTitle());
    return result;
  }

  public JPanel getPropertyEditor() {
    return null;
  }

  /**
   * Id of a multigroup cross section: its MT and Legendre order.
   */
  public static class Id extends DataLeafId {
    public static final long serialVersionUID = 5350643909130537284L;

    protected int MT;
    protected int iLegendre;

    public Id(int MT, int iLegendre) {
      this.MT = MT;
      this.iLegendre = iLegendre;
    }

    /**
     * True when the interface asked for is one GENDF_Section implements or inherits, such as
     * PlotProducer or TableProducer.
     */
    public boolean isProducer(Class producerInterface) {
      return producerInterface.isAssignableFrom(GENDF_Section.class);
    }

    /**
     * Ids match only when they are of exactly the same class and share MT and Legendre order, so a
     * subclass id never equals a plain Id with the same numbers.
     */
    public boolean equals(Object o) {
      if (o == this) return true;
      if (o == null || o.getClass() != getClass()) return false;
      Id oId = (Id) o;
      return MT == oId.MT && iLegendre == oId.iLegendre;
    }

    /**
     * Order 0 is left out: MT 102 at order 0 gives "MT=102", and at order 1 it gives "MT=102 P1".
     */
    public String toString() {
      return "MT=" + MT + (iLegendre > 0 ? " P" + iLegendre : "");
    }
  }
}
