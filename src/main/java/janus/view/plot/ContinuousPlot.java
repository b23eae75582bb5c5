/*
 * Holds a plot already sampled per pixel column: for column i, xRanges[i] is its x span and
 * yRanges[i] the y values drawn there. A PlotsDrawer draws it through accept.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.PlotsDrawer;
import janus.math.units.ValueRange;

/**
 * Per-pixel plot: for each pixel column its x range and the y range the function spans there.
 */
public class ContinuousPlot extends Plot {

    public static final long serialVersionUID = 5350643909130537284L;

    private ValueRange[] xRanges;

    private ValueRange[] yRanges;

    public ContinuousPlot(ValueRange[] xRanges, ValueRange[] yRanges) {
        // The arrays are kept as given, so both must have one entry per pixel column and must not
        // change afterwards.
        this.xRanges = xRanges;
        this.yRanges = yRanges;
    }

    public ValueRange[] getXRanges() {
        return xRanges;
    }

    public ValueRange[] getYRanges() {
        return yRanges;
    }

    public void accept(PlotsDrawer drawer) {
        // Double dispatch: the drawer picks its method for this plot type.
        drawer.visitContinuousPlot(this);
    }
}
