/*
 * Holds four margin sizes (top, bottom, left and right) as doubles that default to 10, and loads
 * and stores them in the Settings store under the prefix plus each side's name. Copying takes the
 * plain values, and each setter assigns the field and then fires a change carrying the side's
 * name.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

/**
 * Margins settings
 * 
 */
public class MarginsSettings extends AbstractSettings {

  private double top;
  private double bottom;
  private double left;
  private double right;

  public MarginsSettings(
    AbstractSettings parentSettings,
    String propertiesKeyPrefix) {

    super(parentSettings, propertiesKeyPrefix);

    // Every side starts at 10 until initializeFromSettings overwrites it.
    this.top = 10;
    this.bottom = 10;
    this.left = 10;
    this.right = 10;
  }

  public MarginsSettings(
    AbstractSettings parentSettings,
    MarginsSettings toCopy) {
    super(parentSettings, toCopy);

    this.top = toCopy.top;
    this.bottom = toCopy.bottom;
    this.left = toCopy.left;
    this.right = toCopy.right;
  }

  public void initializeFromSettings(String propertyKeyPrefix) {
    // The prefix must already end in a dot because keys are concatenated: "m." reads "m.top",
    // "m.bottom", "m.left" and "m.right".
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // Each side has its own key and is assigned directly, so the read order does not matter and no
    // property change is fired while loading.
    this.top = Settings.getDouble(propertyKeyPrefix + "top");
    this.bottom = Settings.getDouble(propertyKeyPrefix + "bottom");
    this.left = Settings.getDouble(propertyKeyPrefix + "left");
    this.right = Settings.getDouble(propertyKeyPrefix + "right");
  }

  public void storeSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // All four keys are written every time, even for sides still at their default.
    Settings.setDouble(propertyKeyPrefix + "top", this.top);
    Settings.setDouble(propertyKeyPrefix + "bottom", this.bottom);
    Settings.setDouble(propertyKeyPrefix + "left", this.left);
    Settings.setDouble(propertyKeyPrefix + "right", this.right);
  }

  /** @see #setBottom(double) */
  public double getBottom() {
    return bottom;
  }

  /**
   * Set bottom.<br>
   * Property : bottom
   */
  public void setBottom(double bottom) {
    this.bottom = bottom;
    // The event carries the new value, the same parameter just stored in the field.
    this.firePropertyChange("bottom", bottom);
  }

  /** @see #setLeft(double) */
  public double getLeft() {
    return left;
  }

  /**
   * Set left.<br>
   * Property : left
   */
  public void setLeft(double left) {
    this.left = left;
    this.firePropertyChange("left", left);
  }

  /** @see #setRight(double) */
  public double getRight() {
    return right;
  }

  /**
   * Set right.<br>
   * Property : right
   */
  public void setRight(double right) {
    this.right = right;
    this.firePropertyChange("right", right);
  }

  /** @see #setTop(double) */
  public double getTop() {
    return top;
  }

  /**
   * Set top.<br>
   * Property : top
   */
  public void setTop(double top) {
    this.top = top;
    this.firePropertyChange("top", top);
  }

}
