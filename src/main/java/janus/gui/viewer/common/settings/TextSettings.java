/*
 * Keeps a text setting as an automatic flag and a typed text. Both are read from and written to
 * Settings under the keys prefix + "automatic" and prefix + "text"; for example, "title." gives
 * "title.automatic". Each setter fires a property change, even when the value is unchanged.
 */
package janus.gui.viewer.common.settings;

import janus.settings.Settings;

/**
 * A text of the plotter (title, axis label): either automatic (built from the data shown) or the
 * text the user typed.
 */
public class TextSettings extends AbstractSettings {

    private boolean automatic;

    private String text;

    public TextSettings(AbstractSettings parent, String settingsName) {
        super(parent, settingsName);
        // A new text starts automatic and empty, so getText never returns null.
        automatic = true;
        text = "";
    }

    public TextSettings(AbstractSettings parent, TextSettings toCopy) {
        super(parent, toCopy);
        automatic = toCopy.automatic;
        text = toCopy.text;
    }

    public void initializeFromSettings(String prefix) {
        // Keys are formed by plain concatenation, so a prefix without the dot would run into the
        // key name.
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        automatic = Settings.getBoolean(prefix + "automatic");
        text = Settings.getString(prefix + "text");
    }

    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        Settings.setBoolean(prefix + "automatic", automatic);
        Settings.setString(prefix + "text", text);
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
        firePropertyChange("automatic", automatic);
    }

    /** The typed text (never null). */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = (text == null) ? "" : text;
        firePropertyChange("text", this.text);
    }
}
