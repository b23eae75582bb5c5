/*
 * Keeps the legends users typed, per refs, and falls back to the refs' short string when none was
 * typed. Every set or clear notifies the change listeners, so the views sharing it can refresh.
 */
package janus.gui.module.mframe;

import janus.db.AbsoluteRefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The legends of the data of a Renderer: the one the user typed, or the automatic one (the
 * data's short refs). Shared by the Renderer's plot and table views.
 */
public class TabbedComponentStringsManager {

    /** AbsoluteRefs -> String */
    private final Map manualLegends = new HashMap();

    /**
     * Each listener is notified after every call to setManualLegendForData.
     */
    private final List listeners = new ArrayList();

    public boolean isManualLegend(AbsoluteRefs refs) {
        return manualLegends.containsKey(refs);
    }

    /** The typed legend, or the automatic one when there is none. */
    public String getManualLegendForData(AbsoluteRefs refs) {
        String s = (String) manualLegends.get(refs);
        return s != null ? s : getAutomaticLegend(refs);
    }

    /** A null legend goes back to the automatic one. */
    public void setManualLegendForData(AbsoluteRefs refs, String legend) {
        // Clearing removes the entry, so isManualLegend becomes false again.
        if (legend == null) {
            manualLegends.remove(refs);
        } else {
            manualLegends.put(refs, legend);
        }
        // Listeners are notified even when the legend did not change, and iterate over a copy of
        // the list so they may add or remove listeners meanwhile.
        ChangeEvent e = new ChangeEvent(this);
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((ChangeListener) it.next()).stateChanged(e);
        }
    }

    public String getLegendForData(AbsoluteRefs refs) {
        // Same result as getManualLegendForData: the typed legend, else the automatic one.
        return getManualLegendForData(refs);
    }

    public String getAutomaticLegend(AbsoluteRefs refs) {
        // Null refs give an empty legend.
        return refs == null ? "" : refs.toShortString();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
