/*
 * Pairs a Variable with the Unit its values are expressed in, forming one axis of a function. The
 * static getUnit scans an axis array for a variable's unit. equals and hashCode both use the
 * variable and the unit, and both accept a null unit.
 */
package janus.data;

import janus.math.units.Unit;

import java.io.Serializable;

/**
 * A variable with the unit its values are given in: an axis of a DataFunction.
 */
public class VariableDimension implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private Variable variable;

    private Unit unit;

    public VariableDimension(Variable variable, Unit unit) {
        this.variable = variable;
        this.unit = unit;
    }

    public Variable getVariable() {
        return variable;
    }

    public Unit getUnit() {
        return unit;
    }

    /**
     * The unit of a variable among dimensions.
     * @throws IllegalArgumentException if no dimension has that variable
     */
    public static Unit getUnit(VariableDimension[] dimensions, Variable variable) {
        // This is a linear scan in array order: if two dimensions share a variable, the unit of
        // the first one wins.
        for (int i = 0; i < dimensions.length; i++)
            if (dimensions[i].variable.equals(variable))
                return dimensions[i].unit;
        // An empty array always reaches this throw.
        throw new IllegalArgumentException("No dimension for variable " + variable);
    }

    public boolean equals(Object o) {
        if (!(o instanceof VariableDimension))
            return false;
        VariableDimension other = (VariableDimension) o;
        // The variable is dereferenced without a check, so it must not be null; two null units
        // count as equal.
        return variable.equals(other.variable)
            && (unit == null ? other.unit == null : unit.equals(other.unit));
    }

    public int hashCode() {
        // Matches equals: a null unit contributes 0, so equal dimensions get equal hashes.
        return variable.hashCode() * 31 + (unit == null ? 0 : unit.hashCode());
    }

    public String toString() {
        return variable + " (" + unit + ")";
    }
}
