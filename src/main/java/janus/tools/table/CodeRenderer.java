/*
 * Renders list and combo-box cells. A StringCode value is swapped for its list or table text
 * before normal label rendering, and its matching tooltip is set on the reused renderer.
 */
package janus.tools.table;

import janus.data.StringCode;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws codes (janus.data.Code) in lists and combo boxes: a StringCode shows its list text and
 * tooltip (or its table text and tooltip when built with tableStrings = true); other values show
 * their toString.
 */
public class CodeRenderer extends DefaultListCellRenderer {

    public static final long serialVersionUID = 5350643909130537284L;

    private final boolean tableStrings;

    public CodeRenderer(boolean tableStrings) {
        this.tableStrings = tableStrings;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object v = value;
        String tooltip = null;
        if (value instanceof StringCode) {
            StringCode code = (StringCode) value;
            // The mode is fixed at construction, so a list and a table cell editor need separate
            // instances.
            v = tableStrings ? code.toTableString() : code.toListString();
            tooltip = tableStrings ? code.toTableTooltip() : code.toListTooltip();
        }
        // The substituted string goes to the default renderer, which handles colours, selection
        // and focus as usual.
        Component c = super.getListCellRendererComponent(list, v, index, isSelected, cellHasFocus);
        // The tooltip is set on every call, even to null, because the same component is reused
        // across cells. Otherwise a plain value would keep the tooltip of the previous StringCode
        // cell.
        setToolTipText(tooltip);
        return c;
    }
}
