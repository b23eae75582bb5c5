/*
 * Describes one plot axis as five child settings: the axis line, major and minor tics, and major
 * and minor grid lines. Each child is created with this object as its parent, and each stores its
 * values under its own key suffix. Loading, storing and copying all pass through the same five
 * children in the same order, so a persisted axis always carries the same key set. A stroke set to
 * null is the only way the code hides a line or grid.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * One axis of the plotter: its line (a null stroke hides the axis with its tics and labels), major
 * and minor tics, and major and minor grid lines (a null stroke hides a grid).
 */
public class AxisSettings extends AbstractSettings {

    private LineSettings line;

    private TicsSettings majorTics;

    private TicsSettings minorTics;

    private LineSettings majorGrid;

    private LineSettings minorGrid;

    public AxisSettings(AbstractSettings parentSettings, String settingsName) {
        super(parentSettings, settingsName);
        line = new LineSettings(this, "line");
        majorTics = new TicsSettings(this, "majorTics");
        minorTics = new TicsSettings(this, "minorTics");
        // The minor tic size is derived from the major tics default before anything is loaded, so
        // minor tics start at half the size of major ones.
        minorTics.setSize(majorTics.getSize() / 2);
        majorGrid = new LineSettings(this, "majorGrid");
        majorGrid.setColor(Color.lightGray);
        majorGrid.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
            new float[] { 2f, 2f }, 0f));
        minorGrid = new LineSettings(this, "minorGrid");
        // The minor grid starts hidden, while the major grid is drawn.
        minorGrid.setStroke(null);
    }

    /**
     * Each child is rebuilt with this copy as its parent, so later edits on the copy leave the
     * source axis unchanged.
     */
    public AxisSettings(AbstractSettings parentSettings, AxisSettings toCopy) {
        super(parentSettings, toCopy);
        line = new LineSettings(this, toCopy.line);
        majorTics = new TicsSettings(this, toCopy.majorTics);
        minorTics = new TicsSettings(this, toCopy.minorTics);
        majorGrid = new LineSettings(this, toCopy.majorGrid);
        minorGrid = new LineSettings(this, toCopy.minorGrid);
    }

    public void initializeFromSettings(String prefix) {
        // Child keys are built by appending to the prefix, so the prefix must end with a dot. For
        // example, "x." gives "x.line.", but "x" would give "xline.".
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        line.initializeFromSettings(prefix + "line.");
        majorTics.initializeFromSettings(prefix + "majorTics.");
        minorTics.initializeFromSettings(prefix + "minorTics.");
        majorGrid.initializeFromSettings(prefix + "majorGrid.");
        minorGrid.initializeFromSettings(prefix + "minorGrid.");
    }

    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        line.storeSettings(prefix + "line.");
        majorTics.storeSettings(prefix + "majorTics.");
        minorTics.storeSettings(prefix + "minorTics.");
        majorGrid.storeSettings(prefix + "majorGrid.");
        minorGrid.storeSettings(prefix + "minorGrid.");
    }

    /** Hides the axis (no line, so no tics nor labels) and its grids. */
    public void DEVELmask() {
        // Tic settings are left as they are, so restoring the line stroke brings the tics back.
        line.setStroke(null);
        majorGrid.setStroke(null);
        minorGrid.setStroke(null);
    }

    public LineSettings getLine() {
        return line;
    }

    public TicsSettings getMajorTics() {
        return majorTics;
    }

    public TicsSettings getMinorTics() {
        return minorTics;
    }

    public LineSettings getMajorGrid() {
        return majorGrid;
    }

    public LineSettings getMinorGrid() {
        return minorGrid;
    }
}
