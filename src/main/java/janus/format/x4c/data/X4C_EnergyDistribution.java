/*
 * Wraps an X4C_Function as stored energy distribution data that can be plotted and tabled. The
 * plot and table settings, the x unit and the column symbols are chosen here, while building the
 * actual plot, table and x values is delegated to the wrapped function. The nested Id names the
 * data kind and answers producer queries, and the shared ID constant stands for every instance,
 * because any two Id objects compare equal.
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

/**
 * Energy distribution data backed by an X4C function.
 */
public class X4C_EnergyDistribution extends DataFunctionStored implements PlotProducer, TableProducer {
	public final static long serialVersionUID = 5350643909130537284L;

	public final static Id ID = new Id();

	/**
	 * Constructor
	 * 
	 * @param function
	 *           X4C_Function
	 */
	public X4C_EnergyDistribution(X4C_Function function) throws X4C_Exception {
		// The superclass receives a new Id plus the function's x dimensions and y unit. The
		// inherited function field can only be set after that call returns.
		super(new Id(), function.getXDimensions(), function.getYUnit());

		this.function = function;
	}
	/**
	 * Get the getDefaultPlotProperty attribute of the X4C_EnergyDistribution object
	 * 
	 * @return janus.view.plot.PlotProperty
	 */
	public PlotProperty getDefaultPlotProperty() {
		return new PonctualPlotProperty(true, true);
	}
	public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
		// The requested x variable is turned into this data's unit for it before the function
		// draws the plot.
		return ((X4C_Function)function).getPlot(plotterParams, dataParams, getXUnit(plotterParams.getXVariable()));
	}
	/**
	 * Create the plot type as requested by the PlottingPlotters in order to calculate the plotTypeNeeded attribute
	 * 
	 * @return PlotType
	 */
	public PlotType getPlotTypeNeeded() {
		Variable[] variables = function.getVariables();
		PlotType result = new PlotType(variables, X4C_PhysDimensionFactory.get("energyDistribution", yUnit));
		// Assumes at least two variables; with fewer, this index throws. The second variable
		// becomes the preferred x axis.
		result.setPreferedXVariable(variables[1]);
		result.setXAxisProhibitedVariable(Variable.NORMALISATION_COEFF);
		result.setTitle("Energy distributions");
		result.setSqrtModeAllowed(false);
		result.setXScaleType(ScaleType.LOG_SCALE);
		// Both axes default to logarithmic scales, and the square-root mode is turned off just
		// above.
		result.setYScaleType(ScaleType.LOG_SCALE);
		return result;
	}
	/**
	 * Return the property editor of this energy distribution
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPropertyEditor() {
		JPanel editor = new X4C_EnergyDistributionPropertyEditor(this);
		return editor;
	}
	public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		return ((X4C_Function)function).getDataXValues(tablerParams, dataParams);
	}
	public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		Variable[] variables = function.getVariables();
		X4C_Function x4Function = (X4C_Function)function;
		String energyName = null;
		String secondaryName = null;
		String angleName = null;
		// Scans every variable once. E fills the energy column and ANG the angle column, and
		// E_PRIME, E_LEVEL, Q_VALUE and EXCITATION_E all write the secondary column, so the last
		// of them in array order wins. Roles with no matching variable are passed on as null.
		for (int i = 0; i < variables.length; i++) {
			Variable v = variables[i];
			if (v.equals(Variable.E)) {
				energyName = v.getSymbol();
			}

			if (v.equals(Variable.E_PRIME)) {
				secondaryName = v.getSymbol();
			}

			if (v.equals(Variable.E_LEVEL)) {
				secondaryName = v.getSymbol();
			}

			if (v.equals(Variable.Q_VALUE)) {
				secondaryName = v.getSymbol();
			}

			if (v.equals(Variable.EXCITATION_E)) {
				secondaryName = v.getSymbol();
			}

			if (v.equals(Variable.ANG)) {
				angleName = v.getSymbol();
			}
		}

		return x4Function.getTable(tablerParams, dataParams, energyName, secondaryName, angleName, yUnit.getSymbol());
	}

	/**
	 * Create the table type as requested by the tablers in order to calculate the tableTypeNeeded attribute
	 * 
	 * @return TableType
	 */
	public TableType getTableTypeNeeded() {
		TableType result = new TableType(function.getVariables(), false);
		result.setTitle("Energy distributions");
		return result;
	}
	/**
	 * Get the getVariablePreferredValue attribute of the X4C_EnergyDistribution object
	 * 
	 * @param dataParams
	 *           RenderingDataParameters
	 * @param requestedVariable
	 *           janus.data.Variable
	 */
	public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable requestedVariable) {
		// A default of 1.0 without dimension means the data is shown unscaled unless a caller
		// picks another coefficient.
		if (requestedVariable.equals(Variable.NORMALISATION_COEFF)) {
			return new DoubleValue(1.0, Unit.DIMENSIONLESS);
		}
		return super.getVariablePreferredValue(dataParams, requestedVariable);
	}
	/**
	 * Identifier of energy distribution data.
	 */
	public static class Id extends DataLeafId {
		public final static long serialVersionUID = 5350643909130537284L;

		/**
		 * Answers true when the asked interface is a supertype of X4C_EnergyDistribution, for
		 * instance PlotProducer or TableProducer.
		 */
		public boolean isProducer(Class producerInterface) {
			return producerInterface.isAssignableFrom(X4C_EnergyDistribution.class);
		}

		/**
		 * Any Id equals any other Id regardless of instance, so the per-object Id built in the
		 * constructor matches ID.
		 */
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			} else if (!(o instanceof Id)) {
				return false;
			}
			Id oId = (Id)o;
			return true;
		}

		public String toString() {
			return "Energy distribution";
		}
	}
}
