/*
 * Checked exception for rejected editor input that remembers which component holds that input, so
 * the caller can move the focus there after showing the message.
 */
package janus.gui;

import java.awt.Component;

/**
 * Invalid input in an editor, with the component that should get the focus so the user can put
 * it right (null when none).
 */
public class EditorException extends Exception {

    private Component focus;

    public EditorException(String message, Component focus) {
        super(message);
        this.focus = focus;
    }

    /**
     * The component holding the wrong input, or null.
     */
    public Component getFocus() {
        return focus;
    }
}
