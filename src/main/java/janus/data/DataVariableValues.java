/*
 * Holds one of two forms, a FunctionVariableValues set with its unit or a plain array of values.
 * It answers emptiness, a sample member and a text from whichever form is set.
 */
package janus.data;

import janus.math.units.AbstractValue;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;

import java.io.Serializable;

/**
 * The values a variable of a data may take, with their unit: either a FunctionVariableValues and
 * a unit, or a list of values.
 */
public class DataVariableValues implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private FunctionVariableValues functionValues;

    private Unit unit;

    private AbstractValue[] values;

    /**
     * Leaves values null, which the other methods test to pick this form.
     */
    public DataVariableValues(FunctionVariableValues functionValues, Unit unit) {
        this.functionValues = functionValues;
        this.unit = unit;
    }

    /**
     * Leaves functionValues and unit null, so values must not be null: a null field here sends
     * every method to the other form.
     */
    public DataVariableValues(AbstractValue[] values) {
        this.values = values;
    }

    public boolean isEmpty() {
        if (values != null)
            return values.length == 0;
        return functionValues.isEmpty();
    }

    /** A member, null when empty. */
    public AbstractValue chooseAValue() {
        if (isEmpty())
            return null;
        if (values != null)
            return values[0];
        // The set's sample double is paired with the stored unit to make a DoubleValue.
        return new DoubleValue(functionValues.chooseAValue(), unit);
    }

    public String toString() {
        if (values != null)
            return java.util.Arrays.asList(values).toString();
        return functionValues + " " + unit;
    }
}
