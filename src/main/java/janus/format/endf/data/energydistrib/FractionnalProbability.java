/*
 * Wraps a table of dimensionless values over incident energy E, in electronvolts, read from an
 * ENDF TAB1 record, and exposes it as a stored data function that can be plotted and tabulated.
 * The constructor builds one ENDF_Tabulated1 and also installs it as the inherited function, so
 * the base class and the plot and table methods all read the same table. Plot and table requests
 * are forwarded to that table along with this object's X dimensions and a Y dimension from
 * ENDF_PhysDimensionFactory. Callers must check isConstant before getConstantValue, which throws
 * otherwise.
 */
package janus.format.endf.data.energydistrib;

import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.units.AbstractValue;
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
 * Probability of a particular processus in a reaction
 *
 */
public class FractionnalProbability
        extends DataFunctionStored
        implements PlotProducer, TableProducer {
    public static final long serialVersionUID = 5350643909130537284L;
    /**
     * Shared identifier; because Id.equals treats every Id as equal, it matches the fresh Id each
     * instance is constructed with.
     */
    public static final Id ID = new Id();

    /**
     * File contents
     */
    private ENDF_Tabulated1 fractionnalProbability;

    // ************************************************************************
    // CONSTRUCTION
    // ************************************************************************
    public FractionnalProbability(ENDF_TAB1 tab1) {
        // One input variable, E in electronvolts, and a dimensionless result.
        super(new Id(),
        		new VariableDimension[]{
        				new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT),
        		},
                Unit.DIMENSIONLESS);

        fractionnalProbability = new ENDF_Tabulated1(
                new Variable[]{Variable.E},
                tab1);
        
        // Installing the table as the inherited function makes function.getVariables() in
        // getPlotTypeNeeded refer to E.
        function = fractionnalProbability;
    }

    public double getConstantValue() {
        // Precondition: the tabulated values must all be equal, as judged by isConstant.
        if (!isConstant())
            throw new RuntimeException(
                    getClass()
                            + ".getConstantValue whereas not isConstant !");
        double[] X = fractionnalProbability.getX();
        // A single point is its own constant value.
        if (X.length == 1)
            return fractionnalProbability.getY()[0];
        // a leading duplicated abscissa marks a discontinuity: take the value after it
        int firstMeaningful = X[0] == X[1] ? 1 : 0;
        // For example, X = {1e-5, 1e-5, 2e7} and Y = {0, 0.3, 0.3} give index 1, so the result is
        // 0.3 rather than the 0 before the jump.
        return fractionnalProbability.getY()[firstMeaningful];
    }

	public PlotProperty  getDefaultPlotProperty() {
		return new ContinuousPlotProperty();
	}

    // ------------------------------------------------------------------------
    // getFractionnalProbability
    // ------------------------------------------------------------------------
    public ENDF_Tabulated1 getFractionnalProbability() {
        return fractionnalProbability;
    }
    
    // ------------------------------------------------------------------------
    // getPlot
    // ------------------------------------------------------------------------
    public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
        // The table does the plotting, using this object's E dimension and its Y unit.
        return fractionnalProbability.getPlot(plotterParams, dataParams, getXDimensions(), getYUnit() );
    }

    // ------------------------------------------------------------------------
    // getPlotTypeNeeded
    // ------------------------------------------------------------------------
    public PlotType  getPlotTypeNeeded() {
    	// The Y dimension comes from the factory under the same key that getTable uses, so plots
    	// and tables label values the same way.
    	PlotType result = new PlotType(
    	    function.getVariables(),
    	    ENDF_PhysDimensionFactory.get(
    	        "energyDistributionFractionnalProbability",
    		yUnit));
    	result.setTitle("Fractionnal probabilities");
    	result.setSqrtModeAllowed(false);
    	// Energies span many decades, so E is on a log axis while the probability stays linear.
    	result.setXScaleType(ScaleType.LOG_SCALE);
    	result.setYScaleType(ScaleType.LIN_SCALE);
    	return result;
    }

	public JPanel getPropertyEditor() {
		// No property editor is offered, so callers receive null.
		return null;
	}

    // ------------------------------------------------------------------------
    // getDataXValues
    // ------------------------------------------------------------------------
    public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams ) {
        return fractionnalProbability.getDataXValues(tablerParams, dataParams, getXDimensions() );
    }
    
    // ------------------------------------------------------------------------
    // getTable
    // ------------------------------------------------------------------------
    public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams ) {
    	Table result = fractionnalProbability.getTable(tablerParams, dataParams, getXDimensions(),
    			ENDF_PhysDimensionFactory.get("energyDistributionFractionnalProbability", yUnit));
    	return  result;
    }

    // ------------------------------------------------------------------------
    // getTableTypeNeeded
    // ------------------------------------------------------------------------
    public TableType getTableTypeNeeded() {
    	// The table is indexed by E alone.
    	TableType result = new TableType(Variable.E, false);
    	result.setTitle("Fractionnal probabilities");
    	return result;
    }

    // ************************************************************************
    // OTHERS
    // ************************************************************************

    public boolean isConstant() {
        // A table with no points throws ArrayIndexOutOfBoundsException at X[0], because only the
        // single-point case is handled before it is read.
        double[] X = fractionnalProbability.getX();
        if (X.length == 1)
            return true;
        // duplicated abscissas at either end mark discontinuities and are skipped
        int firstMeaningful = X[0] == X[1] ? 1 : 0;
        // For example, X = {1, 1, 5, 5} gives first 1 and last 2, so the Y values at both
        // duplicated ends are ignored.
        int lastMeaningful = X[X.length - 1] == X[X.length - 2]
                ? X.length - 2 : X.length - 1;
        boolean isSimple = true;
        // Each retained value is compared with the first retained one, and the method returns at
        // the first mismatch. With Y = {0, 0.4, 0.4, 0.9} on the X above, indexes 1 and 2 both
        // hold 0.4, so the table counts as constant.
        for (int i = firstMeaningful; i <= lastMeaningful; i++) {
            if (fractionnalProbability.getY()[i]
                    != fractionnalProbability.getY()[firstMeaningful]) {
                return false;
            }
        }
        return true;
    }

    public static class Id
            extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        /**
         * Reports whether the given type is a supertype of FractionnalProbability, for example
         * PlotProducer or TableProducer. The Class lookup is made once and cached in the static
         * field.
         */
        public boolean isProducer(Class interfaze) {
            return interfaze.isAssignableFrom(
                    fractionnalProbabilityClass == null
                            ? (fractionnalProbabilityClass = FractionnalProbability.classForName(
                                    "janus.format.endf.data.energydistrib.FractionnalProbability"))
                    : fractionnalProbabilityClass);
        }

        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof Id))
                return false;
            Id other = (Id) obj;
            // Any two Id objects compare equal, so the kind of leaf is all that identifies it.
            return true;
        }

        public String toString() {
            return "Fractionnal probability";
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the message, so it can be called from a field initializer.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            NoClassDefFoundError error = new NoClassDefFoundError(exception.getMessage());
            throw error;
        }
    }

    /**
     * Null until the first isProducer call fills it.
     */
    static Class fractionnalProbabilityClass;

}
