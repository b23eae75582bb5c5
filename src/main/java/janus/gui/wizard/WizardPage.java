/*
 * Forms the base of every wizard step: display rebuilds the panel from three hooks, placing
 * getQuestion north, getInputComponent center and getExplanation south of a BorderLayout. The page
 * kinds in this package supply the input component and turn nextPage into their own nextButton
 * callback. The owning dialog is stored through the package-private setter so a page can reach it
 * later. finishPage lets the last page refuse to close by throwing.
 */
package janus.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * One step of a WizardDialog: a question, the input component of the page and an explanation.
 * Next asks the page for the following page; on the last page the button is Finish.
 */
public abstract class WizardPage extends JPanel {

    /**
     * Fixed at construction; chooses Finish instead of Next for this page.
     */
    private boolean lastPage;

    private WizardDialog wizardDialog;

    protected WizardPage(boolean last) {
        super(new BorderLayout(8, 8));
        this.lastPage = last;
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** Whether this page ends the wizard (its button is Finish). */
    public boolean isLastPage() {
        return lastPage;
    }

    /** The question at the top of the page; null for none. */
    public String getQuestion() {
        return null;
    }

    /** The explanation under the input; null for none. */
    public String getExplanation() {
        return null;
    }

    /**
     * Builds the page for showing; called each time the page becomes the current one.
     */
    public void display() {
        // Clearing first makes display repeatable: each call re-reads the hooks, so a changed
        // question or explanation replaces the old one instead of being added beside it.
        removeAll();
        String question = getQuestion();
        if (question != null)
            add(textArea(question, Font.BOLD), BorderLayout.NORTH);
        JComponent input = getInputComponent();
        if (input != null)
            add(input, BorderLayout.CENTER);
        String explanation = getExplanation();
        if (explanation != null)
            add(textArea(explanation, Font.ITALIC), BorderLayout.SOUTH);
        // The children of a container that may be visible have changed, so layout and painting
        // must be redone for the new parts to appear.
        revalidate();
        repaint();
    }

    /**
     * Builds a read-only, word-wrapped, transparent text block that looks like a label but wraps
     * long text; it is not focusable, so keyboard traversal skips it.
     */
    private static JTextArea textArea(String text, int style) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setFocusable(false);
        // The look and feel may give no label font, in which case the area keeps its default font
        // and the style is not applied.
        Font font = UIManager.getFont("Label.font");
        if (font != null)
            area.setFont(font.deriveFont(style));
        return area;
    }

    /**
     * The input part of the page (null for none); built by the page kinds.
     */
    protected abstract JComponent getInputComponent();

    /**
     * Reads the input and gives the following page (Next).
     * @throws WizardPageException when the input does not allow to go on
     */
    protected abstract WizardPage nextPage() throws WizardPageException;

    /**
     * Called when Finish is pressed on the last page, before the wizard closes.
     * @throws WizardPageException to keep the wizard open
     */
    protected void finishPage() throws WizardPageException {
    }

    /**
     * Package-private, so only code in this package attaches the dialog.
     */
    void setWizardDialog(WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
    }

    /** The wizard showing this page (null before it is shown). */
    protected WizardDialog getWizardDialog() {
        return wizardDialog;
    }
}
