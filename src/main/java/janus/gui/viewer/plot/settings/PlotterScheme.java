/*
 * Groups twelve child settings objects that describe one plot layout: a page box, four text boxes,
 * a center box, a plot-area box, four axes and a legend box, each created with this scheme as its
 * parent. Loading and storing fan out to every child in one fixed order, giving each the caller's
 * prefix plus the child's name and a dot, so "p." becomes "p.pageBox.", "p.topTextBox." and so on.
 * The copy constructor builds new children from the source's children, while the setters swap
 * child references without firing events.
 */
package janus.gui.viewer.plot.settings;

import janus.gui.viewer.common.settings.AbstractSettings;

/**
 * Plotter scheme settings
 * 
 */
public class PlotterScheme extends AbstractSettings {

  /**
   * Each child is created in a constructor with this scheme as parent, and the second constructor
   * argument there matches the key suffix used for loading and storing.
   */
  private BoxSettings pageBox;
  private TextBoxSettings topTextBox;
  private TextBoxSettings bottomTextBox;
  private TextBoxSettings leftTextBox;
  private TextBoxSettings rightTextBox;
  private BoxSettings centerBox;
  private BoxSettings plotAreaBox;
  private AxisSettings leftAxis;
  private AxisSettings rightAxis;
  private AxisSettings topAxis;
  private AxisSettings bottomAxis;
  private LegendBoxSettings legendBox;

  public PlotterScheme(PlotterSettings parentPlotterSettings) {
    // Both constructors pass the fixed key "scheme", so a copy keeps the same key as its source.
    super(parentPlotterSettings, "scheme");

    this.pageBox = new BoxSettings(this, "pageBox");
    this.topTextBox = new TextBoxSettings(this, "topTextBox");
    this.bottomTextBox = new TextBoxSettings(this, "bottomTextBox");
    this.leftTextBox = new TextBoxSettings(this, "leftTextBox");
    this.rightTextBox = new TextBoxSettings(this, "rightTextBox");
    this.centerBox = new BoxSettings(this, "centerBox");
    this.plotAreaBox = new BoxSettings(this, "plotAreaBox");
    this.leftAxis = new AxisSettings(this, "leftAxis");
    this.rightAxis = new AxisSettings(this, "rightAxis");
    this.topAxis = new AxisSettings(this, "topAxis");
    this.bottomAxis = new AxisSettings(this, "bottomAxis");
    this.legendBox = new LegendBoxSettings(this, "legendBox");

    // top and right axes are masked by default
    topAxis.DEVELmask();
    rightAxis.DEVELmask();
  }

  public PlotterScheme(PlotterSettings parentPlotterSettings, PlotterScheme toCopy) {
    // The parent is the given PlotterSettings rather than toCopy's parent, so a copy can belong to
    // another plotter settings object.
    super(parentPlotterSettings, "scheme");

    // Each child is a new object built from the matching child of toCopy with this as parent, so
    // the two schemes never share child instances. DEVELmask is not called here, so the axes keep
    // whatever state the AxisSettings copy constructor gives them.
    this.pageBox = new BoxSettings(this, toCopy.pageBox);
    this.topTextBox = new TextBoxSettings(this, toCopy.topTextBox);
    this.bottomTextBox = new TextBoxSettings(this, toCopy.bottomTextBox);
    this.leftTextBox = new TextBoxSettings(this, toCopy.leftTextBox);
    this.rightTextBox = new TextBoxSettings(this, toCopy.rightTextBox);
    this.centerBox = new BoxSettings(this, toCopy.centerBox);
    this.plotAreaBox = new BoxSettings(this, toCopy.plotAreaBox);
    this.leftAxis = new AxisSettings(this, toCopy.leftAxis);
    this.rightAxis = new AxisSettings(this, toCopy.rightAxis);
    this.topAxis = new AxisSettings(this, toCopy.topAxis);
    this.bottomAxis = new AxisSettings(this, toCopy.bottomAxis);
    this.legendBox = new LegendBoxSettings(this, toCopy.legendBox);
  }

  public void initializeFromSettings(String propertyKeyPrefix) {
    // Checked here because the child prefixes are built from this one: "p" would give "ppageBox.",
    // which ends in a dot, passes each child's own check and silently reads the wrong keys.
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // Children load one after another; if one throws, those before it hold new values and those
    // after it keep their old ones.
    this.pageBox.initializeFromSettings(propertyKeyPrefix + "pageBox.");
    this.topTextBox.initializeFromSettings(propertyKeyPrefix + "topTextBox.");
    this.bottomTextBox.initializeFromSettings(propertyKeyPrefix + "bottomTextBox.");
    this.leftTextBox.initializeFromSettings(propertyKeyPrefix + "leftTextBox.");
    this.rightTextBox.initializeFromSettings(propertyKeyPrefix + "rightTextBox.");
    this.centerBox.initializeFromSettings(propertyKeyPrefix + "centerBox.");
    this.plotAreaBox.initializeFromSettings(propertyKeyPrefix + "plotAreaBox.");
    this.leftAxis.initializeFromSettings(propertyKeyPrefix + "leftAxis.");
    this.rightAxis.initializeFromSettings(propertyKeyPrefix + "rightAxis.");
    this.topAxis.initializeFromSettings(propertyKeyPrefix + "topAxis.");
    this.bottomAxis.initializeFromSettings(propertyKeyPrefix + "bottomAxis.");
    this.legendBox.initializeFromSettings(propertyKeyPrefix + "legendBox.");
  }

