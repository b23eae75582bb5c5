/*
 * Wraps an X4C_Function as stored data that can be plotted and tabled as an angular distribution.
 * The constructor passes the function's x dimensions and y unit to the superclass and keeps the
 * function in the inherited field. Plots and x values are delegated to that function, cast back to
 * X4C_Function. getTable first scans the variables for the symbols the function's table needs. The
 * nested Id decides which producer interfaces this class satisfies.
 */
package janus.format.x4c.data;

import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.Variable;
import janus.format.x4c.X4C_Exception;
import janus.math.units.AbstractValue;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.view.RenderingDataParameters;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.PonctualPlotProperty;
import janus.view.plot.ScaleType;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import javax.swing.JPanel;



public class X4C_AngularDistribution extends DataFunctionStored implements PlotProducer, TableProducer {
  public static final long serialVersionUID = 5350643909130537284L;

  
  /**
   * Shared identifier instance. Each constructed object gets its own new Id, which Id.equals
   * treats as equal to this one.
   */
  public static final Id ID = new Id();


  public X4C_AngularDistribution(X4C_Function angularDist) throws X4C_Exception {
    super(new Id(), angularDist.getXDimensions(), angularDist.getYUnit());
    function = angularDist;
  }




  public PlotProperty getDefaultPlotProperty() {
    return new PonctualPlotProperty(true, true);
  }

  public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
    // The x unit is looked up from the x variable the plotter chose and handed to the function.
    return ((X4C_Function)function).getPlot(plotterParams, dataParams, getXUnit(plotterParams.getXVariable()));
  }

  public PlotType getPlotTypeNeeded() {
    // The physical dimension is looked up by the key "angularDistribution" and the y unit.
    PlotType result = new PlotType(function.getVariables(), X4C_PhysDimensionFactory.get(
	"angularDistribution", yUnit));
    // The angle is preferred on the x axis and the normalisation coefficient is kept off it. The x
    // scale is linear, the y scale logarithmic, and square-root mode is off.
    result.setPreferedXVariable(Variable.ANG);
    result.setXAxisProhibitedVariable(Variable.NORMALISATION_COEFF);
    result.setTitle("Angular distributions");
    result.setSqrtModeAllowed(false);
    result.setXScaleType(ScaleType.LIN_SCALE);
    result.setYScaleType(ScaleType.LOG_SCALE);
    return result;
  }



  public JPanel getPropertyEditor() {
    JPanel result;
    result = new X4C_AngularDistributionPropertyEditor(this);
    return result;
  }

  public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
    return ((X4C_Function)function).getDataXValues(tablerParams, dataParams);
  }

  public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
    Variable[] vars = function.getVariables();
    X4C_Function angularDist = (X4C_Function)function;
    String eVarSymbol = null;
    String sEVarSymbol = null;
    String angVarSymbol = null;

    // E_PRIME, E_LEVEL, Q_VALUE and EXCITATION_E all write the same secondary-energy symbol, so
    // the last of them in the array wins. A variable that is absent leaves its symbol null when it
    // is passed to getTable.
    for(int i = 0; i < vars.length; i++) {
      Variable v = vars[i];
      if(v.equals(Variable.E)) {
	eVarSymbol = v.getSymbol();
      }
      if(v.equals(Variable.E_PRIME)) {
	sEVarSymbol = v.getSymbol();
      }
      if(v.equals(Variable.E_LEVEL)) {
	sEVarSymbol = v.getSymbol();
      }
      if(v.equals(Variable.Q_VALUE)) {
	sEVarSymbol = v.getSymbol();
      }
      if(v.equals(Variable.EXCITATION_E)) {
	sEVarSymbol = v.getSymbol();
      }
      if(v.equals(Variable.ANG)) {
	angVarSymbol = v.getSymbol();
      }
    }
    return angularDist.getTable(tablerParams, dataParams, eVarSymbol, sEVarSymbol, angVarSymbol, yUnit.getSymbol());
  }

  public TableType getTableTypeNeeded() {
    TableType result = new TableType(function.getVariables(), false);
    result.setTitle("Angular distributions");
    return result;
  }

   public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable requestedVariable) {
     // The normalisation coefficient defaults to a dimensionless 1.0. Every other variable is
     // resolved by the superclass.
     if (requestedVariable.equals(Variable.NORMALISATION_COEFF)) {
       return new DoubleValue(1.0, Unit.DIMENSIONLESS);
     }
     else return super.getVariablePreferredValue(dataParams, requestedVariable);
   }

  public static class Id extends DataLeafId {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * True when the given interface is a supertype of X4C_AngularDistribution, for example
     * PlotProducer or TableProducer.
     */
    public boolean isProducer(Class producerInterface) {
	return producerInterface.isAssignableFrom(X4C_AngularDistribution.class);
    }

    /**
     * Any two X4C_AngularDistribution.Id objects compare equal, whatever instance they are.
     */
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof X4C_AngularDistribution.Id)) return false;
      X4C_AngularDistribution.Id oId = (X4C_AngularDistribution.Id) o;
      return true;
    }

    public String toString() {
      return "Cross section";
    }
  }

}
