/*
 * Error for invalid input in the JDBC form. It hands the message, and the field the user must
 * correct, to EditorException.
 */
package janus.gui.jdbc;

import janus.gui.EditorException;

import java.awt.Component;

/**
 * Invalid input in a JDBCConnectionPropertiesEditor; the focus is the field to correct.
 */
public class JDBCConnectionPropertiesEditorException extends EditorException {

    public JDBCConnectionPropertiesEditorException(String message, Component focus) {
        super(message, focus);
    }
}
