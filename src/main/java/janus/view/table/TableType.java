/*
 * Describes how a producer can be tabulated: candidate x variables with a preferred one, variables
 * barred from the x column and variables that must not be interpolated. A flag asks that each
 * producer be tabulated only at its own x values. The lists grow through add-style setters that
 * skip duplicates.
 */
package janus.view.table;

import janus.data.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a tabler must offer to show a producer: the possible x variables, the preferred one, the
 * ones that can't be interpolated.
 */
public class TableType implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private Variable[] xVariables;

    /**
     * True when each producer is tabulated on its own X values only, not on those of the other
     * producers of the table (the decay spectra: lines and continua hold values at other energies).
     */
    private boolean flag;

    private String title;

    private Variable preferedXVariable;

    private List prohibitedXVariables = new ArrayList();

    private List nonInterpolableVariables = new ArrayList();

    public TableType(Variable xVariable, boolean flag) {
        this(new Variable[] { xVariable }, flag);
    }

    public TableType(Variable[] xVariables, boolean flag) {
        this.xVariables = xVariables;
        this.flag = flag;
        // With an empty array no preferred variable is set and it stays null.
        if (xVariables.length > 0)
            this.preferedXVariable = xVariables[0];
    }

    public Variable[] getXVariables() {
        return xVariables;
    }

    /** @return true when each producer is asked only for its own X values */
    public boolean isOwnXValuesOnly() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Variable getPreferedXVariable() {
        return preferedXVariable;
    }

    public void setPreferedXVariable(Variable v) {
        this.preferedXVariable = v;
    }

    public void setXAxisProhibitedVariable(Variable v) {
        if (!prohibitedXVariables.contains(v))
            prohibitedXVariables.add(v);
    }

    /** The x variables that may be the table's x column. */
    public Variable[] getXAxisVariables() {
        List result = new ArrayList();
        // Keeps candidate order and drops prohibited ones: [A, B] with A prohibited gives [B].
        for (int i = 0; i < xVariables.length; i++)
            if (!prohibitedXVariables.contains(xVariables[i]))
                result.add(xVariables[i]);
        return (Variable[]) result.toArray(new Variable[result.size()]);
    }

    public void addNonInterpolableVariable(Variable v) {
        if (!nonInterpolableVariables.contains(v))
            nonInterpolableVariables.add(v);
    }

    public boolean isInterpolable(Variable v) {
        // Every variable is interpolable unless it was added; contains compares with
        // Variable.equals.
        return !nonInterpolableVariables.contains(v);
    }

    public String toString() {
        return title;
    }
}
