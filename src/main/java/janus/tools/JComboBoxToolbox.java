/*
 * One static helper that reconciles a combo box's selection with the text in its editor.
 */
package janus.tools;

import javax.swing.JComboBox;

/**
 * JComboBox helpers.
 */
public class JComboBoxToolbox {

    private JComboBoxToolbox() {
    }

    /**
     * The value of a combo box: for an editable one whose editor text differs from the selected
     * item, the typed text; else the selected item.
     */
    public static Object getSelectedItem(JComboBox combo) {
        Object selected = combo.getSelectedItem();
        if (combo.isEditable()) {
            Object edited = combo.getEditor().getItem();
            String text = edited == null ? "" : edited.toString();
            // If the text matches the selected item's string, the item itself is returned with its
            // own type; otherwise the typed String wins. For example, a selected Integer 5 with 7
            // typed in gives the String 7.
            if (selected == null || !text.equals(selected.toString())) {
                return text;
            }
        }
        return selected;
    }
}
