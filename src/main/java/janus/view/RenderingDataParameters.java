/*
 * Describes how one data set is pinned in a viewer: a map from each non-x Variable to the
 * AbstractValue it is fixed at. Copying, equality and hashing all go through that map, so two
 * instances with the same fixed values are interchangeable.
 */
package janus.view;

import janus.data.Variable;
import janus.math.units.AbstractValue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one data in a viewer: the values the variables other than x are fixed at.
 */
public class RenderingDataParameters implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Variable -> AbstractValue */
    private Map fixedValues;

    public RenderingDataParameters() {
        this.fixedValues = new HashMap();
    }

    public RenderingDataParameters(RenderingDataParameters toCopy) {
        // The copy has its own map, but the Variable keys and value objects are shared with the
        // original.
        this.fixedValues = new HashMap(toCopy.fixedValues);
    }

    /**
     * Gives callers a separate map to change without touching this instance.
     */
    public RenderingDataParameters newInstance() {
        return new RenderingDataParameters(this);
    }

    public boolean isVariableFixed(Variable v) {
        // With setVariableFixedValue never storing null, this agrees with getVariableFixedValue
        // returning non-null.
        return fixedValues.containsKey(v);
    }

    /** The value v is fixed at, null if it is not fixed. */
    public AbstractValue getVariableFixedValue(Variable v) {
        return (AbstractValue) fixedValues.get(v);
    }

    /** Fixes v at value; a null value frees it. */
    public void setVariableFixedValue(Variable v, AbstractValue value) {
        // Removing rather than storing null keeps a freed variable out of equals and hashCode.
        if (value == null)
            fixedValues.remove(v);
        else
            fixedValues.put(v, value);
    }

    public boolean equals(Object o) {
        // getClass is used instead of instanceof, so a subclass never equals a plain instance even
        // with the same map.
        if (o == null || o.getClass() != getClass())
            return false;
        return fixedValues.equals(((RenderingDataParameters) o).fixedValues);
    }

    public int hashCode() {
        return fixedValues.hashCode();
    }

    public String toString() {
        return "fixed=" + fixedValues;
    }
}
