package janus.data;

import janus.data.calculus.MissingOperandException;
import janus.math.DoubleRange;
import janus.math.units.AbstractValue;
import janus.math.units.Unit;
import janus.math.units.ValueRange;
import janus.view.Producer2D;
import janus.view.RenderingDataParameters;
import janus.view.RenderingViewer2DParameters;
import janus.view.plot.PlottingPlotterParameters;

/** Superclass for Functions that are attached to a tree and can be drawn */
public abstract class DataFunction extends DataLeaf implements Producer2D {
	
	
	/* *******
	 * class *
	 ********* */
	
    /** UID for serialization */
	public static final long serialVersionUID = 5350643909130537284L;

	
	/* *****************
	 * data definition *
	 ******************** */
	
    /** The array of VariableDimensions associated with the function */
    protected VariableDimension[] xDimensions;
    
    /** The unit of the function values */
    protected Unit yUnit;
	
    
    /* ************
     * initilizer *
     ************** */

    ////////////////
    // CONSTRUCTOR
    
	public DataFunction(DataLeafId id, VariableDimension[] xDimensions, Unit yUnit) {
		super(id);
        // The array is stored as given; getXDimensions returns this same array.
        this.xDimensions = xDimensions;
        this.yUnit = yUnit;
	}
	
	
	/* **********************
	 * function registration *
	 ************************ */
	
    /** Returns the associated function */
    public abstract Function getFunction() throws MissingOperandException;
    
    
    /* ***********
     * accessors *
     ************* */
    
    /** Returns the array of VariableDimensions used for the function */
    public VariableDimension[] getXDimensions() {
        return xDimensions;
    }
    
    /** Returns the Unit for the requested variable */
    protected Unit getXUnit(Variable xVariable) {
        return VariableDimension.getUnit(xDimensions, xVariable);
    }
    
    /** Returns the unit of the function values */
    public Unit getYUnit() {
        return yUnit;
    }
    
    
    /* *******
     * value *
     ********* */
    
    /** Builds a VariableValuesFunctionQuery for the given variables. Uses
     *  the fixed values of the data parameters. */
    protected VariableValuesFunctionQuery buildVariableValuesFunctionQuery(
            RenderingDataParameters dataParams,
            Variable requestedVariable) {
        // getFunction throws MissingOperandException without any caller declaring it, so that
        // exception is unchecked and can propagate from every method here that resolves the
        // function.
        Variable[] variables = getFunction().getVariables();
        VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(variables);
        for (int i = 0; i < variables.length; i++) {
            Variable v = variables[i];
            if (v.equals(requestedVariable)) {
                query.setRequestedVariable(requestedVariable);
            } else if (dataParams.isVariableFixed(v)) {
                query.setFixedValue(v,
                        dataParams.getVariableFixedValue(v).getValue().doubleValue(getXUnit(v)));
            }
        }
        return query;
    }
    
    /** Returns the available values for the requested variable
     * 
     * @param dataParams
     * @param requestedVariable
     * @return the values available for the requested variable, in its unit
     */
    public DataVariableValues getVariableAvailableValues(
            RenderingDataParameters dataParams,
            Variable requestedVariable) {
        VariableValuesFunctionQuery query = buildVariableValuesFunctionQuery(dataParams, requestedVariable);
        FunctionVariableValues fvv = getFunction().getVariableAvailableValues(query);
        // The function's values are paired with the requested variable's unit from the x
        // dimensions.
        DataVariableValues dvv = new DataVariableValues(fvv, getXUnit(requestedVariable));
        return dvv;
    }

    /** Returns an unique value for the requested variable
     * 
     * @param dataParams
     * @param requestedVariable
     * @return If the values are discrete, returns a value as close as possible
     *  to the preferred one. Null if no values are availables.
     */
    public AbstractValue getVariablePreferredValue(
            RenderingDataParameters dataParams,
            Variable requestedVariable) {
        DataVariableValues dvv = getVariableAvailableValues(dataParams, requestedVariable);
        // Returns null when no value is available, so callers must handle null.
        if (dvv.isEmpty()) {
            return null;
        } else {
            return dvv.chooseAValue();
        }
    }
    
    /* ********
     * domain *
     ********** */

    /** Returns the variables associated with the function */
    public Variable[] getVariables() {
        return getFunction().getVariables();
    }
    
    
    /* **************
     * calculability*
     **************** */
    
    /** Returns the range of the variable in the given dimensions */
    public ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams) {
        // The range is computed in raw doubles and then tagged with the x variable's dimension
        // unit.
        VariableValuesFunctionQuery vvfq = buildVariableValuesFunctionQuery(dataParams, viewerParams.getXVariable());
        DoubleRange dr = getFunction().getVariableRange(vvfq);
        return ValueRange.fromDoubleRange(dr, getXUnit(viewerParams.getXVariable()));
    }

    /** Returns the automatic range of the variable in the given dimensions */
    public ValueRange getAutomaticXRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams) {
        VariableValuesFunctionQuery vvfq = buildVariableValuesFunctionQuery(dataParams, plotterParams.getXVariable());
        DoubleRange dr = getFunction().getAutomaticVariableRange(vvfq, plotterParams.displayOnlyPositiveXValues());
        return ValueRange.fromDoubleRange(dr, getXUnit(plotterParams.getXVariable()));
    }

    /** Returns the range of the function in the given dimensions for the given x range */
    public ValueRange getYRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams, ValueRange xRange) {
        Variable xVariable = viewerParams.getXVariable();
        Unit xUnit = getXUnit(xVariable);
        VariableValuesFunctionQuery vvfq = buildVariableValuesFunctionQuery(dataParams, xVariable);
        // The given x range is converted to the x variable's unit before sampling. The resulting
        // range is expressed in yUnit.
        DoubleRange dr = getFunction().getYRange(vvfq, xRange.doubleRange(xUnit));
        return ValueRange.fromDoubleRange(dr, getYUnit());
    }
    
    /** Returns the auto range of the function in the given dimensions for the given x range */
    public ValueRange getAutomaticYRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams, ValueRange xRange) {
        Variable xVariable = plotterParams.getXVariable();
        Unit xUnit = getXUnit(xVariable);
        VariableValuesFunctionQuery vvfq = buildVariableValuesFunctionQuery(dataParams, xVariable);
        DoubleRange dr = getFunction().getAutomaticYRange(vvfq, xRange.doubleRange(xUnit), plotterParams.displayOnlyPositiveYValues());
        return ValueRange.fromDoubleRange(dr, getYUnit());
    }

}
