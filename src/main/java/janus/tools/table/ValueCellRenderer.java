/*
 * Shows AbstractValue objects in lists and tables as text formatted by ValueFormat.formatBestUnit.
 * Each entry point only picks the selection or normal colors from its list or table. It hands
 * them, with the value or null, to the shared display method, which sets the label's colors and
 * text. Both entry points return the same label instance.
 */
package janus.tools.table;

import janus.math.units.AbstractValue;
import janus.math.units.ValueFormat;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ValueCellRenderer
       extends JLabel
       implements ListCellRenderer, TableCellRenderer {
	
  public ValueCellRenderer() {
    // A JLabel is transparent by default, so it is made opaque to actually paint the background
    // color set in display.
    setOpaque(true);
  }
  
  public Component getListCellRendererComponent(
      JList list,
      Object value, // value to display
      int index, // cell index
      boolean isSelected, // is the cell selected
      boolean cellHasFocus) // does the cell have focus
  {
	// Any value that is not an AbstractValue, including null, becomes null here and is shown as an
	// empty label.
	AbstractValue v = (value instanceof AbstractValue) ? (AbstractValue)value : null;
    Color backgroundColor, foregroundColor;
    if (isSelected) {
      backgroundColor = list.getSelectionBackground();
      foregroundColor = list.getSelectionForeground();
    } else {
      backgroundColor = list.getBackground();
      foregroundColor = list.getForeground();
    } // if
    display(v, backgroundColor, foregroundColor);
    return this;
  } // getListCellRendererComponent

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,           // value to display
      boolean isSelected,     // is the cell selected
      boolean hasFocus,       // does the cell have focus
      int row,
      int column) {
	AbstractValue v = (value instanceof AbstractValue) ? (AbstractValue)value : null;
    Color backgroundColor, foregroundColor;
    if (isSelected) {
      backgroundColor = table.getSelectionBackground();
      foregroundColor = table.getSelectionForeground();
    } else {
      backgroundColor = table.getBackground();
      foregroundColor = table.getForeground();
    } // if
    display(v, backgroundColor, foregroundColor);
    return this;
  } // getTableCellRendererComponent

	/**
	 * Colors and text are set again on every call because the one label is reused for each cell.
	 */
	private void display(AbstractValue value, 
	                 Color backgroundColor, Color foregroundColor) {
		setBackground(backgroundColor);
		setForeground(foregroundColor);
		if (value != null) {
			setText(ValueFormat.formatBestUnit(value));
		} else {
			setText("");
		}
	} // display

} // ValueCellRenderer
