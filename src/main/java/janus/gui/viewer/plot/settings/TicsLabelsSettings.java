package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

/**
 * Settings for tics labels
 */
public class TicsLabelsSettings extends AbstractSettings {

    /**
     * Unit is displayed next to the axis name
     */
    public static final int DISPLAY_UNIT_AXIS = 1;

    /**
     * Unit is displayed next to each tics labels
     */
    public static final int DISPLAY_UNIT_TICS = 2;

    /**
     * Unit is displayed without prefix
     */
    public static final int UNIT_NO_PREFIX = 1;

    /**
     * Unit is displayed with the smallest prefix
     */
    public static final int UNIT_SMALLEST_PREFIX = 2;

    /**
     * Unit is displayed with the greatest prefix
     */
    public static final int UNIT_GREATEST_PREFIX = 3;

    /**
     * Unit is displayed with the prefix which provides values in the interval
     * [1 ... 1000]
     */
    public static final int UNIT_BEST_PREFIX = 4;

    /**
     * Tics labels pattern
     */
    private String pattern;

    /**
     * Default pattern
     */
    public static String DEFAULT_PATTERN = "#0.#####;0.#####E0";

    /**
     * Tics labels unit display type
     */
    private int displayUnit;

    /**
     * Tics labels unit prefix
     */
    private int unitPrefix;

    /**
     * Constructor
     *
     * @param parentSettings
     *            parent settings
     * @param propertiesPrefix
     *            a prefix used for Janus properties
     */
    public TicsLabelsSettings(AbstractSettings parentSettings, String propertiesPrefix) {
        // Defaults: DEFAULT_PATTERN, unit shown next to the axis name, greatest unit prefix.
        super(parentSettings, propertiesPrefix);
        pattern = DEFAULT_PATTERN;
        displayUnit = DISPLAY_UNIT_AXIS;
        unitPrefix = UNIT_GREATEST_PREFIX;
    }

    /**
     * Copy constructor
     *
     * @param parentSettings
     *            parent settings
     * @param toCopy
     *            settings to be copied
     */
    public TicsLabelsSettings(AbstractSettings parentSettings, TicsLabelsSettings toCopy) {
        super(parentSettings, toCopy);
        pattern = toCopy.pattern;
        displayUnit = toCopy.displayUnit;
        unitPrefix = toCopy.unitPrefix;
    }

    /**
     * Initializes settings from Janus properties
     *
     * @param prefix
     *            the prefix used for properties
     * @see AbstractSettings#initializeFromSettings(String)
     */
    public void initializeFromSettings(String prefix) {
        // Property names are the prefix plus a plain suffix, so the prefix must end with a dot.
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        pattern = Settings.getString(prefix + "pattern");
        // A missing or blank stored pattern, e.g. "   ", falls back to DEFAULT_PATTERN, so the
        // pattern is never left empty after loading.
        if (pattern == null || pattern.trim().length() == 0) {
            pattern = DEFAULT_PATTERN;
        }
        // Read without a range check. Expected values are the DISPLAY_UNIT_ and UNIT_ constants.
        displayUnit = Settings.getInt(prefix + "displayUnit");
        unitPrefix = Settings.getInt(prefix + "unitPrefix");
    }

    /**
     * Stores settings into Janus properties
     *
     * @param prefix
     *            the prefix used to store settings to properties
     */
    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // The pattern is written as it is, and a blank value is replaced by the default only on
        // the next load.
        Settings.setString(prefix + "pattern", pattern);
        Settings.setInt(prefix + "displayUnit", displayUnit);
        Settings.setInt(prefix + "unitPrefix", unitPrefix);
    }

    /**
     * Returns the tics labels pattern
     *
     * @return the tics labels pattern
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the tics pattern to be used
     *
     * @param newValue
     *            the new tics pattern
     */
    public void setPattern(String newValue) {
        String oldValue = pattern;
        pattern = newValue;
        // The comparison is null-safe: null to null fires nothing, while null to "0.0" or "0.0" to
        // null fires. An event is sent only when the value really changes.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            firePropertyChange("pattern", newValue);
        }
    }

    /**
     * Returns the axis unit prefix. This method is only used if a unit value
     * has been set for this axis
     *
     * @return the axis unit prefix
     */
    public int getUnitPrefix() {
        return unitPrefix;
    }

    /**
     * Sets the axis unit prefix. This method is only used if a unit value has
     * been set for this axis
     *
     * @param newValue
     *            the new unit prefix
     */
    public void setUnitPrefix(int newValue) {
        int oldValue = unitPrefix;
        unitPrefix = newValue;
        // The event fires only on an actual change, so setting the same prefix twice sends one
        // event.
        if (newValue != oldValue) {
            firePropertyChange("unitPrefix", newValue);
        }
    }

    /**
     * Returns the axis unit display type. This method is only used if a unit
     * value has been set for this axis
     *
     * @return the axis unit display type
     */
    public int getDisplayUnit() {
        return displayUnit;
    }

    /**
     * Sets the axis unit display type. This method is only used if a unit value
     * has been set for this axis
     *
     * @param newValue
     *            the new unit display type
     */
    public void setDisplayUnit(int newValue) {
        int oldValue = displayUnit;
        displayUnit = newValue;
        // The event fires only on an actual change.
        if (newValue != oldValue) {
            firePropertyChange("displayUnit", newValue);
        }
    }
}
