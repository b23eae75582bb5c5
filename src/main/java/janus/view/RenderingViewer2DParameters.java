/*
 * Base settings for a 2D viewer: only the x-axis Variable, which alone decides equality and
 * hashing.
 */
package janus.view;

import janus.data.Variable;

/**
 * Viewer settings of a 2D viewer: the variable on the x axis.
 */
public abstract class RenderingViewer2DParameters extends RenderingViewerParameters {

    public static final long serialVersionUID = 5350643909130537284L;

    private Variable xVariable;

    public RenderingViewer2DParameters() {
        super();
    }

    public Variable getXVariable() {
        return xVariable;
    }

    public void setXVariable(Variable xVariable) {
        this.xVariable = xVariable;
    }

    public boolean equals(Object o) {
        // instanceof lets different subclasses compare equal when their x variables match.
        if (!(o instanceof RenderingViewer2DParameters))
            return false;
        Variable other = ((RenderingViewer2DParameters) o).xVariable;
        // Two parameters with no x variable set are equal.
        return (xVariable == null) ? (other == null) : xVariable.equals(other);
    }

    public int hashCode() {
        return (xVariable == null) ? 0 : xVariable.hashCode();
    }

    public String toString() {
        return "xVariable=" + xVariable;
    }
}
