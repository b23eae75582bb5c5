/*
 * Contract a Producer2D meets to appear in a plotter. It states the PlotType and default style it
 * needs and builds a Plot for given plotter and data settings. It also proposes default axis
 * ranges, the y one computed over a chosen x range.
 */
package janus.view.plot;

import janus.math.units.ValueRange;
import janus.view.Producer2D;
import janus.view.RenderingDataParameters;
import janus.view.RenderingException;
import janus.view.RenderingViewer2DParameters;

/**
 * A producer of plots.
 */
public interface PlotProducer extends Producer2D {

    /** What the plotter must offer to show this producer. */
    PlotType getPlotTypeNeeded() throws PlottingException;

    PlotProperty getDefaultPlotProperty() throws PlottingException;

    /**
     * Returns geometry only; painting happens later when the Plot's accept is called with a
     * PlotsDrawer.
     */
    Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams)
        throws PlottingException;

    /** The x range to show by default. */
    ValueRange getAutomaticXRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams)
        throws PlottingException;

    /** The y range to show by default over xRange. */
    ValueRange getAutomaticYRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams,
        ValueRange xRange) throws PlottingException;

    /** Range of the values over xRange. */
    ValueRange getYRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams,
        ValueRange xRange) throws RenderingException;
}
