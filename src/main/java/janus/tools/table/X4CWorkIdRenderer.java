/*
 * Renders X4CWorkId table cells as their work/subwork string, with no tooltip, and shows "-" with
 * a "no value" tooltip for null. Other types are logged as errors and passed as they are to
 * DefaultTableCellRenderer, which then sets the text and selection colors.
 */
package janus.tools.table;

import janus.database.x4c.X4CWorkId;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for X4CWorkId cell objects. This renderer displays just the
 * work/subwork string
 */
public class X4CWorkIdRenderer extends DefaultTableCellRenderer {
  private static final Logger logger = Logger.getLogger(X4CWorkIdRenderer.class);
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    Object v = value;

    if (value == null) {
      v = "-";
      setToolTipText("no value");
    } else if (! (value instanceof X4CWorkId)) {
      logger.error("value not instance of X4CWorkId ! [" + value.getClass().toString() + "]");
    } else {
      X4CWorkId id = (X4CWorkId)value;
      v = id.getWorkSubworkString();
      // Cleared so a tooltip set for an earlier null cell does not stay on this shared renderer.
      setToolTipText(null);
    } // if

    return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
  } // getTableCellRendererComponent
  
} // X4CWorkIdRenderer
