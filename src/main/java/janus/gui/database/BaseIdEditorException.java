/*
 * Invalid input in a base id editor, carrying the message and the component the user should
 * correct.
 */
package janus.gui.database;

import janus.gui.EditorException;

import java.awt.Component;

/**
 * Invalid input in a BaseIdEditor; the focus is the component to correct.
 */
public class BaseIdEditorException extends EditorException {

    public BaseIdEditorException(String message, Component focus) {
        super(message, focus);
    }
}
