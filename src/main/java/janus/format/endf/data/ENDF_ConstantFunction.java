package janus.format.endf.data;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.debug.Assertion;
import janus.math.DoubleRange;

import java.util.HashMap;

/**
 * Represents a function where the values are constant in all the available ranges.
 * @see ENDF_Function
 */
public class ENDF_ConstantFunction extends ENDF_Function {
    // ==== Static fields ====
    // Version ID for serialization
    public static final long serialVersionUID = 5350643909130537284L;

    // ==== Fields ====
    private double              constant;
    /**
     * One DoubleRange per variable, keyed by the Variable; filled once in the constructor and
     * never changed afterwards.
     */
    private HashMap             definitionRangesMap;

    // ==== Constructors and initialization ====

    /**
     * Constructor.
     * @param   variables                 the variables, cannot be <code>null</code> and must contain the right number of elements, i.e. <code>newDefinitionsRanges.length</code>.
     * @param   newDefinitionsRanges      the definition range of each variable
     * @param   newConstant               the constant value of the function's definition field
     */
    public ENDF_ConstantFunction(Variable[] variables, DoubleRange[] newDefinitionsRanges, double newConstant) {
        super(variables);
        // Lengths must match: the loop indexes both arrays by the same i, and every variable needs
        // a range, since the query methods and getY read from the map without a null check.
        Assertion.verify(variables.length == newDefinitionsRanges.length, "variables.length != newDefinitionsRanges.length");
        definitionRangesMap = new HashMap();
        // A variable listed twice keeps only the range given last.
        for(int i = 0; i < variables.length; i++)
            definitionRangesMap.put(variables[i], newDefinitionsRanges[i]);
        this.constant = newConstant;
    }

    // ==== REST API (interfaces implementations, openings) ====
    // ========= ComputableFunction =========
    public String[] getHeaders() {
        return null;
    }

    public String getShortDescription() {
        return null;
    }
    
    /**
     * A fixed value of another variable outside its range makes the whole result EMPTY. Variables
     * that are not fixed are not checked. The requested variable's own fixed value is ignored, so
     * E=1.0E-6 still yields E's range when E is requested.
     */
    public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
        // check if not outside the constant value range (i.e. the definition range)
        for(int i = 0; i < variables.length; i++) {
            Variable v = variables[i];
            // if the variable is different from the requested one ...
            if(!query.getRequestedVariable().equals(v)) {
                // if the variable is in the query
                if(query.isFixed(v)) {
                    // extract the value
                    double fixedValue = query.getFixedValue(v);
                    // extract the range
                    DoubleRange dr = (DoubleRange)definitionRangesMap.get(v);
                    // if it isn't in range
                    if(!dr.isInRange(fixedValue))
                        // return an empty variable's value
                        return FunctionVariableValues.EMPTY;
                }
            }
        }
        // if the requested variable is not part of the function ...
        if(!this.hasVariable(query.getRequestedVariable()))
            // return a full range
            return FunctionVariableValues.FULL;
        // extract the domain of the requested variable
        DoubleRange dr = (DoubleRange)definitionRangesMap.get(query.getRequestedVariable());
        // Example: with E in [1.0E-5, 2.0E7] and MU fixed at 0.0, requesting E gives values 1.0E-5
        // to 2.0E7.
        return new FunctionVariableValues(dr.getMin(), dr.getMax());
    }

    /**
     * Same checks as getVariableAvailableValues, but the result is a DoubleRange: empty is the
     * no-argument range, full spans both infinities.
     */
    public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
        // check if not outside the constant value range (i.e. the definition range)
        for(int i = 0; i < variables.length; i++) {
            Variable v = variables[i];
            // if the variable is different from the requested one ...
            if(!query.getRequestedVariable().equals(v)) {
                // if the variable is in the query
                if(query.isFixed(v)) {
                    // extract the value
                    double fixedValue = query.getFixedValue(v);
                    // extract the range
                    DoubleRange dr = (DoubleRange)definitionRangesMap.get(v);
                    // if it isn't in range
                    if(!dr.isInRange(fixedValue))
                        // return an empty range
                        return new DoubleRange();
                }
            }
        }
        // if the requested variable is not part of the function ...
        if(!this.hasVariable(query.getRequestedVariable()))
            // return a full range
            return new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        // extract the domain of the requested variable
        DoubleRange dr = (DoubleRange)definitionRangesMap.get(query.getRequestedVariable());
        // This is the range stored in the map, not a new instance, so changing it changes the
        // function's domain.
        return dr;
    }

    /**
     * Every variable must lie in its range; one outside gives NaN. Example: E=1.0E-6 with range
     * [1.0E-5, 2.0E7] gives NaN, while E=1.0E-5 and MU=-1.0 give the constant, because bounds are
     * inclusive.
     */
    public double getY(Parameters params) {
        // check if not outside the constant value range (i.e. the definition range)
        for(int i = 0; i < variables.length; i++) {
            Variable v = variables[i];
            DoubleRange dr = (DoubleRange)definitionRangesMap.get(v);
            if(!dr.isInRange(params.getValue(v)))
                return Double.NaN;
        }
        return constant;
    }
}
