/*
 * Legend style for ray plots with switches for x and y error bars. Unlike the point plot style it
 * can be changed after construction, and clone copies both flags. accept calls the matching
 * LegendDrawer method.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.LegendDrawer;

/**
 * Style of a rays plot.
 */
public class RaysPlotProperty extends PlotProperty {

    public static final long serialVersionUID = 5350643909130537284L;

    private boolean showXErrors;

    private boolean showYErrors;

    public RaysPlotProperty(boolean showXErrors, boolean showYErrors) {
        this.showXErrors = showXErrors;
        this.showYErrors = showYErrors;
    }

    public boolean isShowXErrors() {
        return showXErrors;
    }

    public void setShowXErrors(boolean showXErrors) {
        this.showXErrors = showXErrors;
    }

    public boolean isShowYErrors() {
        return showYErrors;
    }

    public void setShowYErrors(boolean showYErrors) {
        this.showYErrors = showYErrors;
    }

    public void accept(LegendDrawer drawer) {
        drawer.visitRaysPlotProperty(this);
    }
}
