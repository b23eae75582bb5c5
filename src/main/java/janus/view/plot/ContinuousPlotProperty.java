/*
 * Style settings for continuous plots, currently just whether to draw the error band. LegendDrawer
 * draws it through accept.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.LegendDrawer;

/**
 * Line style of a continuous plot.
 */
public class ContinuousPlotProperty extends PlotProperty {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Show the error band of the plot */
    private boolean showErrors;

    public ContinuousPlotProperty() {
        // The error band is hidden by default.
        this(false);
    }

    public ContinuousPlotProperty(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public boolean isShowErrors() {
        return showErrors;
    }

    public void accept(LegendDrawer drawer) {
        // Double dispatch: the legend drawer picks its method for this property type.
        drawer.visitContinuousPlotProperty(this);
    }
}
