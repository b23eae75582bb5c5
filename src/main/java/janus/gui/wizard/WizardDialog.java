/*
 * Shows one WizardPage at a time and drives navigation. Next asks the page for its successor and
 * pushes the current page on a stack that Back pops; Finish calls the last page's finishPage and
 * closes. Button states are recomputed on every page change from whether a WizardPageTask is
 * running and whether a page remains to go back to. Finish, Cancel and the window's close all end
 * in dispose, which saves the dialog's values first.
 */
package janus.gui.wizard;

import janus.JanisErrorHandler;
import janus.gui.Frames;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog leading the user through pages with Back, Next (Finish on the last page) and Cancel.
 * Next asks the current page for the following one; Back returns to the page shown before.
 */
public abstract class WizardDialog extends JDialog {

    private JPanel pagePanel = new JPanel(new BorderLayout());

    private JButton backButton = new JButton("< Back");

    private JButton nextButton = new JButton("Next >");

    private JButton cancelButton = new JButton("Cancel");

    private WizardPage currentPage;

    /**
     * Pages shown before the current one, most recent on top. When empty, Back is disabled.
     */
    private Stack previousPages = new Stack();

    /**
     * Set only by a successful Finish; Cancel leaves it false.
     */
    private boolean finished = false;

    public WizardDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        initialize();
    }

    public WizardDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        initialize();
    }

    /**
     * The name of the dialog, under which its position and size are saved.
     */
    protected abstract String getDialogName();

    /**
     * Called from both constructors, so getDialogName runs before any subclass field is
     * initialized, and its override must not rely on such fields.
     */
    private void initialize() {
        setName(getDialogName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.GRAY));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onBack();
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onNext();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        setSize(520, 360);
        Frames.initializeJDialog(this);
    }

    /**
     * Shows the first page (and forgets the pages seen before).
     */
    public void setStartPage(WizardPage page) {
        previousPages.clear();
        showPage(page);
    }

    /** The page shown. */
    public WizardPage getCurrentPage() {
        return currentPage;
    }

    /** True once Finish has closed the wizard. */
    public boolean isFinished() {
        return finished;
    }

    private void showPage(WizardPage page) {
        currentPage = page;
        // The page gets the dialog before display, so display can already reach it.
        page.setWizardDialog(this);
        pagePanel.removeAll();
        pagePanel.add(page, BorderLayout.CENTER);
        page.display();
        updateButtons();
        // removeAll and add change a container that may be showing, so revalidate and repaint are
        // needed to lay out and draw the new page.
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    /**
     * Sets the buttons for the current page; pages that run work disable them meanwhile.
     */
    void updateButtons() {
        // Only a running WizardPageTask counts as busy; Cancel is never disabled here.
        boolean busy = currentPage instanceof WizardPageTask && ((WizardPageTask) currentPage).isRunning();
        backButton.setEnabled(!busy && !previousPages.isEmpty());
        nextButton.setEnabled(!busy);
        nextButton.setText(currentPage != null && currentPage.isLastPage() ? "Finish" : "Next >");
    }

    private void onBack() {
        if (!previousPages.isEmpty())
            showPage((WizardPage) previousPages.pop());
    }

    /**
     * Next: the current page gives the following one; Finish: the last page finishes and the
     * dialog closes. A WizardPageException keeps the page and tells the user why.
     */
    void onNext() {
        WizardPage page = currentPage;
        if (page == null)
            return;
        try {
            if (page.isLastPage()) {
                // If finishPage throws, finished stays false and the dialog stays open on the last
                // page.
                page.finishPage();
                finished = true;
                dispose();
                return;
            }
            WizardPage next = page.nextPage();
            // A null next page leaves the current page shown and the history unchanged.
            if (next != null) {
                // The current page is pushed before the switch, so Back returns to it.
                previousPages.push(page);
                showPage(next);
            }
        } catch (WizardPageException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            // The exception may name a component, which gets the focus so the user lands on the
            // field to correct.
            if (e.getFocus() != null)
                e.getFocus().requestFocus();
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    public void dispose() {
        // Runs on every close, including Cancel and the window's close box, since both end here.
        Frames.saveValues(this);
        super.dispose();
    }
}
