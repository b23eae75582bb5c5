/*
 * EditorException whose focus is restricted to a text field, the one to correct.
 */
package janus.gui;

import javax.swing.JTextField;

/**
 * Wrong host or port in a HostPortEditor; the focus is the field to correct.
 */
public class HostPortEditorException extends EditorException {

    public HostPortEditorException(String message, JTextField field) {
        super(message, field);
    }
}
