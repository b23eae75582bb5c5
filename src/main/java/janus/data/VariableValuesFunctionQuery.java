/*
 * Models a question put to a function: its variables, the single variable whose values are asked
 * for, and a map of other variables pinned to values. Setting the requested variable drops any
 * fixed value for it. constructUnder builds the query that sub-functions of a function tabulated
 * along one variable receive. It removes that variable from the variable list, from the request
 * and from the fixed values, and leaves the receiver unchanged.
 */
package janus.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A question to a Function: "what are the values (or the range) of the requested variable, the
 * other variables being fixed at these values?". A variable not fixed may take any value.
 */
public class VariableValuesFunctionQuery {

    private Variable[] variables;

    private Variable requestedVariable;

    /** Variable -> Double */
    private Map fixedValues;

    public VariableValuesFunctionQuery(Variable[] variables) {
        this.variables = variables;
        this.fixedValues = new HashMap();
    }

    public Variable getRequestedVariable() {
        return requestedVariable;
    }

    /** The requested variable is never fixed. */
    public void setRequestedVariable(Variable v) {
        this.requestedVariable = v;
        // Removing v here means a variable that was fixed earlier and is then requested counts as
        // free.
        fixedValues.remove(v);
    }

    public boolean isFixed(Variable v) {
        return fixedValues.containsKey(v);
    }

    /** The fixed value of v, NaN if v is not fixed. */
    public double getFixedValue(Variable v) {
        Double d = (Double) fixedValues.get(v);
        // NaN is returned both for a variable that was never fixed and for one fixed to NaN; use
        // isFixed to tell them apart.
        return (d == null) ? Double.NaN : d.doubleValue();
    }

    public void setFixedValue(Variable v, double value) {
        fixedValues.put(v, new Double(value));
    }

    /**
     * The same query on the function of the other variables, v removed (as the sub-functions of
     * a function tabulated along v see it).
     */
    public VariableValuesFunctionQuery constructUnder(Variable v) {
        // The array starts at full length and n counts the kept entries; with variables [E, T] and
        // v = E, n ends at 1 and the trimmed array is [T].
        Variable[] under = new Variable[variables.length];
        int n = 0;
        for (int i = 0; i < variables.length; i++)
            if (!variables[i].equals(v))
                under[n++] = variables[i];
        Variable[] trimmed = new Variable[n];
        System.arraycopy(under, 0, trimmed, 0, n);
        VariableValuesFunctionQuery result = new VariableValuesFunctionQuery(trimmed);
        // When v is the requested variable, the sub-query keeps requestedVariable null, because
        // the sub-functions no longer have v.
        if (requestedVariable != null && !requestedVariable.equals(v))
            result.requestedVariable = requestedVariable;
        // The fixed values are copied before v is removed, so this query's own map stays
        // unchanged.
        result.fixedValues.putAll(fixedValues);
        result.fixedValues.remove(v);
        return result;
    }

    public String toString() {
        return "requested=" + requestedVariable + " fixed=" + fixedValues;
    }
}
