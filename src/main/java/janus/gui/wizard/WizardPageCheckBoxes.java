/*
 * Shows one check box per label in a vertical column and, on Next, hands nextButton a snapshot of
 * their states in label order.
 */
package janus.gui.wizard;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A page with several boxes to tick.
 */
public abstract class WizardPageCheckBoxes extends WizardPage {

    private JPanel panel = new JPanel();

    private JCheckBox[] checkBoxes;

    public WizardPageCheckBoxes(boolean last, String[] labels, boolean[] initial) {
        super(last);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        checkBoxes = new JCheckBox[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // initial may be null or shorter than labels, and missing entries start unticked:
            // three labels with initial {true} give ticked, unticked, unticked.
            checkBoxes[i] = new JCheckBox(labels[i], initial != null && i < initial.length && initial[i]);
            panel.add(checkBoxes[i]);
        }
    }

    /**
     * The following page for the boxes ticked, in the order of the labels (Next).
     */
    public abstract WizardPage nextButton(boolean[] selected) throws WizardPageException;

    protected JComponent getInputComponent() {
        return panel;
    }

    protected WizardPage nextPage() throws WizardPageException {
        // A fresh array on each call, so the callee may keep it without seeing later clicks.
        boolean[] selected = new boolean[checkBoxes.length];
        for (int i = 0; i < checkBoxes.length; i++)
            selected[i] = checkBoxes[i].isSelected();
        return nextButton(selected);
    }
}
