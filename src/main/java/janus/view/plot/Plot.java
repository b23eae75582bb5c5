/*
 * Base type of computed plot geometry; each subclass implements accept by calling the PlotsDrawer
 * method meant for it, as PonctualPlot and RaysPlot do.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.PlotsDrawer;

import java.io.Serializable;

/**
 * A computed plot: device-independent geometry that a PlotsDrawer paints.
 */
public abstract class Plot implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Calls the drawer's callback for this kind of plot. */
    public abstract void accept(PlotsDrawer drawer);
}
