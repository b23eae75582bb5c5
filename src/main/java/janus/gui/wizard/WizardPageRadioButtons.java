/*
 * Asks for exactly one of the objects from getChoices, with one radio button each in a vertical
 * column, all joined in a ButtonGroup. The buttons are built on the first display and reused
 * afterwards, so a pick made earlier survives when the page is shown again. Next passes the index
 * of the selected button to nextButton.
 */
package janus.gui.wizard;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A page asking to pick one of several choices; the first one is picked at first.
 */
public abstract class WizardPageRadioButtons extends WizardPage {

    private JPanel panel = new JPanel();

    /**
     * The empty array doubles as "not built yet", so if getChoices returns no choices, display
     * calls it again the next time.
     */
    private JRadioButton[] buttons = new JRadioButton[0];

    public WizardPageRadioButtons(boolean last) {
        super(last);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    }

    /** The choices, shown by their toString(). */
    public abstract Object[] getChoices();

    /**
     * The following page for the index of the choice picked (Next).
     */
    public abstract WizardPage nextButton(int choice) throws WizardPageException;

    /**
     * Builds the buttons from getChoices() the first time, and keeps the pick after that.
     */
    public void display() {
        if (buttons.length == 0) {
            Object[] choices = getChoices();
            ButtonGroup group = new ButtonGroup();
            buttons = new JRadioButton[choices.length];
            for (int i = 0; i < choices.length; i++) {
                // Only the first button starts selected; the group then keeps at most one selected
                // at a time.
                buttons[i] = new JRadioButton(String.valueOf(choices[i]), i == 0);
                group.add(buttons[i]);
                panel.add(buttons[i]);
            }
        }
        super.display();
    }

    protected JComponent getInputComponent() {
        return panel;
    }

    /** The index of the choice picked, -1 for none. */
    protected int getSelectedIndex() {
        // Returns the first selected index; -1 means no button is selected, which is the case when
        // there are no choices.
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i].isSelected())
                return i;
        return -1;
    }

    protected WizardPage nextPage() throws WizardPageException {
        int choice = getSelectedIndex();
        // The error sets the focus on the page itself.
        if (choice < 0)
            throw new WizardPageException("Please make a choice", this);
        return nextButton(choice);
    }
}
