/*
 * Turns each cell value into text before Swing's default label renderer shows it. Strings sit left
 * and everything else sits right, and unselected rows get the table's background or, in
 * alternating mode, a pale blue.
 */
package janus.gui.viewer.table;

import janus.math.units.ValueFormat;
import janus.math.units.Value;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table cells: values in their best unit, right aligned; nulls empty. When
 * highlightRows is set, every other row is shaded.
 */
public class TablePropertyCellRenderer extends DefaultTableCellRenderer {

    /**
     * When true, odd rows are shaded.
     */
    private final boolean highlightRows;

    public TablePropertyCellRenderer(boolean highlightRows) {
        this.highlightRows = highlightRows;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, toText(value), isSelected, hasFocus,
            row, column);
        // The test runs on the original value, not its text, so a null cell counts as non-String
        // and is right aligned.
        setHorizontalAlignment(value instanceof String ? SwingConstants.LEFT : SwingConstants.RIGHT);
        if (!isSelected) {
            // Only unselected cells are recoloured, so the superclass's selection colour stays.
            // Rows are numbered from zero, so rows 1, 3, 5 and so on are shaded.
            c.setBackground(highlightRows && row % 2 == 1 ? new java.awt.Color(235, 240, 250)
                : table.getBackground());
        }
        return c;
    }

    /**
     * Value objects are formatted through ValueFormat in their best unit, null becomes empty text,
     * and anything else uses toString.
     */
    static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Value) {
            return ValueFormat.formatBestUnit((Value) value);
        }
        return value.toString();
    }
}
