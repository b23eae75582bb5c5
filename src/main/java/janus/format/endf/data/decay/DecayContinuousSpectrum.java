/*
 * Holds a continuous decay spectrum of one radiation type, STYP, as an ENDF tabulated function of
 * energy, and serves it to the plotting, tabling and range code. The constructor passes the header
 * values to DecaySpectrum and builds the tabulated function from the TAB1 record. Each view
 * delegates to that function with one energy dimension in eV and a dimensionless value, then
 * scales by the inherited normalizationFactor. That factor normalizes the plot, fills an extra
 * table column and multiplies the Y range.
 */
package janus.format.endf.data.decay;

import janus.data.DataLeafId;
import janus.data.DataVariableValues;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.data.VariableValuesFunctionQuery;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;
import janus.math.units.AbstractValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Unit;
import janus.math.units.ValueRange;
import janus.view.RenderingDataParameters;
import janus.view.RenderingViewer2DParameters;
import janus.view.plot.ContinuousPlot2;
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
  A class to store a decay spectrum.
  The spectrum data are stored in the ENDF way.
**/

public class DecayContinuousSpectrum extends DecaySpectrum implements PlotProducer, TableProducer {
  public static final long serialVersionUID=5350643909130537284L;

  /**
   * Stores relative values over E. normalizationFactor is applied only when plotting, tabling or
   * computing the Y range.
   */
  private ENDF_Tabulated1 spectrum;

  /**
   * Shared static array handed to each delegating call.
   */
  private static VariableDimension[] SPECTRUM_X_DIMENSIONS={new VariableDimension(Variable.E,NuclearUnit.ELECTRONVOLT)};

  /**
   * STYP also goes into the Id, so spectra of different radiation types get distinct ids.
   */
  public DecayContinuousSpectrum(int STYP,double FC,double deltaFC, ENDF_TAB1 tab1,double averageDecayEnergy,double deltaAverageDecayEnergy) {
    super(
      new Id(STYP),
      STYP,
      FC,
      deltaFC,
      averageDecayEnergy,
      deltaAverageDecayEnergy
    );

    spectrum=new ENDF_Tabulated1(new Variable[]{ Variable.E },tab1);
  }

