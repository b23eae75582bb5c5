package janus.tools.table;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Button Cell that has a renderer function. Used to display a button within a
 * table cell. The interface <code>TableCellRenderer</code> is needed for
 * a correct behaviour within a table and to know this cell button supports
 * renderer functions.
 */
public class ButtonRenderer
    extends JButton
    implements TableCellRenderer {
  /**
   * Non-editable cells get this one blank label, shared by all instances, so no button shows
   * there.
   */
  private static final JLabel EMPTY_LABEL = new JLabel("");

  public ButtonRenderer() {
    setOpaque(true);
    Insets margin = getMargin();
    // Keeps the look-and-feel top and bottom margins but narrows left and right to 4 px, leaving
    // more room for the text.
    setMargin(new Insets(margin.top, 4, margin.bottom, 4));
  } // ButtonRenderer

  public ButtonRenderer(String text) {
    super(text);
	setOpaque(true);
	Insets margin = getMargin();
	setMargin(new Insets(margin.top, 4, margin.bottom, 4));
  }
  
  public ButtonRenderer(String text, Icon icon) {
	super(text,icon);
	setOpaque(true);
	Insets margin = getMargin();
	setMargin(new Insets(margin.top, 4, margin.bottom, 4));
  }
  
  public ButtonRenderer(Icon icon) {
	super(icon);
	setOpaque(true);
	Insets margin = getMargin();
	setMargin(new Insets(margin.top, 4, margin.bottom, 4));
  }
  
  /**
   * One button renders every cell, so enabled state, colour and text are set on each call.
   */
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {
    // not editable => do not show this cell
    if (!table.getModel().isCellEditable(row, column)) {
      return EMPTY_LABEL;
    } // if
    setEnabled(table.isEnabled());
    if (isSelected) {
      setBackground(table.getSelectionBackground());
    } else {
      // Unselected cells use the look-and-feel button colour, not the table background, so the
      // cell looks like a button.
      setBackground(UIManager.getColor("Button.background"));
    } // if
    setText( (value == null) ? "" : value.toString());
    return this;
  } // getTableCellRendererComponent

} // ButtonRenderer
