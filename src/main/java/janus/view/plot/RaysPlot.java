/*
 * Parallel arrays for vertical lines, where index i of each array describes ray i; they are stored
 * and returned as given, and the error arrays may be null.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.PlotsDrawer;
import janus.math.units.Value;

/**
 * Vertical rays: ray i stands at x[i] with height y[i] (discrete lines).
 */
public class RaysPlot extends Plot {

    public static final long serialVersionUID = 5350643909130537284L;

    private Value[] y;

    private Value[] yErrors;

    private Value[] x;

    private Value[] xErrors;

    /** Error arrays may be null. */
    public RaysPlot(Value[] y, Value[] yErrors, Value[] x, Value[] xErrors) {
        this.y = y;
        this.yErrors = yErrors;
        this.x = x;
        this.xErrors = xErrors;
    }

    public Value[] getY() {
        return y;
    }

    public Value[] getYErrors() {
        return yErrors;
    }

    public Value[] getX() {
        return x;
    }

    public Value[] getXErrors() {
        return xErrors;
    }

    public void accept(PlotsDrawer drawer) {
        drawer.visitRaysPlot(this);
    }
}
