/*
 * Shows a read-only, word-wrapped text from getText, re-read on every display, and passes Next
 * straight to nextButton with no input to check.
 */
package janus.gui.wizard;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * A page that only shows a text.
 */
public abstract class WizardPageText extends WizardPage {

    private JTextArea textArea = new JTextArea();

    public WizardPageText(boolean last) {
        super(last);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setOpaque(false);
    }

    /** The text shown; read each time the page is displayed. */
    public abstract String getText();

    /** The following page (Next). */
    public abstract WizardPage nextButton() throws WizardPageException;

    public void display() {
        // Set before super.display so that the rebuilt page shows the current text.
        textArea.setText(getText());
        super.display();
    }

    protected JComponent getInputComponent() {
        // The text area itself is the input component, with no wrapping panel.
        return textArea;
    }

    protected WizardPage nextPage() throws WizardPageException {
        return nextButton();
    }
}
