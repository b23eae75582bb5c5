/*
 * Runs a WizardTask on its own thread when the page is displayed, showing getText and an
 * indeterminate progress bar meanwhile. The thread catches any Throwable and posts the outcome
 * back to the event thread. There taskEnded stores the outcome, hides the bar, asks the dialog to
 * refresh its buttons and, if this page is still current, calls the dialog's onNext. nextPage then
 * hands the stored outcome to nextButton, and the running flag keeps a second display from
 * starting the task twice.
 */
package janus.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A page that runs a task in the background once shown, and then goes on by itself to the page
 * nextButton gives for the outcome. The buttons are disabled meanwhile.
 */
public abstract class WizardPageTask extends WizardPage {

    private WizardTask task;

    private JTextArea textArea = new JTextArea();

    private JProgressBar progressBar = new JProgressBar();

    private JPanel panel = new JPanel(new BorderLayout(4, 4));

    /**
     * Read and written only on the event thread: set in display, cleared in taskEnded.
     */
    private boolean running = false;

    private boolean successful = false;

    private Throwable failure = null;

    public WizardPageTask(boolean last, WizardTask task) {
        super(last);
        this.task = task;
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setOpaque(false);
        progressBar.setIndeterminate(true);
        panel.add(textArea, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
    }

    /** The text shown while the task runs. */
    public abstract String getText();

    /**
     * The following page once the task is over.
     * @param successful whether the task ended without an exception
     * @param failure the exception of a failed task (may be null)
     */
    public abstract WizardPage nextButton(boolean successful, Throwable failure) throws WizardPageException;

    public boolean isRunning() {
        return running;
    }

    /**
     * Shows the text and starts the task (each time the page is shown).
     */
    public void display() {
        textArea.setText(getText());
        super.display();
        // A redisplay while the task runs only refreshes the text; once the task has ended,
        // showing the page again starts it anew.
        if (running)
            return;
        running = true;
        progressBar.setVisible(true);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                Throwable t = null;
                try {
                    task.execute();
                    ok = true;
                } catch (Throwable e) {
                    t = e;
                }
                // Final copies are needed because the anonymous Runnable can only capture final
                // locals.
                final boolean fOk = ok;
                final Throwable fT = t;
                // The outcome is handed to the event thread, so the fields and Swing components in
                // taskEnded are never touched from the worker thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        taskEnded(fOk, fT);
                    }
                });
            }
        }, "WizardPageTask");
        thread.start();
    }

    private void taskEnded(boolean ok, Throwable t) {
        // The outcome fields are set before onNext so that nextPage, which reads them, sees this
        // run's result.
        running = false;
        successful = ok;
        failure = t;
        progressBar.setVisible(false);
        WizardDialog dialog = getWizardDialog();
        if (dialog != null) {
            dialog.updateButtons();
            // No automatic step is taken when another page has become current meanwhile.
            if (dialog.getCurrentPage() == this)
                dialog.onNext();
        }
    }

    protected JComponent getInputComponent() {
        return panel;
    }

    protected WizardPage nextPage() throws WizardPageException {
        return nextButton(successful, failure);
    }
}
