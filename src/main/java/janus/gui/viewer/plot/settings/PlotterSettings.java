package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

/**
 * A class for plotters settings
 */
public class PlotterSettings extends AbstractSettings {
    /**
     * Plotter name
     */
    private String name;

    /**
     * Plotter key
     */
    private String key;

    /**
     * Plotter scheme settings
     */
    private PlotterScheme scheme;

    /**
     * Plotter strings settings
     */
    private PlotterStrings strings;

    /**
     * Plots properties scheme settings
     */
    private PlotsPropertiesScheme plotsPropertiesScheme;

    /**
     * Constructor
     */
    public PlotterSettings() {
        // Top of the settings tree: no parent, and "settings" as its local prefix.
        super(null, "settings");
        // Name and key start as the same string, built from the class name and the hex hash code,
        // e.g. "janus.gui.viewer.plot.settings.PlotterSettings@1b6d3586", until
        // initializeFromSettings or setNameAndKey replaces them.
        this.name = getClass().getName() + "@" + Integer.toHexString(hashCode());
        this.key = getClass().getName() + "@" + Integer.toHexString(hashCode());
        // Both children get this object as their parent.
        this.strings = new PlotterStrings(this);
        this.scheme = new PlotterScheme(this);
        plotsPropertiesScheme = new PlotsPropertiesScheme();
    }

    /**
     * Copy constructor
     */
    public PlotterSettings(PlotterSettings toCopy) {
        // A copy is its own tree root, like the original.
        super(null, "settings");
        // Name and key are shared with the source; each part below is rebuilt through its copy
        // constructor with this object as parent.
        this.name = toCopy.name;
        this.key = toCopy.key;
        this.strings = new PlotterStrings(this, toCopy.strings);
        this.scheme = new PlotterScheme(this, toCopy.scheme);
        plotsPropertiesScheme = new PlotsPropertiesScheme(toCopy.plotsPropertiesScheme);
    }

    /**
     * Initializes settings from Janus properties
     *
     * @param settingsKey
     *            the unique string used to find associated properties
     */
    public void initializeFromSettings(String settingsKey) {
        // The key becomes one segment of every property name, so it must be non-empty and must not
        // hold a dot. For example, key "main" gives "plotter.main.name" and the prefix
        // "plotter.main.scheme.". A rejected key throws before any field is changed.
        if (settingsKey == null || settingsKey.length() <= 0 || settingsKey.indexOf('.') >= 0) {
            throw new IllegalArgumentException("settingsKey should not be null or empty or containing '.'");
        }

        // The key is taken from the argument, but the name is read from the stored properties.
        this.key = settingsKey;
        this.name = Settings.getString("plotter." + settingsKey + ".name");
        scheme.initializeFromSettings("plotter." + settingsKey + ".scheme.");
        strings.initializeFromSettings("plotter." + settingsKey + ".strings.");
        plotsPropertiesScheme.initializeFromSettings("plotter." + settingsKey + ".plotsproperties.");
    }

    /**
     * Stores settings into Janus properties
     *
     * @param settingsKey
     *            the unique string used to create associated properties
     */
    public void storeSettings(String settingsKey) {
        // Same key rule as initializeFromSettings, so that a stored plotter can be read back under
        // the same key. The key field is left unchanged here.
        if (settingsKey == null || settingsKey.length() <= 0 || settingsKey.indexOf('.') >= 0) {
            throw new IllegalArgumentException("settingsKey should not be null or empty or containing '.'");
        }

        // These are the same property names, in the same order, that initializeFromSettings reads.
        Settings.setString("plotter." + settingsKey + ".name", name);
        scheme.storeSettings("plotter." + settingsKey + ".scheme.");
        strings.storeSettings("plotter." + settingsKey + ".strings.");
        plotsPropertiesScheme.storeSettings("plotter." + settingsKey + ".plotsproperties.");
    }

    /**
     * Returns plotter name
     *
     * @return plotter name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns plotter key
     *
     * @return plotter key
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the plotter name and key
     *
     * @param name
     * @param key
     */
    public void setNameAndKey(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Returns the plotter scheme settings
     *
     * @return plotter scheme settings
     */
    public PlotterScheme getScheme() {
        return scheme;
    }

    /**
     * Sets the plotter scheme
     *
     * @param scheme
     *            the new plotter scheme
     */
    public void setScheme(PlotterScheme scheme) {
        this.scheme = scheme;
    }

    /**
     * Returns plotter strings settings
     *
     * @return plotter strings
     */
    public PlotterStrings getStrings() {
        return strings;
    }

    /**
     * Sets plotter strings
     *
     * @param strings
     *            the new plotter strings
     */
    public void setStrings(PlotterStrings strings) {
        this.strings = strings;
    }

    public PlotsPropertiesScheme getPlotsPropertiesScheme() {
        return plotsPropertiesScheme;
    }

    public void setPlotsPropertiesScheme(final PlotsPropertiesScheme plotsPropertiesScheme) {
        this.plotsPropertiesScheme = plotsPropertiesScheme;
    }
}
