/*
 * Renders EXFOR_Reference table cells as their toString text, with the reference's table tooltip.
 * Rarely used references are faded by blending the foreground toward the background. Null cells
 * show "-" with a "no value" tooltip. Any other type is logged as an error and passed unchanged to
 * DefaultTableCellRenderer, which does the actual text setup.
 */
package janus.tools.table;

import janus.format.exfor.data.reference.EXFOR_Reference;
import janus.tools.ColorToolbox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Specialized CellRenderer with ToolTipText.
 * This class directly accesses the tooltips of the entries.
 */
public class EXFOR_ReferenceRenderer
    extends DefaultTableCellRenderer {
  private static final Logger logger = Logger.getLogger(EXFOR_ReferenceRenderer.class);

  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Colors are reset on every call because one renderer component is shared by all cells, so a
    // faded foreground from one row must not carry into the next.
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    } // if

    Object v = value;

    if (value == null) {
      v = "-";
      setToolTipText("no value");
    } else if (! (value instanceof EXFOR_Reference)) {
      logger.error("value not instance of EXFOR_Reference ! [" + value.getClass().toString() + "]");
    } else {
      EXFOR_Reference reference = (EXFOR_Reference)value;
      v = reference.toString();
      setToolTipText(reference.toTableTooltip());
      // rarely used references are shown faded
      if (reference.isRarelyUsed()) {
        setForeground(ColorToolbox.rgbGradient(
            0.0, getForeground(), 1.0, getBackground(), .5));
      } // if
    } // if

    return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
  } // getTableCellRendererComponent

} // EXFOR_ReferenceRenderer
