/*
 * Carries a message and an optional focus component, unchanged, up to EditorException; the page
 * kinds throw it from nextPage to stay on the page.
 */
package janus.gui.wizard;

import janus.gui.EditorException;

import java.awt.Component;

/**
 * The input of a wizard page does not allow to go on; the message is shown to the user and the
 * focus (when not null) goes to the given component.
 */
public class WizardPageException extends EditorException {

    public WizardPageException(String message, Component focus) {
        super(message, focus);
    }
}
