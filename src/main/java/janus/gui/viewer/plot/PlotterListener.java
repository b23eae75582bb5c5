/*
 * Single callback that receives each PlotterEvent a Plotter reports.
 */
package janus.gui.viewer.plot;

/** Told of the changes of a Plotter (see PlotterEvent for the types). */
public interface PlotterListener {
    void onPlotterEvent(PlotterEvent e);
}
