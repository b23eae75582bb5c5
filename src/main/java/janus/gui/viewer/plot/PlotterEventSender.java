/*
 * Broadcasts plotter changes to every registered PlotterListener. Each fire method wraps its
 * argument in a PlotterEvent that carries its own integer type code and the plotter as source, and
 * boolean states are boxed before sending.
 */
package janus.gui.viewer.plot;

import janus.data.Variable;
import janus.events.JanusEventSender;
import janus.math.units.ValueRange;
import janus.tools.Java14Helper;
import janus.view.plot.ScaleType;

import java.util.Iterator;

/**
 * Plotter event sender
 */

public class PlotterEventSender extends JanusEventSender {
	public PlotterEventSender(Plotter plotter) {
		super(plotter);
	}
	private void fireEvent(PlotterEvent e) {
		// Listeners are called in iteration order while this object's lock is held; fireEvent
		// returns only after every listener has handled the event.
		synchronized (this) {
			Iterator it = listeners.iterator();
			while (it.hasNext())
				((PlotterListener)it.next()).onPlotterEvent(e);
		}
	}
	public void firePlotDataAdded(PlotData addedPlotData) {
		fireEvent(new PlotterEvent(source, 6, addedPlotData));
	}
	public void firePlotDataChanged(PlotData plotDataUpdated) {
		fireEvent(new PlotterEvent(source, 10, plotDataUpdated));
	}
	public void firePlotDataRemoved(PlotData removedPlotData) {
		fireEvent(new PlotterEvent(source, 7, removedPlotData));
	}
	public void fireShowNegativeXValuesWarning(boolean newState) {
		fireEvent(new PlotterEvent(source, 11, Java14Helper.Boolean_valueOf(newState)));
	}
	public void fireShowNegativeYValuesWarning(boolean newState) {
		fireEvent(new PlotterEvent(source, 12, Java14Helper.Boolean_valueOf(newState)));
	}
	public void fireSizeChanged() {
		// A size change carries no payload, so listeners receive null.
		fireEvent(new PlotterEvent(source, 8, null));
	}
	public void fireSqrtModeChanged(boolean newMode) {
		fireEvent(new PlotterEvent(source, 5, Java14Helper.Boolean_valueOf(newMode)));
	}
	public void fireXAxisVariableChanged(Variable newXAxisVariable) {
		fireEvent(new PlotterEvent(source, 9, newXAxisVariable));
	}
	public void fireXRangeChanged(ValueRange newRange) {
		fireEvent(new PlotterEvent(source, 3, newRange));
	}
	public void fireXScaleTypeChanged(ScaleType newType) {
		fireEvent(new PlotterEvent(source, 1, newType));
	}
	public void fireYRangeChanged(ValueRange newRange) {
		fireEvent(new PlotterEvent(source, 4, newRange));
	}
	public void fireYScaleTypeChanged(ScaleType newType) {
		fireEvent(new PlotterEvent(source, 2, newType));
	}
}
