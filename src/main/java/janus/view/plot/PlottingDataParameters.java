/*
 * Per-data settings for plotters with no fields of its own; newInstance goes through the copy
 * constructor so copies keep this subclass type.
 */
package janus.view.plot;

import janus.view.RenderingDataParameters;

/**
 * Settings of one data in a plotter.
 */
public class PlottingDataParameters extends RenderingDataParameters {

    public static final long serialVersionUID = 5350643909130537284L;

    public PlottingDataParameters() {
        super();
    }

    public PlottingDataParameters(PlottingDataParameters toCopy) {
        super(toCopy);
    }

    public RenderingDataParameters newInstance() {
        return new PlottingDataParameters(this);
    }
}
