/*
 * Draws a sample of a line width for list or table cells, such as combo box entries: the width as
 * a number, followed by a horizontal line of that width. One panel instance serves every cell.
 * Each get...RendererComponent call stores the stroke and colors in fields and returns this, and
 * the next paintComponent reads those fields, so a cell must be configured before it is painted.
 * Values that are not WidthItems clear the stroke, so the label is empty.
 */
package janus.tools.strokechooser;

import janus.tools.FontToolbox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 *  This class can be used for example with <code>JComboBox</code>es.
 *
 */
public class WidthRenderer
extends JPanel
implements ListCellRenderer, TableCellRenderer {
  private static final Logger logger = Logger.getLogger(WidthRenderer.class);
  private Color backgroundColor = Color.white;
  private Color foregroundColor = Color.black;
  /**
   * Butt caps make the line end exactly at its end points. The same cap and join style is used for
   * every stroke built from a WidthItem below.
   */
  private BasicStroke drawingStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  private Font labelFont;

  public WidthRenderer() {
    // A list or combo box that has no fixed cell size asks the renderer for its preferred size, so
    // every entry is 30 by 18 pixels.
    setPreferredSize(new Dimension(30, 18));
  } // WidthRenderer

  /**
   * Looks up the look-and-feel combo box font on first use and caches it in the field. A later
   * change of look and feel is not picked up, but a null lookup is retried on the next call.
   */
  private Font getLabelFont() {
    if (labelFont == null) {
      labelFont = UIManager.getLookAndFeelDefaults().getFont("ComboBox.font");
    }
    return labelFont;
  } // getLabelFont

  public Component getListCellRendererComponent(
      JList list,
      Object value, // value to display
      int index, // cell index
      boolean isSelected, // is the cell selected
      boolean cellHasFocus) // does the cell have focus
  {
    if (value instanceof WidthItem) {
      WidthItem widthItem = (WidthItem)value;
      drawingStroke = new BasicStroke(widthItem.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    } else {
      drawingStroke = null;
    } // if
    if (isSelected) {
      backgroundColor = list.getSelectionBackground();
    } else {
      backgroundColor = list.getBackground();
    } // if
    return this;
  } // getListCellRendererComponent

  public Component getTableCellRendererComponent(
      JTable table,
      Object value, // value to display
      boolean isSelected, // is the cell selected
      boolean hasFocus, // does the cell have focus
      int row,
      int column) {
    if (value instanceof WidthItem) {
      WidthItem widthItem = (WidthItem)value;
      drawingStroke = new BasicStroke(widthItem.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    } else {
      drawingStroke = null;
    } // if
    if (isSelected) {
      backgroundColor = table.getSelectionBackground();
      foregroundColor = table.getSelectionForeground();
    } else {
      backgroundColor = table.getBackground();
      foregroundColor = table.getForeground();
    } // if
    return this;
  } // getTableCellRendererComponent

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (!(g instanceof Graphics2D)) {
      return;
    } // if
    Graphics2D g2d = (Graphics2D)g;
    int w = getSize().width;
    int h = getSize().height;
    // Margin of one fifteenth of the width: at the preferred width of 30 this is 30 / 15 = 2
    // pixels. It is used both before the label and after the end of the line.
    int m = w / 15;
    g2d.setColor(backgroundColor);
    g.fillRect(0, 0, w, h);
    // The label is the stroke width as text from Float.toString, so a width of 2 shows as "2.0".
    String label = drawingStroke == null ? "" : Float.toString(drawingStroke.getLineWidth());

    g2d.setColor(isEnabled() ? foregroundColor : Color.lightGray);
    g2d.setFont(getLabelFont());
    Dimension labelDims = FontToolbox.getStringBounds(g2d, label, getLabelFont());
    // Places the baseline so the label's bounds are centered vertically: with h = 18 and a label
    // height of 12, y = (18 - 12) / 2 + 12 = 15.
    g2d.drawString(label, m, (h - labelDims.height) / 2 + labelDims.height);

    if (drawingStroke != null || foregroundColor == null) {
      g2d.setColor(isEnabled() ? foregroundColor : Color.lightGray);
      g2d.setStroke(drawingStroke);
      // The line runs at half height from 5 pixels past the label to the right margin: with w =
      // 30, m = 2 and a label width of 15, it runs from x = 22 to x = 28.
      g2d.drawLine(m + 5 + labelDims.width, h / 2, w - m, h / 2);
    } // if
  } // paintComponent

  /**
   * Repaints at once so the switch between the foreground color and light gray shows without
   * waiting for another paint.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    repaint();
  } // setEnabled

} // WidthRenderer
