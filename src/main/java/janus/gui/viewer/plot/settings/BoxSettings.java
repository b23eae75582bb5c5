/*
 * Holds the defaults and the persistence for a rectangular box made of margins, background and
 * border. The defaults depend on the box's settings name: "plotAreaBox", "legendBox" and "pageBox"
 * each get particular values, and any other name gets a borderless, unfilled box. Subclasses such
 * as the legend box inherit these defaults only when they pass one of those names. Loading and
 * storing go through the three children under prefix-based keys.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;

/**
 * A rectangular box of the plotter: its margins, background and border. A border with a null
 * stroke is not drawn; by default only the plot area and legend boxes have one.
 */
public class BoxSettings extends AbstractSettings {

    private MarginsSettings margins;

    private FillSettings background;

    private LineSettings border;

    public BoxSettings(AbstractSettings parentSettings, String settingsName) {
        super(parentSettings, settingsName);
        margins = new MarginsSettings(this, "margins");
        background = new FillSettings(this, "background");
        border = new LineSettings(this, "border");
        // Every box except the plot area and the legend loses its border.
        if (!"plotAreaBox".equals(settingsName) && !"legendBox".equals(settingsName)) {
            border.setStroke(null);
        }
        // The plot area box gets zero margins on every side, and the legend box gets 4 on every
        // side. Other names keep the MarginsSettings defaults.
        if ("plotAreaBox".equals(settingsName)) {
            margins.setTop(0);
            margins.setBottom(0);
            margins.setLeft(0);
            margins.setRight(0);
        }
        if ("legendBox".equals(settingsName)) {
            margins.setTop(4);
            margins.setBottom(4);
            margins.setLeft(4);
            margins.setRight(4);
        }
        // Only the page, plot area and legend boxes keep the default white fill. Every other box
        // is left transparent.
        if (!"pageBox".equals(settingsName) && !"plotAreaBox".equals(settingsName)
            && !"legendBox".equals(settingsName)) {
            background.setFilled(false);
        }
    }

    /**
     * The copy takes only the three children, each reparented to this copy. The name-based
     * defaults are not applied again.
     */
    public BoxSettings(AbstractSettings parentSettings, BoxSettings toCopy) {
        super(parentSettings, toCopy);
        margins = new MarginsSettings(this, toCopy.margins);
        background = new FillSettings(this, toCopy.background);
        border = new LineSettings(this, toCopy.border);
    }

    public void initializeFromSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // Keys are built as the prefix plus the child name. For example, "p.legendBox." gives
        // "p.legendBox.margins.".
        margins.initializeFromSettings(prefix + "margins.");
        background.initializeFromSettings(prefix + "background.");
        border.initializeFromSettings(prefix + "border.");
    }

    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        margins.storeSettings(prefix + "margins.");
        background.storeSettings(prefix + "background.");
        border.storeSettings(prefix + "border.");
    }

    public MarginsSettings getMargins() {
        return margins;
    }

    public FillSettings getBackground() {
        return background;
    }

    public LineSettings getBorder() {
        return border;
    }
}
