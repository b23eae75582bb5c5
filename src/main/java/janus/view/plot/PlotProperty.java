/*
 * Abstract display style that can be serialized and cloned; accept calls the LegendDrawer method
 * matching the concrete subclass.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.LegendDrawer;

import java.io.Serializable;

/**
 * Default display style of a plot.
 */
public abstract class PlotProperty implements Serializable, Cloneable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Calls the legend drawer's callback for this kind of property. */
    public abstract void accept(LegendDrawer drawer);

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; wrapping in InternalError
            // keeps clone free of checked exceptions while Object.clone makes the field-by-field
            // copy.
            throw new InternalError(e.toString());
        }
    }
}
