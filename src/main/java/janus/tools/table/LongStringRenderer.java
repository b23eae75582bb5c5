package janus.tools.table;

import janus.tools.MultiLineToolTipUI;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for LongString class cell objects. This renderer displays 
 * a shortened version of the long text and supports tooltips to display
 * the whole object as toolTipText. 
 */
public class LongStringRenderer
extends DefaultTableCellRenderer {
  private static final Logger logger = Logger.getLogger(LongStringRenderer.class);
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	  Object v = value;

	  if (value == null) {
		  v = "-";
		  setToolTipText("no value");
	  } else if (! (value instanceof LongString)) {
		  logger.error("value not instance of LongString ! [" 
				  + value.getClass().toString() + "]");
	  } else {
		  LongString ls = (LongString)value;
		  // The cell shows the shortened text, and the tooltip holds the full string.
		  v = ls.toString();
		  // An empty string gets no tooltip. It is cleared because this renderer is reused for
		  // every cell.
		  if (ls.getLongString().length() > 0) {
			  MultiLineToolTipUI.setTooltip(this, ls.getLongString());
		  } else {
			  setToolTipText(null);
		  }
	  } // if

	  return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
  } // getTableCellRendererComponent
  
} // LongStringRenderer
