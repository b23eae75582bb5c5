/*
 * Describes the axes a producer's plot may use: candidate x variables, the y dimension, the
 * current and allowed scale types, a preferred x variable, excluded x variables and the sqrt mode
 * switch. The constructor seeds the preferred variable and x scale from the first candidate, and
 * setters adjust the rest. getXAxisVariables filters the candidates against the exclusion list.
 */
package janus.view.plot;

import janus.data.PhysDimension;
import janus.data.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a plotter must offer to show a producer: the possible x variables, the y dimension, the
 * scales and modes allowed.
 */
public class PlotType implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private Variable[] xVariables;

    private PhysDimension y;

    private String title;

    private ScaleType xScaleType = ScaleType.LIN_SCALE;

    private ScaleType yScaleType = ScaleType.LIN_SCALE;

    /**
     * By default x may be linear, log or integer-linear, while y below has no integer scale.
     */
    private List allowedXScaleTypes = new ArrayList(Arrays.asList(new ScaleType[] {
        ScaleType.LIN_SCALE, ScaleType.LOG_SCALE, ScaleType.LIN_INT_SCALE }));

    private List allowedYScaleTypes = new ArrayList(Arrays.asList(new ScaleType[] {
        ScaleType.LIN_SCALE, ScaleType.LOG_SCALE }));

    private Variable preferedXVariable;

    /** Variables that can't be put on the x axis */
    private List prohibitedXVariables = new ArrayList();

    private boolean sqrtModeAllowed;

    /**
     * With an empty array the preferred variable stays null and the x scale stays LIN_SCALE; a
     * null array throws NullPointerException on length.
     */
    public PlotType(Variable[] xVariables, PhysDimension y) {
        this.xVariables = xVariables;
        this.y = y;
        if (xVariables.length > 0) {
            this.preferedXVariable = xVariables[0];
            // The x scale follows the first variable's own scale type, replacing the LIN_SCALE
            // field default.
            this.xScaleType = xVariables[0].getScaleType();
        }
    }

    public PlotType(Variable xVariable, PhysDimension y) {
        this(new Variable[] { xVariable }, y);
    }

    public Variable[] getXVariables() {
        return xVariables;
    }

    public PhysDimension getY() {
        return y;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ScaleType getXScaleType() {
        return xScaleType;
    }

    public void setXScaleType(ScaleType xScaleType) {
        this.xScaleType = xScaleType;
    }

    public ScaleType getYScaleType() {
        return yScaleType;
    }

    public void setYScaleType(ScaleType yScaleType) {
        this.yScaleType = yScaleType;
    }

    /** List of ScaleType */
    public List getAllowedXScaleTypes() {
        // Returns the field itself, not a copy, so changes made by callers change this type.
        return allowedXScaleTypes;
    }

    public void setAllowedXScaleTypes(ScaleType[] types) {
        // Copies the array into a new list, so later writes to the array do not reach it.
        this.allowedXScaleTypes = new ArrayList(Arrays.asList(types));
    }

    /** List of ScaleType */
    public List getAllowedYScaleTypes() {
        return allowedYScaleTypes;
    }

    public Variable getPreferedXVariable() {
        return preferedXVariable;
    }

    public void setPreferedXVariable(Variable v) {
        this.preferedXVariable = v;
    }

    public void setXAxisProhibitedVariable(Variable v) {
        // contains relies on Variable.equals, and a variable already listed is not added twice.
        if (!prohibitedXVariables.contains(v))
            prohibitedXVariables.add(v);
    }

    /** The x variables that may go on the x axis. */
    public Variable[] getXAxisVariables() {
        List result = new ArrayList();
        // Keeps candidate order: candidates [A, B, C] with B prohibited give [A, C].
        for (int i = 0; i < xVariables.length; i++)
            if (!prohibitedXVariables.contains(xVariables[i]))
                result.add(xVariables[i]);
        return (Variable[]) result.toArray(new Variable[result.size()]);
    }

    public boolean isSqrtModeAllowed() {
        return sqrtModeAllowed;
    }

    public void setSqrtModeAllowed(boolean sqrtModeAllowed) {
        this.sqrtModeAllowed = sqrtModeAllowed;
    }

    public String toString() {
        return title + " " + Arrays.asList(xVariables) + " -> " + y;
    }
}
