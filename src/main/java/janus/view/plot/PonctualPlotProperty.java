/*
 * Legend style for point plots that says whether x and y error bars are shown; set only at
 * construction, with accept calling the matching LegendDrawer method.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.LegendDrawer;

/**
 * Marker style of a ponctual plot.
 */
public class PonctualPlotProperty extends PlotProperty {

    public static final long serialVersionUID = 5350643909130537284L;

    private boolean showXErrors;

    private boolean showYErrors;

    public PonctualPlotProperty(boolean showXErrors, boolean showYErrors) {
        this.showXErrors = showXErrors;
        this.showYErrors = showYErrors;
    }

    public boolean isShowXErrors() {
        return showXErrors;
    }

    public boolean isShowYErrors() {
        return showYErrors;
    }

    public void accept(LegendDrawer drawer) {
        drawer.visitPonctualPlotProperty(this);
    }
}
