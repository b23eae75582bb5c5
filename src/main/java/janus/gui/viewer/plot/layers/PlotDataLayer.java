/*
 * Per-layer state of one PlotData in the plot viewer: the plotting parameters inherited from
 * RenderDataLayer, a legend text and the PlotProperty chosen for drawing. Each setter reports the
 * change to the owning PlotData through layerChanged, so the plot can redraw.
 */
package janus.gui.viewer.plot.layers;

import janus.gui.viewer.common.layers.RenderDataLayer;
import janus.gui.viewer.plot.PlotData;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;

import org.apache.log4j.Logger;

/**
 * A layer of a PlotData: its plotting data parameters, its legend text (empty: automatic) and
 * the plot property it is drawn with.
 */
public class PlotDataLayer extends RenderDataLayer {

    private static final Logger logger = Logger.getLogger(PlotDataLayer.class);

    private String legend = "";

    private PlotProperty plotProperty;

    public PlotDataLayer(PlotData plotData) {
        super(plotData, new PlottingDataParameters());
        // The default property comes from the data's plot producer; on failure it is logged and
        // stays null.
        try {
            plotProperty = plotData.getPlotProducer().getDefaultPlotProperty();
        } catch (PlottingException e) {
            logger.error("No default plot property for " + plotData.getDataRefs(), e);
        }
    }

    public PlotData getPlotData() {
        return (PlotData) getRenderData();
    }

    public PlottingDataParameters getPlottingDataParameters() {
        return (PlottingDataParameters) getDataParameters();
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        // Null becomes "", so toString and callers can take the legend's length without a check.
        this.legend = (legend == null) ? "" : legend;
        getPlotData().layerChanged(this);
    }

    /** The property the data asked for (errors shown or not); the plotter adds the style. */
    public PlotProperty getPlotProperty() {
        return plotProperty;
    }

    public void setPlotProperty(PlotProperty plotProperty) {
        this.plotProperty = plotProperty;
        getPlotData().layerChanged(this);
    }

    public String toString() {
        String d = getDescription();
        // Falls back from legend to description to "Layer"; the layers list shows layers through
        // this text.
        return legend.length() > 0 ? legend : (d.length() > 0 ? d : "Layer");
    }
}
