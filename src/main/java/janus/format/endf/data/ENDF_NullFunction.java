package janus.format.endf.data;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;

/**
 * Represents a function when there is no possible value.
 * @see ENDF_TabulableFunction
 */
public class ENDF_NullFunction extends ENDF_TabulableFunction {
	
	// ==== Static fields ====
	// Version ID for serialization
	public static final long serialVersionUID = 5350643909130537284L;
	// ==== Fields ====
	private HashMap definitionRangesMap;

	// ==== Constructors and initialization ====
	
	public ENDF_NullFunction(Variable[] variables) {
        super(variables);
        // Every variable maps to an empty DoubleRange, so no value of any variable is in the
        // domain.
        definitionRangesMap = new HashMap();
        for(int i = 0; i < variables.length; i++) {
            definitionRangesMap.put(variables[i], new DoubleRange());
        }
	}

    // ==== REST API (interfaces implementations, openings) ====
    // ========= ENDF_Function =========
    /**
     * @throws RuntimeException always, deprecated
     */
    public DoubleRange[] getDefinitionRanges() {
        // Always throws, whatever the state of the function.
        throw new RuntimeException("deprecated");
    }
    
    // ========= ComputableFunction =========
    public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
        // if the requested variable is not part of the function ...
        if(!this.hasVariable(query.getRequestedVariable()))
            // return a full range
            return FunctionVariableValues.FULL;
        // extract the domain of the requested variable
        DoubleRange dr = (DoubleRange)definitionRangesMap.get(query.getRequestedVariable());
        // For one of the function's own variables, the bounds come from its empty range.
        return new FunctionVariableValues(dr.getMin(), dr.getMax());
    }

    public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
        // if the requested variable is not part of the function ...
        if(!this.hasVariable(query.getRequestedVariable()))
            // return a full range
            return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);
        // extract the domain of the requested variable
        DoubleRange dr = (DoubleRange)definitionRangesMap.get(query.getRequestedVariable());
        return dr;
    }

    public DoubleRange getXRange(boolean withoutNegatives) {
        return new DoubleRange();
    }
    
    public double getY(Parameters params) {
        // NaN for every input, matching the empty domain.
        return Double.NaN;
    }

    /**
     * No-op: there is no data to interpolate, so tf1 and tf2 are not read.
     */
    public void interpolate(double x1, ENDF_TabulableFunction tf1,
            double x2, ENDF_TabulableFunction tf2, double x, int interpolationType) {
    }

    public BiPoint interpolatedGetYBiPoint(Parameters params, double x1,
	        ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2,
	        double x, int interpolationType) {
	    return new BiPoint(Double.NaN);
	}

	public BiPoint[] interpolatedGetYs(ParametersSet paramsSet, double x1,
            ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2, double x,
            int interpolationType) {
        // One NaN point per parameter combination; zero combinations give an empty array.
        BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
        for(int i = 0; i < result.length; i++)
            result[i] = new BiPoint(Double.NaN);
        return result;
    }
    
    public boolean isPointDefined(double[] variablesValues) {
        // No point is defined, for any input.
        return false;
    }
}
