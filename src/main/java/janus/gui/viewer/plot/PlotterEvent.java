/*
 * Immutable event describing one change of a Plotter: an int type code plus an optional message
 * whose kind depends on the type, as listed in the class comment.
 */
package janus.gui.viewer.plot;

import java.util.EventObject;

/**
 * A change of a Plotter. Types: 1/2 X/Y ScaleType, 3/4 X/Y ValueRange, 5 sqrt mode (Boolean),
 * 6 PlotData added, 7 PlotData removed, 8 size changed (null), 9 X-axis Variable, 10 PlotData
 * changed, 11/12 negative X/Y values warning (Boolean).
 */
public class PlotterEvent extends EventObject {

    /**
     * Type code from 1 to 12; nothing here checks the range.
     */
    private final int type;

    /**
     * Null for size changes (type 8); a Boolean for the sqrt and warning types.
     */
    private final Object message;

    public PlotterEvent(Object source, int type, Object message) {
        super(source);
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    public String toString() {
        return "PlotterEvent[type=" + type + ", message=" + message + "]";
    }
}