  public static class Id extends DataLeafId {
    public final static long serialVersionUID=5350643909130537284L;
    private int STYP;
    public Id(int STYP) {
      this.STYP=STYP;
    }
    public boolean isProducer(Class producerInterface) {
      return producerInterface.isAssignableFrom((ownClass==null)?(ownClass=loadClass("janus.format.endf.data.decay.DecayContinuousSpectrum")):ownClass); }
    public boolean equals(Object o) {
      if (o==this) return true;
      if (!(o instanceof Id)) return false;
      Id oId=(Id)o;
      // Ids are equal only when their STYP values match.
      if (STYP!=oId.STYP) return false;
      return true;
    }
    /**
     * The display label is taken from the radiation name for STYP.
     */
    public String toString() { return "Continuous "+DecaySpectrum.getRadiationName(STYP); }
  }
  public PlotProperty getDefaultPlotProperty() {
  	return new ContinuousPlotProperty();
  }
  public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
    ContinuousPlot2 result = (ContinuousPlot2)spectrum.getPlot(plotterParams, dataParams,SPECTRUM_X_DIMENSIONS,Unit.DIMENSIONLESS);
    // The tabulated plot is cast to ContinuousPlot2 so that it can be scaled by
    // normalizationFactor.
    return result.normalize(normalizationFactor);
  }

  public PlotType getPlotTypeNeeded() {
    PlotType result=new PlotType(Variable.E,
                                 ENDF_PhysDimensionFactory.get("decayContinuousSpectrum",Unit.DIMENSIONLESS));
    result.setTitle( "Decay spectrum" );
    result.setSqrtModeAllowed( false );
    result.setXScaleType( ScaleType.LIN_SCALE);
    result.setYScaleType( ScaleType.LOG_SCALE );
    return result;
  }

  /**
   * Unlike the runtime variance data, this class supplies an editor built on this spectrum.
   */
  public JPanel getPropertyEditor() { return new DecayContinuousSpectrumPropertyEditor(this); }

  public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
    return spectrum.getDataXValues(tablerParams, dataParams, SPECTRUM_X_DIMENSIONS);
  }

  public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
    Table spectrumTable=spectrum.getTable(
      tablerParams, dataParams,
      SPECTRUM_X_DIMENSIONS,ENDF_PhysDimensionFactory.get("decayContinuousSpectrum",Unit.DIMENSIONLESS)
    );
    Object[][] normalizedCells = spectrumTable.getColumns();
    // Only the first two cells of each source row are copied, plus one computed cell, so any
    // further source columns are dropped.
    Object[][] completeCells=new Object[normalizedCells.length][3];
    for(int i=0;i<normalizedCells.length;i++) {
      completeCells[i][0]=normalizedCells[i][0];
      completeCells[i][1]=normalizedCells[i][1];
      // The second cell must be a Double, or the cast fails. For example, with a value of 0.5 and
      // normalizationFactor 2, the third column holds 1.0.
      double relative=((Double)normalizedCells[i][1]).doubleValue();
      completeCells[i][2]= new Double(relative*normalizationFactor );
    }
    return new Table(new String []{"E","Percentage","Percentage normalized"}, completeCells);
  }

  public TableType getTableTypeNeeded(){

    TableType result=new TableType(Variable.E,true);
    result.setTitle( "Decay spectrum" );
    return result;
  }

  /**
   * Only E is supported. Its values come from the tabulated function, called with true, and are
   * given in eV.
   */
  public DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams,Variable requestedVariable) {
    if(requestedVariable.equals(Variable.E)) {
      FunctionVariableValues fvv=spectrum.getVariableAvailableValues(true);
      return new DataVariableValues(fvv,NuclearUnit.ELECTRONVOLT);
    }
    throw new RuntimeException("Unexpected variable ["+requestedVariable+"]");
  }


  /**
   * Always throws, including for E, so no preferred value exists for any variable.
   */
  public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable requestedVariable) {
    if(requestedVariable.equals(Variable.E)) {
      throw new RuntimeException("Unexpected variable ["+requestedVariable+"]");
    }
    throw new RuntimeException("Unexpected variable ["+requestedVariable+"]");
  }


  /**
   * Both parameters are ignored. The full energy range of the tabulated data is returned in eV.
   */
  public ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams){
  	return  ValueRange.fromDoubleRange(
      spectrum.getXRange(),
      NuclearUnit.ELECTRONVOLT
    );
  }

  /**
   * Unlike getXRange, this honours the plotter's setting for showing only positive x values.
   */
  public ValueRange getAutomaticXRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams){
    return  ValueRange.fromDoubleRange(
      spectrum.getXRange(plotterParams.displayOnlyPositiveXValues()),
      NuclearUnit.ELECTRONVOLT
    );
  }

  public ValueRange getYRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams, ValueRange xRange){
    Variable[] variables = spectrum.getVariables();
    // The viewer's x variable is marked as requested. Other variables that are fixed in dataParams
    // get their fixed values converted to eV.
    VariableValuesFunctionQuery query= new VariableValuesFunctionQuery(variables);
      for (int i=0;i<variables.length;i++){
        Variable v = variables[i];
        if (v.equals( viewerParams.getXVariable())) query.setRequestedVariable(viewerParams.getXVariable());
        else
        if (dataParams.isVariableFixed(v)) query.setFixedValue(v,dataParams.getVariableFixedValue(v).getValue().doubleValue(NuclearUnit.ELECTRONVOLT));
      }
      // The query is evaluated over the x range converted to eV, and the resulting range is
      // multiplied by normalizationFactor. For example, a raw range of 0.1 to 0.4 with factor 50
      // becomes 5 to 20.
      DoubleRange dr = spectrum.getYRange(query,xRange.doubleRange(NuclearUnit.ELECTRONVOLT));
      dr = dr.scalMult(normalizationFactor);
      return  ValueRange.fromDoubleRange(
        dr,
        Unit.DIMENSIONLESS
      );
  }

  public ValueRange getAutomaticYRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams, ValueRange xRange){
    // The plotter parameters serve as viewer parameters here, so the automatic Y range equals
    // getYRange over the same x range.
    return  getYRange(plotterParams, dataParams, xRange);
  }
  
  static Class ownClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so Id.isProducer needs no checked
   * exception.
   */
  static Class loadClass(String name) {
    try { return Class.forName(name); } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
