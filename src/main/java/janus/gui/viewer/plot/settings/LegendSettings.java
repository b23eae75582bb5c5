/*
 * Holds a single flag saying whether a plot legend is displayed, loads and stores it in the shared
 * Settings store under a caller-supplied prefix plus "display", and fires a property change
 * whenever the setter runs.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;
import janus.settings.Settings;

/**
 * Legend settings
 * 
 */
public class LegendSettings extends AbstractSettings {

  private boolean display;

  public LegendSettings(
    AbstractSettings parentSettings,
    String propertyKey) {
    super(parentSettings, propertyKey);

    // Shown by default until initializeFromSettings replaces the value.
    this.display = true;
  }

  public LegendSettings(
    AbstractSettings parentSettings,
    LegendSettings toCopy) {
    super(parentSettings, toCopy);

    this.display = toCopy.display;
  }

  public void initializeFromSettings(String propertyKeyPrefix) {
    // Keys are joined by plain concatenation, so "p." yields "p.display", while "p" would yield
    // "pdisplay".
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // Assigned directly, so loading fires no property change.
    this.display = Settings.getBoolean(propertyKeyPrefix + "display");
  }

  public void storeSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should end with '.'");
    }

    Settings.setBoolean(propertyKeyPrefix + "display", this.display);
  }

  /** @see #setDisplay(boolean) */
  public boolean isDisplay() {
    return display;
  }

  /**
   * Set whether the legend shall be displayed.<br>
   * Property : display
   */
  public void setDisplay(boolean display) {
    this.display = display;
    firePropertyChange("display", display);
  }

}
