/*
 * Holds a box background as a filled flag plus a color. The color is kept even when the box is
 * unfilled, so turning the fill back on restores the previous color. Drawing code asks getFill,
 * which folds the flag into a nullable Fill value.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

import java.awt.Color;

/**
 * Background of a box: a plain color, or no fill at all.
 */
public class FillSettings extends AbstractSettings {

    /** A plain color fill. */
    public static class Fill {
        private final Color color;

        public Fill(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }

    private boolean filled;

    private Color color;

    public FillSettings(AbstractSettings parentSettings, String settingsName) {
        super(parentSettings, settingsName);
        filled = true;
        color = Color.white;
    }

    public FillSettings(AbstractSettings parentSettings, FillSettings toCopy) {
        super(parentSettings, toCopy);
        filled = toCopy.filled;
        // The copy rebuilds the color with its alpha kept, since the second argument says the int
        // includes the alpha bits.
        color = new Color(toCopy.color.getRGB(), true);
    }

    public void initializeFromSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // Both keys must be present under the prefix, because the flag and the color are read
        // unconditionally.
        filled = Settings.getBoolean(prefix + "filled");
        color = Settings.getColor(prefix + "color");
    }

    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        Settings.setBoolean(prefix + "filled", filled);
        Settings.setColor(prefix + "color", color);
    }

    /** The fill, null when the box is not filled. */
    public Fill getFill() {
        // A new Fill is built on each call. When the box is unfilled, null is returned and the
        // stored color is ignored.
        return filled ? new Fill(color) : null;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        // Listeners are notified after the field is updated, so they read the new value.
        firePropertyChange("filled", filled);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        firePropertyChange("color", color);
    }
}
