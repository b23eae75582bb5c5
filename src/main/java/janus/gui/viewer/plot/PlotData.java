/*
 * Ties one data to its Plotter. The constructor passes the plot type's X variables as the data's
 * variables and at once creates a layer initialized for the plotter's X variable, so each data
 * starts with one layer. The getters cast the generic producer and viewer back to the plot types
 * the constructor received.
 */
package janus.gui.viewer.plot;

import janus.db.AbsoluteRefs;
import janus.gui.viewer.common.RenderDataLayered;
import janus.gui.viewer.common.layers.RenderDataLayer;
import janus.gui.viewer.common.layers.RenderingPaneMultipleLayers;
import janus.gui.viewer.plot.layers.PlotDataLayer;
import janus.gui.viewer.table.TablePropertyCellRenderer;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlottingException;

import javax.swing.JPanel;

/**
 * A data drawn by a Plotter: its refs, its (cached) plot producer and its layers.
 */
public class PlotData extends RenderDataLayered {

    public PlotData(Plotter plotter, PlotProducer plotProducer, AbsoluteRefs dataRefs)
            throws PlottingException {
        super(dataRefs, plotter, plotProducer, plotProducer.getPlotTypeNeeded().getXVariables());
        createInitializedLayer(plotter.getPlotterParameters().getXVariable());
    }

    protected RenderDataLayer createLayer() {
        return new PlotDataLayer(this);
    }

    public PlotDataLayer getPlotDataLayer(int i) {
        return (PlotDataLayer) getLayer(i);
    }

    public PlotProducer getPlotProducer() {
        return (PlotProducer) getProducer2D();
    }

    public Plotter getPlotter() {
        return (Plotter) getViewerLayered();
    }

    public JPanel getRenderingPane() {
        // With a single variable, the X one, a layer has nothing to fix, so no layers pane is
        // offered.
        if (getVariables().length <= 1) {
            return null;
        }
        return new RenderingPaneMultipleLayers(this, new TablePropertyCellRenderer(true), null);
    }

    public String toString() {
        return "PlotData " + getDataRefs();
    }
}
