package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

import java.awt.Color;

/**
 * Stores settings about tics
 */
public class TicsSettings extends AbstractSettings {

    /**
     * Tics type : none
     */
    public static final int TICS_TYPE_NONE = 0;

    /**
     * Tics type : inside
     */
    public static final int TICS_TYPE_INSIDE = 1;

    /**
     * Tics type : outside
     */
    public static final int TICS_TYPE_OUTSIDE = 2;

    /**
     * Tics type : cross
     */
    public static final int TICS_TYPE_CROSS = 3;

    /**
     * Tics type : inside 2/3 outside 1/3
     */
    public static final int TICS_TYPE_2_THIRD_INSIDE = 4;

    /**
     * The type of tics
     */
    private int type;

    /**
     * The tics color
     */
    private Color color;

    /**
     * The size of tics
     */
    private int size;

    /**
     * Tics label settings
     */
    private TextBoxSettings label;

    /**
     * Whether tics are displayed on both sides
     */
    private boolean twoSides;

    /**
     * Tics labels spacing
     */
    private int labelsSpacing;

    /**
     * Constructor
     *
     * @param propertiesPrefix
     *            a prefix used for Janus properties
     * @param parentSettings
     *            the parent class which encapsulates this object
     */
    public TicsSettings(AbstractSettings parentSettings, String propertiesPrefix) {
        // Defaults: cross tics, black, size 10, labels spacing 2. twoSides keeps the Java default,
        // false.
        super(parentSettings, propertiesPrefix);
        type = TICS_TYPE_CROSS;
        color = Color.black;
        size = 10;
        // "tics" is only the label's local prefix. Its properties are stored under the prefix
        // passed to initializeFromSettings plus "label.".
        label = new TextBoxSettings(this, "tics");
        labelsSpacing = 2;
    }

    /**
     * Copy constructor
     *
     * @param parentSettings
     *            parent settings
     * @param toCopy
     *            settings to be copied
     */
    public TicsSettings(AbstractSettings parentSettings, TicsSettings toCopy) {
        super(parentSettings, toCopy);

        type = toCopy.type;
        // Color(int) ignores the alpha byte of getRGB, so the copied color is always opaque.
        color = new Color(toCopy.color.getRGB());
        size = toCopy.size;
        // The label is rebuilt with this object as parent, not the parent of the copied label.
        label = new TextBoxSettings(this, toCopy.label);
        twoSides = toCopy.twoSides;
        labelsSpacing = toCopy.labelsSpacing;
    }

    /**
     *
     * Initializes settings from Janus properties
     * 
     * @param prefix
     *            prefix used to read properties
     *
     * @see AbstractSettings#initializeFromSettings(String)
     */
    public void initializeFromSettings(String prefix) {
        // Property names are the prefix plus a plain suffix, so the prefix must end with a dot.
        // For example, "plotter.main.xtics." gives "plotter.main.xtics.type".
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // Type, size and spacing are read with no range check. Expected type values are the
        // TICS_TYPE_ constants, 0 to 4.
        type = Settings.getInt(prefix + "type");
        color = Settings.getColor(prefix + "color");
        size = Settings.getInt(prefix + "size");
        // The label reads under its own sub-prefix, so its keys cannot clash with those of the
        // tics.
        label.initializeFromSettings(prefix + "label.");
        twoSides = Settings.getBoolean(prefix + "twoSides");
        labelsSpacing = Settings.getInt(prefix + "labelsSpacing");
    }

    /**
     *
     * Stores settings into Janus properties
     *
     * @param prefix
     *            prefix used to store properties
     * @see AbstractSettings#storeSettings(String)
     */
    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        Settings.setInt(prefix + "type", type);
        Settings.setColor(prefix + "color", color);
        Settings.setInt(prefix + "size", size);
        // Uses the same "label." segment as initializeFromSettings, so the label can be read back.
        label.storeSettings(prefix + "label.");
        Settings.setBoolean(prefix + "twoSides", twoSides);
        Settings.setInt(prefix + "labelsSpacing", labelsSpacing);
    }

    /**
     * Returns the color.
     *
     * @return the color.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Sets the color.
     *
     * @param color
     *            the new color
     */
    public void setColor(Color color) {
        this.color = color;
        // Fired on every call, even when the color is unchanged.
        firePropertyChange("color", color);
    }

    /**
     * Returns the type.
     *
     * @return the type.
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type
     *            the new type
     */
    public void setType(int type) {
        this.type = type;
        // Fired on every call, with no check that the type is one of the TICS_TYPE_ constants.
        firePropertyChange("type", type);
    }

    /**
     * Returns the size.
     *
     * @return the size.
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the size.
     *
     * @param size
     *            the new size
     */
    public void setSize(int size) {
        this.size = size;
        firePropertyChange("size", size);
    }

    /**
     * Returns the label box settings.
     *
     * @return the label box settings.
     */
    public TextBoxSettings getLabel() {
        return label;
    }

    /**
     * Sets the label box settings.
     *
     * @param label
     *            the new label box settings
     */
    public void setLabel(TextBoxSettings label) {
        this.label = label;
        // The box is replaced and the event is fired with the new box as its value.
        firePropertyChange("label", label);
    }

    /**
     * Returns <code>true</code> if tics are displayed on both sides.
     * 
     * @return <code>true</code> if tics are displayed on both sides.
     */
    public boolean isTwoSides() {
        return twoSides;
    }

    /**
     * Sets if tics are displayed on both sides.
     *
     * @param twoSides
     *            <code>true</code> to display tics on both sides.
     */
    public void setTwoSides(boolean twoSides) {
        this.twoSides = twoSides;
        firePropertyChange("twoSides", twoSides);
    }

    /**
     * Returns the labels spacing.
     * 
     * @return the labels spacing.
     */
    public int getLabelsSpacing() {
        return labelsSpacing;
    }

    /**
     * Sets the labels spacing.
     *
     * @param labelsSpacing
     *            the new labels spacing.
     */
    public void setLabelsSpacing(int labelsSpacing) {
        this.labelsSpacing = labelsSpacing;
        firePropertyChange("labelsSpacing", labelsSpacing);
    }
}
