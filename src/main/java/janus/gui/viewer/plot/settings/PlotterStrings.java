package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.gui.viewer.common.settings.TextSettings;

/**
 *This class contains all strings used by a plot
 */
public class PlotterStrings extends AbstractSettings {

    /**
     * The title of the plot
     */
    private TextSettings title;

    /**
     * X axis name label
     */
    private TextSettings xAxisLabel;

    /**
     * Y axis name label
     */
    private TextSettings yAxisLabel;

    /**
     * Legend of the plot
     */
    private LegendSettings legend;

    /**
     * X axis tics labels
     */
    private TicsLabelsSettings xAxisTicsLabels;

    /**
     * Y axis tics labels
     */
    private TicsLabelsSettings yAxisTicsLabels;

    /**
     * Constructs an empty {@link PlotterStrings}
     *
     * @param parentPlotterSettings
     *            the parent plotter settings
     */
    public PlotterStrings(PlotterSettings parentPlotterSettings) {
        // Builds each child with its default values and this object as parent.
        super(parentPlotterSettings, "strings");

        // The local names given here match the property segments used in initializeFromSettings
        // and storeSettings.
        title = new TextSettings(this, "title");
        xAxisLabel = new TextSettings(this, "xAxisLabel");
        yAxisLabel = new TextSettings(this, "yAxisLabel");
        legend = new LegendSettings(this, "legend");
        xAxisTicsLabels = new TicsLabelsSettings(this, "xAxisTicsLabels");
        yAxisTicsLabels = new TicsLabelsSettings(this, "yAxisTicsLabels");
    }

    /**
     * Copy constructor
     *
     * @param parentPlotterSettings
     *            the parent plotter settings
     * @param toCopy
     *            the plotter strings to be copied
     */
    public PlotterStrings(PlotterSettings parentPlotterSettings, PlotterStrings toCopy) {
        // Each child is rebuilt from its counterpart through its own copy constructor. Its parent
        // is this object, not the parent of the copied child.
        super(parentPlotterSettings, "strings");

        title = new TextSettings(this, toCopy.title);
        xAxisLabel = new TextSettings(this, toCopy.xAxisLabel);
        yAxisLabel = new TextSettings(this, toCopy.yAxisLabel);
        legend = new LegendSettings(this, toCopy.legend);
        xAxisTicsLabels = new TicsLabelsSettings(this, toCopy.xAxisTicsLabels);
        yAxisTicsLabels = new TicsLabelsSettings(this, toCopy.yAxisTicsLabels);
    }

    /**
     * Initializes settings from Janus properties
     *
     * @param prefix
     * @see AbstractSettings#initializeFromSettings(String)
     */
    public void initializeFromSettings(String prefix) {
        // Child prefixes are made by plain concatenation, so the prefix must already end with a
        // dot. For example, "plotter.main.strings." gives "plotter.main.strings.title.". A null
        // prefix throws NullPointerException here.
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }

        // Each child reads under its own sub-prefix. The segment names must stay equal to those in
        // storeSettings, or stored values are not found again.
        title.initializeFromSettings(prefix + "title.");
        xAxisLabel.initializeFromSettings(prefix + "xAxisLabel.");
        yAxisLabel.initializeFromSettings(prefix + "yAxisLabel.");
        legend.initializeFromSettings(prefix + "legend.");
        xAxisTicsLabels.initializeFromSettings(prefix + "xAxisTicsLabels.");
        yAxisTicsLabels.initializeFromSettings(prefix + "yAxisTicsLabels.");
    }

    /**
     * Stores settings into Janus properties
     *
     * @param prefix
     * @see AbstractSettings#storeSettings(String)
     */
    public void storeSettings(String prefix) {
        // Same prefix rule and child segments as initializeFromSettings.
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }

        title.storeSettings(prefix + "title.");
        xAxisLabel.storeSettings(prefix + "xAxisLabel.");
        yAxisLabel.storeSettings(prefix + "yAxisLabel.");
        legend.storeSettings(prefix + "legend.");
        xAxisTicsLabels.storeSettings(prefix + "xAxisTicsLabels.");
        yAxisTicsLabels.storeSettings(prefix + "yAxisTicsLabels.");
    }

    /**
     * Returns the text settings of the plot title
     *
     * @return the text settings of the plot title
     */
    public TextSettings getTitle() {
        return title;
    }

    /**
     * Sets the text settings of the plot title
     *
     * @param newTitle
     *            the new title
     */
    public void setTitle(TextSettings newTitle) {
        // The child is replaced without firing a property change.
        title = newTitle;
    }

    /**
     * Returns the text settings of the X axis name
     *
     * @return the text settings settings of the X axis name
     */
    public TextSettings getXAxisLabel() {
        return xAxisLabel;
    }

    /**
     * Sets the settings of the X axis name
     *
     * @param newXAxisLabel
     *            the new X axis label
     */
    public void setXAxisLabel(TextSettings newXAxisLabel) {
        xAxisLabel = newXAxisLabel;
    }

    /**
     * Returns the text settings of the Y axis name
     *
     * @return the settings of the y axis name
     */
    public TextSettings getYAxisLabel() {
        return yAxisLabel;
    }

    /**
     * Sets the settings of the Y axis name
     *
     * @param newYAxisLabel
     *            the new y axis label
     */
    public void setYAxisLabel(TextSettings newYAxisLabel) {
        yAxisLabel = newYAxisLabel;
    }

    /**
     * Returns the settings of the legend
     *
     * @return the settings of the legend
     */
    public LegendSettings getLegend() {
        return legend;
    }

    /**
     * Sets the settings of the legend
     *
     * @param newLegend
     *            the new settings of the legend
     */
    public void setLegend(LegendSettings newLegend) {
        // The legend is replaced without firing a property change.
        legend = newLegend;
    }

    /**
     * Returns the settings of the X axis tics labels
     *
     * @return the settings of the X axis tics labels
     */
    public TicsLabelsSettings getXAxisTicsLabels() {
        return xAxisTicsLabels;
    }

    /**
     * Sets the settings of the X axis tics labels
     *
     * @param axisTicsLabels
     *            the settings of the X axis tics labels
     */
    public void setXAxisTicsLabels(TicsLabelsSettings axisTicsLabels) {
        // The tics labels are replaced without firing a property change.
        xAxisTicsLabels = axisTicsLabels;
    }

    /**
     * Returns the settings of the Y axis tics labels
     *
     * @return the settings of the Y axis tics labels
     */
    public TicsLabelsSettings getYAxisTicsLabels() {
        return yAxisTicsLabels;
    }

    /**
     * Sets the settings of the Y axis tics labels
     *
     * @param axisTicsLabels
     *            the settings of the Y axis tics labels
     */
    public void setYAxisTicsLabels(TicsLabelsSettings axisTicsLabels) {
        yAxisTicsLabels = axisTicsLabels;
    }
}