  public void storeSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // Written in the same order as loading; a failure part way through leaves only the earlier
    // children stored.
    this.pageBox.storeSettings(propertyKeyPrefix + "pageBox.");
    this.topTextBox.storeSettings(propertyKeyPrefix + "topTextBox.");
    this.bottomTextBox.storeSettings(propertyKeyPrefix + "bottomTextBox.");
    this.leftTextBox.storeSettings(propertyKeyPrefix + "leftTextBox.");
    this.rightTextBox.storeSettings(propertyKeyPrefix + "rightTextBox.");
    this.centerBox.storeSettings(propertyKeyPrefix + "centerBox.");
    this.plotAreaBox.storeSettings(propertyKeyPrefix + "plotAreaBox.");
    this.leftAxis.storeSettings(propertyKeyPrefix + "leftAxis.");
    this.rightAxis.storeSettings(propertyKeyPrefix + "rightAxis.");
    this.topAxis.storeSettings(propertyKeyPrefix + "topAxis.");
    this.bottomAxis.storeSettings(propertyKeyPrefix + "bottomAxis.");
    this.legendBox.storeSettings(propertyKeyPrefix + "legendBox.");
  }

  /** @see #setBottomAxis(AxisSettings) */
  public AxisSettings getBottomAxis() {
    // Returns the child itself, so changes made through it alter this scheme directly.
    return bottomAxis;
  }

  /**
   * Set bottom axis settings.<br>
   * Property : bottomAxis
   */
  public void setBottomAxis(AxisSettings bottomAxis) {
    // Only the reference changes: no property change is fired, and storeSettings still writes the
    // new child under "bottomAxis." whatever key it was built with.
    this.bottomAxis = bottomAxis;
  }

  /** @see #setBottomTextBox(TextBoxSettings) */
  public TextBoxSettings getBottomTextBox() {
    return bottomTextBox;
  }

  /**
   * Set text box settings for the bottom text box.<br>
   * Property : bottomTextBox
   */
  public void setBottomTextBox(TextBoxSettings bottomTextBox) {
    this.bottomTextBox = bottomTextBox;
  }

  /** @see #setCenterBox(BoxSettings) */
  public BoxSettings getCenterBox() {
    return centerBox;
  }

  /**
   * Set center box settings.<br>
   * Property : centerBox
   */
  public void setCenterBox(BoxSettings centerBox) {
    this.centerBox = centerBox;
  }

  /** @see #setLeftAxis(AxisSettings) */
  public AxisSettings getLeftAxis() {
    return leftAxis;
  }

  /**
   * Set left axis settings.<br>
   * Property : leftAxis
   */
  public void setLeftAxis(AxisSettings leftAxis) {
    this.leftAxis = leftAxis;
  }

  /** @see #setLeftTextBox(TextBoxSettings) */
  public TextBoxSettings getLeftTextBox() {
    return leftTextBox;
  }

  /**
   * Set text box settings for the left text box.<br>
   * Property : leftTextBox
   */
  public void setLeftTextBox(TextBoxSettings leftTextBox) {
    this.leftTextBox = leftTextBox;
  }

  /** @see #setLegendBox(LegendBoxSettings) */
  public LegendBoxSettings getLegendBox() {
    return legendBox;
  }

  /**
   * Set legend box settings.<br>
   * Property : legendBox
   */
  public void setLegendBox(LegendBoxSettings legendBox) {
    this.legendBox = legendBox;
  }

  /** @see #setPageBox(BoxSettings) */
  public BoxSettings getPageBox() {
    return pageBox;
  }

  /**
   * Set page box settings.<br>
   * Property : pageBox
   */
  public void setPageBox(BoxSettings pageBox) {
    // The page box set here is the one that initializeFromSettings and storeSettings reach next,
    // since both go through the field.
    this.pageBox = pageBox;
  }

  /** @see #setRightAxis(AxisSettings) */
  public AxisSettings getRightAxis() {
    return rightAxis;
  }

  /**
   * Set right axis settings.<br>
   * Property : rightAxis
   */
  public void setRightAxis(AxisSettings rightAxis) {
    this.rightAxis = rightAxis;
  }

  /** @see #setRightTextBox(TextBoxSettings) */
  public TextBoxSettings getRightTextBox() {
    return rightTextBox;
  }

  /**
   * Set text box settings for the right text box.<br>
   * Property : rightTextBox
   */
  public void setRightTextBox(TextBoxSettings rightTextBox) {
    this.rightTextBox = rightTextBox;
  }

  /** @see #setTopAxis(AxisSettings) */
  public AxisSettings getTopAxis() {
    return topAxis;
  }

  /**
   * Set top axis settings.<br>
   * Property : topAxis
   */
  public void setTopAxis(AxisSettings topAxis) {
    // Replacing the top axis also replaces the object on which the default constructor called
    // DEVELmask; the new object keeps its own state.
    this.topAxis = topAxis;
  }

  /** @see #setTopTextBox(TextBoxSettings) */
  public TextBoxSettings getTopTextBox() {
    return topTextBox;
  }

  /**
   * Set top text box settings.<br>
   * Property : topTextBox
   */
  public void setTopTextBox(TextBoxSettings topTextBox) {
    this.topTextBox = topTextBox;
  }

  /** @see #setPlotAreaBox(BoxSettings) */
  public BoxSettings getPlotAreaBox() {
    return plotAreaBox;
  }

  /**
   * Set plot area box settings.<br>
   * Property : plotAreaBox
   */
  public void setPlotAreaBox(BoxSettings plotAreaBox) {
    // Same rule as the other setters: no event is fired, and storing uses the fixed "plotAreaBox."
    // suffix.
    this.plotAreaBox = plotAreaBox;
  }

}
