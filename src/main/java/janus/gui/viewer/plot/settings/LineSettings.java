/*
 * Holds the stroke and color for drawing one line, gives them defaults, copies them into new
 * objects, and moves them to and from the Settings store under the prefix plus "stroke" and
 * "color". Setters assign the field and then fire a change named after it.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Line settings (stroke, color)
 * 
 */
public class LineSettings extends AbstractSettings {

  private BasicStroke stroke;
  private Color color;

  public LineSettings(
    AbstractSettings parentSettings,
    String settingsName) {
    super(parentSettings, settingsName);

    this.stroke = new BasicStroke();
    this.color = Color.black;
  }

  public LineSettings(
    AbstractSettings parentSettings,
    LineSettings toCopy) {
    super(parentSettings, toCopy);

    try {
      // Builds a new stroke from every attribute of the source and clones the dash array; a null
      // stroke or color in toCopy stays null.
      this.stroke = (toCopy.stroke == null ? null : new BasicStroke(
        toCopy.stroke.getLineWidth(),
        toCopy.stroke.getEndCap(),
        toCopy.stroke.getLineJoin(),
        toCopy.stroke.getMiterLimit(),
        (toCopy.stroke.getDashArray() == null ? null : (float[]) toCopy.stroke.getDashArray().clone()),
        toCopy.stroke.getDashPhase()));
      // A new Color is made from the source's packed integer value.
      this.color = (toCopy.color == null ? null : new Color(toCopy.color.getRGB()));
    } catch (Throwable t) {
      // should never happen !
      throw t;
    }
  }

  public void initializeFromSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // Fields are assigned directly, so loading fires no property change for stroke or color.
    this.stroke = Settings.getBasicStroke(propertyKeyPrefix + "stroke");

    this.color = Settings.getColor(propertyKeyPrefix + "color");
  }

  public void storeSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    Settings.setBasicStroke(propertyKeyPrefix + "stroke", this.stroke);
    Settings.setColor(propertyKeyPrefix + "color", this.color);
  }

  /** @see #setColor(Color) */
  public Color getColor() {
    return color;
  }

  /**
   * Set color.<br>
   * Property : color
   */
  public void setColor(Color color) {
    this.color = color;
    // Fired after assignment, so a listener that calls getColor sees the new value.
    firePropertyChange("color", color);
  }

  /** @see #setStroke(BasicStroke) */
  public BasicStroke getStroke() {
    return stroke;
  }

  /**
   * Set stroke.<br>
   * Property : stroke
   */
  public void setStroke(BasicStroke stroke) {
    this.stroke = stroke;
    firePropertyChange("stroke", stroke);
  }

}
