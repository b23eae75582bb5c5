/*
 * Asks for one line of text in a single field and passes it to nextButton on Next.
 */
package janus.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A page asking for a line of text.
 */
public abstract class WizardPageTextField extends WizardPage {

    private JTextField textField = new JTextField(30);

    private JPanel panel = new JPanel(new BorderLayout());

    public WizardPageTextField(boolean last) {
        super(last);
        // The name lets the field be found by component name.
        textField.setName("WizardPageTextField");
        panel.add(textField, BorderLayout.NORTH);
    }

    /**
     * The following page for the text typed (Next).
     */
    public abstract WizardPage nextButton(String text) throws WizardPageException;

    protected JComponent getInputComponent() {
        return panel;
    }

    protected WizardPage nextPage() throws WizardPageException {
        // The text goes out exactly as typed: not trimmed and possibly empty, so checking it is up
        // to nextButton.
        return nextButton(textField.getText());
    }
}
