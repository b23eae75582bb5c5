package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

import java.awt.Color;
import java.awt.Font;

/**
 * A class that stores settings for a text box
 */
public class TextBoxSettings extends BoxSettings {
    /**
     * Left alignment
     */
    public static final int ALIGNMENT_LEFT = 1;

    /**
     * Center horizontal alignment
     */
    public static final int ALIGNMENT_CENTER = 2;

    /**
     * Right horizontal alignment
     */
    public static final int ALIGNMENT_RIGHT = 3;

    /**
     * No rotation
     */
    public static final int ORIENTATION_0DEG = 0;

    /**
     * 90° clockwise rotation
     */
    public static final int ORIENTATION_90DEG_CW = 1;

    /**
     * 90° counter clockwise rotation
     */
    public static final int ORIENTATION_90DEG_CCW = 2;

    /**
     * Top - bottom orientation
     */
    public static final int ORIENTATION_VERTICAL = 3;

    /**
     * Box visibility
     */
    private boolean visible;

    /**
     * The text color, values are described in {@link Color}
     */
    private Color textColor;

    /**
     * Font to use
     */
    private Font font;

    /**
     * Text alignment
     */
    private int alignment;

    /**
     * text orientation
     */
    private int orientation;

    /**
     * Constructs an empty {@link TextBoxSettings}
     *
     * @param parentSettings
     *            parent settings
     * @param propertiesPrefix
     *            a local prefix used to create the properties names if
     *            necessary
     */
    public TextBoxSettings(AbstractSettings parentSettings, String propertiesPrefix) {
        // Defaults: visible, default font, black text, centered, not rotated.
        super(parentSettings, propertiesPrefix);

        visible = true;
        font = new Font(null);
        textColor = Color.black;
        alignment = ALIGNMENT_CENTER;
        orientation = ORIENTATION_0DEG;
    }

    /**
     * Constructs a {@link TextBoxSettings} as a copy of another one
     *
     * @param parentSettings
     *            parent settings
     * @param toCopy
     *            settings to be copied
     */
    public TextBoxSettings(AbstractSettings parentSettings, TextBoxSettings toCopy) {
        super(parentSettings, toCopy);

        visible = toCopy.visible;
        // Only name, style and size are carried over. Any other attribute of the source font is
        // not kept in the copy.
        font = new Font(toCopy.font.getName(), toCopy.font.getStyle(), toCopy.font.getSize());
        // Color(int) ignores the alpha byte of getRGB, so the copied color is always opaque.
        textColor = new Color(toCopy.textColor.getRGB());
        alignment = toCopy.alignment;
        orientation = toCopy.orientation;
    }

    /**
     * Initializes settings from Janus properties
     *
     * @param prefix
     *            prefix used to associate properties with settings
     */
    public void initializeFromSettings(String prefix) {
        // Property names are made by appending to the prefix, so it must end with a dot. For
        // example, "x.label." gives "x.label.visible".
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // The parent's properties are read under the same prefix, so the keys below share that
        // namespace with them.
        super.initializeFromSettings(prefix);
        visible = Settings.getBoolean(prefix + "visible");
        font = Settings.getFont(prefix + "font");
        textColor = Settings.getColor(prefix + "textColor");
        // The key is "alignement", both here and in storeSettings. Changing it on one side only
        // stops stored alignments from being read back.
        alignment = Settings.getInt(prefix + "alignement");
        // Alignment and orientation are read as plain ints with no range check. Expected values
        // are the ALIGNMENT_ and ORIENTATION_ constants.
        orientation = Settings.getInt(prefix + "orientation");
    }

    /**
     * Stores settings into Janus properties
     *
     * @param prefix
     *            prefix used to associate properties with settings
     */
    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // Written in the same order and under the same names as initializeFromSettings reads them.
        super.storeSettings(prefix);
        Settings.setBoolean(prefix + "visible", visible);
        Settings.setFont(prefix + "font", font);
        Settings.setColor(prefix + "textColor", textColor);
        Settings.setInt(prefix + "alignement", alignment);
        Settings.setInt(prefix + "orientation", orientation);
    }

    /**
     * Returns the text color
     *
     * @return the text color
     */
    public Color getTextColor() {
        return textColor;
    }

    /**
     * Sets the text color
     *
     * @param textColor
     *            the new text color
     */
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
        // Fired on every call, even when the value is unchanged.
        firePropertyChange("textColor", textColor);
    }

    /**
     * Returns the font
     *
     * @return the font
     */
    public Font getFont() {
        return font;
    }

    /**
     * Sets the font
     *
     * @param font
     *            the new font
     */
    public void setFont(Font font) {
        this.font = font;
        firePropertyChange("font", font);
    }

    /**
     * Returns the alignment
     *
     * @return the alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Sets the new alignment
     *
     * @param alignment
     *            the new alignment
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        // The event name is "alignement", the same as the property key.
        firePropertyChange("alignement", alignment);
    }

    /**
     * Returns text orientation
     *
     * @return text orientation
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets the text orientation
     *
     * @param orientation
     *            the new text orientation
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        firePropertyChange("orientation", orientation);
    }

    /**
     * @return true is the visible property is set
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the visible property
     *
     * @param visible
     *            the new visible property
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        firePropertyChange("visible", visible);
    }
}
