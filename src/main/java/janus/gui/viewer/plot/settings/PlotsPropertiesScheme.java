/*
 * Keeps three indexed lists of plot styles (colors, strokes and marks), where one index picks one
 * entry from each list and any entry past a list's end reads as null. The lists are saved to and
 * loaded from the Settings store as a count key plus 1-based numbered keys, such as
 * prefix+"nb_colors" and prefix+"color.1". Setting an entry past the end pads the list with nulls,
 * and saving skips nulls and renumbers the rest.
 */
package janus.gui.viewer.plot.settings;

import janus.settings.Settings;
import janus.view.plot.PlotMark;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlotsPropertiesScheme {

  /**
   * The three lists may differ in length and may hold null gaps.
   */
  private List/*Color*/colors;
  private List/*BasicStroke*/strokes;
  private List/*PlotMark*/marks;

  public PlotsPropertiesScheme() {
    this.colors = new ArrayList();
    this.strokes = new ArrayList();
    this.marks = new ArrayList();
  }

  public PlotsPropertiesScheme(
    PlotsPropertiesScheme toCopy) {
    // The lists are new, but the Color, BasicStroke and PlotMark objects themselves are shared
    // with toCopy.
    this.colors = new ArrayList(toCopy.colors);
    this.strokes = new ArrayList(toCopy.strokes);
    this.marks = new ArrayList(toCopy.marks);
  }

  public void initializeFromSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should ends with '.'");
    }

    // Each list is replaced: nb_colors=3 reads color.1 to color.3 into positions 0 to 2, and a
    // count of 0 leaves the list empty.
    this.colors = new ArrayList();
    int nbColors = Settings.getInt(propertyKeyPrefix + "nb_colors");
    for (int i = 1; i <= nbColors; i++) {
      colors.add(Settings.getColor(propertyKeyPrefix + "color." + Integer.toString(i)));
    }

    this.strokes = new ArrayList();
    int nbStrokes = Settings.getInt(propertyKeyPrefix + "nb_strokes");
    for (int i = 1; i <= nbStrokes; i++) {
      strokes.add(Settings.getBasicStroke(propertyKeyPrefix + "stroke." + Integer.toString(i)));
    }

    this.marks = new ArrayList();
    int nbMarks = Settings.getInt(propertyKeyPrefix + "nb_marks");
    for (int i = 1; i <= nbMarks; i++) {
      marks.add(Settings.getPlotMark(propertyKeyPrefix + "mark." + Integer.toString(i)));
    }
  }

  public void storeSettings(String propertyKeyPrefix) {
    if (!propertyKeyPrefix.endsWith(".")) {
      throw new IllegalArgumentException(
        "Prefix should end with '.'");
    }

    int iColor = 1;
    Iterator colorIt = colors.iterator();
    while (colorIt.hasNext()) {
      Color color = (Color) colorIt.next();
      // The number advances only when an entry is written, so [red, null, blue] is stored as
      // color.1=red, color.2=blue and nb_colors=2, and after reloading blue sits at index 1.
      if (color == null) {
        continue;
      }
      Settings.setColor(propertyKeyPrefix + "color." + Integer.toString(iColor++), color);
    }
    Settings.setInt(propertyKeyPrefix + "nb_colors", iColor - 1);

    int iStroke = 1;
    Iterator strokeIt = strokes.iterator();
    while (strokeIt.hasNext()) {
      BasicStroke stroke = (BasicStroke) strokeIt.next();
      if (stroke == null) {
        continue;
      }
      Settings.setBasicStroke(propertyKeyPrefix + "stroke." + Integer.toString(iStroke++), stroke);
    }
    Settings.setInt(propertyKeyPrefix + "nb_strokes", iStroke - 1);

    int iMark = 1;
    Iterator markIt = marks.iterator();
    while (markIt.hasNext()) {
      PlotMark mark = (PlotMark) markIt.next();
      if (mark == null) {
        continue;
      }
      Settings.setPlotMark(propertyKeyPrefix + "mark." + Integer.toString(iMark++), mark);
    }
    Settings.setInt(propertyKeyPrefix + "nb_marks", iMark - 1);
  }

  /**
   * Length of the longest list: sizes 3, 1 and 2 give 3, and rows past a shorter list's end read
   * as null from the getters.
   */
  public int getMaxRowNumber() {
    int result = 0;
    result = colors.size() > result ? colors.size() : result;
    result = strokes.size() > result ? strokes.size() : result;
    result = marks.size() > result ? marks.size() : result;
    return result;
  }

  public Color getColor(int index) {
    // An index at or past the size returns null instead of throwing; a negative index still
    // reaches List.get and throws.
    return index < colors.size() ? (Color) colors.get(index) : null;
  }

  public BasicStroke getStroke(int index) {
    return index < strokes.size() ? (BasicStroke) strokes.get(index) : null;
  }

  public PlotMark getMark(int index) {
    return index < marks.size() ? (PlotMark) marks.get(index) : null;
  }

  private void setObject(
    List list,
    int index,
    Object o) {
    // Past the end, nulls fill the gap first: on an empty list, index 2 adds null, null, then o.
    // Inside the list, the existing slot is overwritten.
    if (index >= list.size()) {
      for (int i = list.size(); i < index; i++) {
        list.add(null);
      }
      list.add(o);
    } else {
      list.set(index, o);
    }
  }

  public void setColor(
    int index,
    Color c) {
    setObject(colors, index, c);
  }

  public void setStroke(
    int index,
    BasicStroke bs) {
    setObject(strokes, index, bs);
  }

  public void setMark(
    int index,
    PlotMark m) {
    setObject(marks, index, m);
  }

}
