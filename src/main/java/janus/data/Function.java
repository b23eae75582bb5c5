/*
 * Abstract function of an array of Variables. Subclasses answer, per query, which values and range
 * a variable has and what range the function's values span over an x range. The automatic range
 * methods call these abstract answers and, for log display, cut them down to their strictly
 * positive part.
 */
package janus.data;

import janus.math.DoubleRange;

import java.io.Serializable;

/**
 * A mathematical function of several Variables, seen through its domain: which values each
 * variable may take, and which range its values span.
 */
public abstract class Function implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    protected Variable[] variables;

    public Function(Variable[] variables) {
        this.variables = variables;
    }

    public Variable[] getVariables() {
        return variables;
    }

    public int getNbVariables() {
        return variables.length;
    }

    public boolean hasVariable(Variable v) {
        for (int i = 0; i < variables.length; i++)
            if (variables[i].equals(v))
                return true;
        return false;
    }

    /** Values the requested variable may take, the others being fixed as in the query. */
    public abstract FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query);

    /** Range of the requested variable, the others being fixed as in the query. */
    public abstract DoubleRange getVariableRange(VariableValuesFunctionQuery query);

    /** Range of the function values when the requested variable runs over xRange. */
    public abstract DoubleRange getYRange(VariableValuesFunctionQuery query, DoubleRange xRange);

    /**
     * Range to show by default for the requested variable: the variable range, kept above zero
     * when onlyPositive is set (for log axes).
     */
    public DoubleRange getAutomaticVariableRange(VariableValuesFunctionQuery query, boolean onlyPositive) {
        DoubleRange range = getVariableRange(query);
        // With onlyPositive false, the subclass range is returned unchanged.
        return onlyPositive ? strictlyPositivePart(range) : range;
    }

    /** Range of values to show by default over xRange, kept above zero when onlyPositive is set. */
    public DoubleRange getAutomaticYRange(VariableValuesFunctionQuery query, DoubleRange xRange, boolean onlyPositive) {
        DoubleRange range = getYRange(query, xRange);
        return onlyPositive ? strictlyPositivePart(range) : range;
    }

    /**
     * The part of range above zero. A lower bound at or below zero is raised to max / 1e6, as
     * the log sampling of ComputableFunction does.
     */
    protected static DoubleRange strictlyPositivePart(DoubleRange range) {
        // A NaN or non-positive max fails the test, so [-3, 0] and [0, 0] both give an empty
        // range.
        if (range.isEmpty() || !(range.getMax() > 0))
            return new DoubleRange();
        if (range.getMin() > 0)
            return range;
        // For example, [-5, 100] becomes [1.0E-4, 100]; a range already above zero, such as [2,
        // 3], is returned as it is.
        return new DoubleRange(range.getMax() / 1000000, range.getMax());
    }
}
