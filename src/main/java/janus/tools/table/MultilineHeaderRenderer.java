/*
 * Turns a header value containing line breaks into an HTML label, so column titles can span
 * several lines. Colors and border come from the TableHeader look-and-feel defaults once, at
 * construction. The font comes from the table on every call.
 */
package janus.tools.table;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class MultilineHeaderRenderer
    extends JLabel
    implements TableCellRenderer {

  public MultilineHeaderRenderer() {
    setOpaque(true);
    setForeground(UIManager.getColor("TableHeader.foreground"));
    setBackground(UIManager.getColor("TableHeader.background"));
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setHorizontalAlignment(CENTER);
    setVerticalAlignment(CENTER);
  } // MultilineHeaderRenderer()

  /**
   * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus, // applies to cells only
      int row, int column // ignored, applies to cells only
      ) {
    setFont(table.getFont());
    String str = (value == null) ? "" : value.toString();
    BufferedReader br = new BufferedReader(new StringReader(str));
    String line;
    String htmlText = new String("<HTML>");
    int lines = 0;
    try {
      // Each line read is appended, with a <P> before every line after the first. For example
      // "Energy\n(MeV)" becomes "<HTML>Energy<P>(MeV)</HTML>", and an empty value gives
      // "<HTML></HTML>".
      while ( (line = br.readLine()) != null) {
        if (lines > 0) {
          htmlText += "<P>";
        } // if
        htmlText += line;
        lines++;
      } // while
      htmlText += "</HTML>";
    } catch (IOException ex) {
      ex.printStackTrace();
    } // try
    setText(htmlText);

    return this;
  } // getTableCellRendererComponent

} // MultilineHeaderRenderer
