/*
 * Extends the box settings with the legend's font, text color, position and spacing values. The
 * font, text color, position and spacing values live next to the inherited margins, background and
 * border keys under the same prefix. Each setter updates its field and then fires a property
 * change named after the field. The horizontal and vertical positions share one numbering, so each
 * axis uses only part of the constant set.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

import java.awt.Color;
import java.awt.Font;

/**
 * The legend box: its place in the plot area, its text and the layout of its lines.
 * Horizontal position: 0 centre, 3 left, 4 right; vertical: 0 centre, 1 top, 2 bottom.
 */
public class LegendBoxSettings extends BoxSettings {

    /**
     * Both positions use one numbering. A horizontal value is meaningful only among 0, 3 and 4,
     * and a vertical value only among 0, 1 and 2.
     */
    public static final int POSITION_CENTER = 0;

    public static final int POSITION_TOP = 1;

    public static final int POSITION_BOTTOM = 2;

    public static final int POSITION_LEFT = 3;

    public static final int POSITION_RIGHT = 4;

    private Font font;

    private Color textColor;

    private int horizontalPosition;

    private int verticalPosition;

    private int horizontalSpace;

    private int verticalSpace;

    private int layerIndentation;

    private int symbolWidth;

    private int symbolLabelSpacing;

    public LegendBoxSettings(AbstractSettings parentSettings, String settingsName) {
        // The name reaches BoxSettings, which adds the legend's border, its 4-unit margins and its
        // fill only when the name is "legendBox".
        super(parentSettings, settingsName);
        font = new Font("SansSerif", Font.PLAIN, 11);
        textColor = Color.black;
        // By default the legend sits at the top right, with 10 units of space horizontally and
        // vertically.
        horizontalPosition = POSITION_RIGHT;
        verticalPosition = POSITION_TOP;
        horizontalSpace = 10;
        verticalSpace = 10;
        layerIndentation = 20;
        symbolWidth = 30;
        symbolLabelSpacing = 5;
    }

    public LegendBoxSettings(AbstractSettings parentSettings, LegendBoxSettings toCopy) {
        super(parentSettings, toCopy);
        // The copy rebuilds the font from its name, style and size only, so any other font
        // attributes are not carried over.
        font = new Font(toCopy.font.getName(), toCopy.font.getStyle(), toCopy.font.getSize());
        // This copy uses the single-int Color constructor, which ignores the alpha bits, so the
        // copied text color is always opaque.
        textColor = new Color(toCopy.textColor.getRGB());
        horizontalPosition = toCopy.horizontalPosition;
        verticalPosition = toCopy.verticalPosition;
        horizontalSpace = toCopy.horizontalSpace;
        verticalSpace = toCopy.verticalSpace;
        layerIndentation = toCopy.layerIndentation;
        symbolWidth = toCopy.symbolWidth;
        symbolLabelSpacing = toCopy.symbolLabelSpacing;
    }

    public void initializeFromSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // The inherited children load first. The legend keys then sit beside them, for example
        // "p.legendBox.font" next to "p.legendBox.margins.".
        super.initializeFromSettings(prefix);
        font = Settings.getFont(prefix + "font");
        textColor = Settings.getColor(prefix + "textColor");
        horizontalPosition = Settings.getInt(prefix + "horizontalPosition");
        verticalPosition = Settings.getInt(prefix + "verticalPosition");
        horizontalSpace = Settings.getInt(prefix + "horizontalSpace");
        verticalSpace = Settings.getInt(prefix + "verticalSpace");
        layerIndentation = Settings.getInt(prefix + "layerIndentation");
        symbolWidth = Settings.getInt(prefix + "symbolWidth");
        symbolLabelSpacing = Settings.getInt(prefix + "symbolLabelSpacing");
    }

    public void storeSettings(String prefix) {
        if (!prefix.endsWith(".")) {
            throw new IllegalArgumentException("Prefix should ends with '.'");
        }
        // Storing writes the same keys that loading reads, in the same order, so a stored legend
        // reloads unchanged.
        super.storeSettings(prefix);
        Settings.setFont(prefix + "font", font);
        Settings.setColor(prefix + "textColor", textColor);
        Settings.setInt(prefix + "horizontalPosition", horizontalPosition);
        Settings.setInt(prefix + "verticalPosition", verticalPosition);
        Settings.setInt(prefix + "horizontalSpace", horizontalSpace);
        Settings.setInt(prefix + "verticalSpace", verticalSpace);
        Settings.setInt(prefix + "layerIndentation", layerIndentation);
        Settings.setInt(prefix + "symbolWidth", symbolWidth);
        Settings.setInt(prefix + "symbolLabelSpacing", symbolLabelSpacing);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        firePropertyChange("font", font);
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
        firePropertyChange("textColor", textColor);
    }

    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    public void setHorizontalPosition(int horizontalPosition) {
        // Any int is stored here without a check. The dialog only offers the values held in its
        // position tables.
        this.horizontalPosition = horizontalPosition;
        firePropertyChange("horizontalPosition", horizontalPosition);
    }

    public int getVerticalPosition() {
        return verticalPosition;
    }

    public void setVerticalPosition(int verticalPosition) {
        this.verticalPosition = verticalPosition;
        firePropertyChange("verticalPosition", verticalPosition);
    }

    public int getHorizontalSpace() {
        return horizontalSpace;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        firePropertyChange("horizontalSpace", horizontalSpace);
    }

    public int getVerticalSpace() {
        return verticalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        firePropertyChange("verticalSpace", verticalSpace);
    }

    public int getLayerIndentation() {
        return layerIndentation;
    }

    public void setLayerIndentation(int layerIndentation) {
        this.layerIndentation = layerIndentation;
        firePropertyChange("layerIndentation", layerIndentation);
    }

    public int getSymbolWidth() {
        return symbolWidth;
    }

    public void setSymbolWidth(int symbolWidth) {
        this.symbolWidth = symbolWidth;
        firePropertyChange("symbolWidth", symbolWidth);
    }

    public int getSymbolLabelSpacing() {
        return symbolLabelSpacing;
    }

    public void setSymbolLabelSpacing(int symbolLabelSpacing) {
        this.symbolLabelSpacing = symbolLabelSpacing;
        firePropertyChange("symbolLabelSpacing", symbolLabelSpacing);
    }
}
