/*
 * Modal dialog that follows a file import: a phase label, a scrolling message area, a progress bar
 * and an "Ok" button that stays hidden until it is needed. Each component is built lazily by its
 * getter on first use, and initialize assembles them in a four-row grid. onImportEvent updates
 * these components from each event, scales the progress range, and counts warnings and errors.
 * When importEnd is called with no warnings or errors, the dialog closes itself and asks the
 * parent to show its renderer. Otherwise it reports the count and reveals the button, which does
 * the same close and show when clicked.
 */
package janus.format.tools;

import janus.JanisErrorHandler;
import janus.gui.Frames;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Dialog showing the progress and messages of a file import.
 */
public class OpenFileNotificationOutput extends JDialog implements ImportListener {
    private JPanel ivjJFrameContentPane = null;
    private JLabel ivjJLabelCurrentPhase = null;
    private JProgressBar ivjJProgressBar = null;
    private JScrollPane ivjJScrollPaneMessages = null;
    private JTextArea ivjJTextAreaMessages = null;
    private JButton ivjJButton = null;

    /**
     * Forwards the Ok button's click to onButton, so closing after warnings goes through the same
     * path as a clean import.
     */
    private class EventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            onButton();
        }
    }

    private EventHandler eventHandler = new EventHandler();

    /**
     * Right-shift count chosen by the type-20 event and reused for every type-21 value, so the
     * position stays on the same scale as the maximum; it is 0 until a type-20 event arrives.
     */
    private int progressionDivider;
    /**
     * Supplies the owner frame for this dialog and receives the showRenderer call once the dialog
     * closes.
     */
    private OpenFile parent;
    /**
     * Warnings plus errors reported so far; importEnd uses it to decide between closing at once
     * and waiting for the Ok button.
     */
    private int nbWarningsErrors;
    
    public OpenFileNotificationOutput(OpenFile parent) {
        super(parent.getParentFrame());
        this.parent = parent;
        nbWarningsErrors = 0;
        initialize();
    }
    
    private JPanel getJFrameContentPane() {
        if(ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new GridBagLayout());
                GridBagConstraints gbc;
                
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets(4, 4, 4, 4);
                // The recursive getter call returns at once because the field was assigned above,
                // so it does not rebuild the panel.
                getJFrameContentPane().add(getJLabelCurrentPhase(), gbc);
                
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.weightx = 1.0;
                gbc.weighty = 1.0;
                gbc.insets = new Insets(4, 4, 4, 4);
                getJFrameContentPane().add(getJScrollPaneMessages(), gbc);
                
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 2;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.weightx = 1.0;
                gbc.insets = new Insets(4, 4, 4, 4);
                getJFrameContentPane().add(getJProgressBar(), gbc);
                
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 3;
                // NONE keeps the button at its preferred size, centred in its cell, rather than
                // stretched across the row.
                gbc.fill = GridBagConstraints.NONE;
                gbc.weightx = 1.0;
                gbc.insets = new Insets(4, 4, 4, 4);
                getJFrameContentPane().add(getJButton(), gbc);
            }
            catch(Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJFrameContentPane;
    }
    
    private JButton getJButton() {
        if(ivjJButton == null) {
            ivjJButton = new JButton("Ok");
            // Hidden during the import; importEnd shows it only when at least one warning or error
            // was counted.
            ivjJButton.setVisible(false);
            ivjJButton.addActionListener(eventHandler);
        }
        return ivjJButton;
    }
    
    private JLabel getJLabelCurrentPhase() {
        if(ivjJLabelCurrentPhase == null) {
            try {
                ivjJLabelCurrentPhase = new JLabel();
                ivjJLabelCurrentPhase.setName("JLabelCurrentPhase");
                ivjJLabelCurrentPhase.setText("Please wait...");
            }
            catch(Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJLabelCurrentPhase;
    }
    
    private JProgressBar getJProgressBar() {
        if(ivjJProgressBar == null) {
            try {
                ivjJProgressBar = new JProgressBar();
                ivjJProgressBar.setName("JProgressBar");
            }
            catch(Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJProgressBar;
    }
    
    private JScrollPane getJScrollPaneMessages() {
        if(ivjJScrollPaneMessages == null) {
            try {
                ivjJScrollPaneMessages = new JScrollPane();
                ivjJScrollPaneMessages.setName("JScrollPaneMessages");
                // As with the content pane, the field is already set, so this call returns the new
                // pane instead of recursing again.
                getJScrollPaneMessages().setViewportView(getJTextAreaMessages());
            }
            catch(Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJScrollPaneMessages;
    }
    
    private JTextArea getJTextAreaMessages() {
        if(ivjJTextAreaMessages == null) {
            try {
                ivjJTextAreaMessages = new JTextArea();
                ivjJTextAreaMessages.setName("JTextAreaMessages");
                ivjJTextAreaMessages.setBounds(0, 0, 160, 120);
                UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
                // Uses the look and feel's text-field font for the message log.
                ivjJTextAreaMessages.setFont(uidefs.getFont("TextField.font"));
            }
            catch(Throwable exception) {
                handleException(exception);
            }
        }
        return ivjJTextAreaMessages;
    }
    
    private void handleException(Throwable exception) {
        JanisErrorHandler.catchError(exception);
    }
    
    private void initialize() {
        try {
            setModal(true);
            setName("OpenFileNotificationOutput");
            // Closing the window runs the overridden dispose, so the saved values are stored, but
            // showRenderer is not called on that path.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(426, 240);
            setContentPane(getJFrameContentPane());
            Frames.initializeJDialog(this);
        }
        catch(Throwable exception) {
            handleException(exception);
        }
    }
    
    public void dispose() {
        // Stores this dialog's values through Frames before the window is released.
        Frames.saveValues(this);
        super.dispose();
    }
    
    private void message(String line) {
        getJTextAreaMessages().append(line + "\n");
    }
    
    public void onImportEvent(ImportEvent e) {
        switch(e.getType()) {
            case 1:
                getJLabelCurrentPhase().setText(e.getString());
                break;
            case 2:
                getJLabelCurrentPhase().setText("");
                break;
            case 3:
                getJLabelCurrentPhase().setText(e.getString());
                break;
            case 5:
                getJLabelCurrentPhase().setText(e.getMaterialId().toString());
                break;
            case 8:
                getJLabelCurrentPhase().setText(e.getString());
                break;
            case 9:
                getJLabelCurrentPhase().setText(e.getString());
                break;
            case 20:
                // shift the total down until it fits in the progress bar's int range
                progressionDivider = 0;
                // Shifts until the total fits in an int; for example, 5,000,000,000 needs a shift
                // of 2, giving 1,250,000,000, which is not above Integer.MAX_VALUE.
                while((e.getLong() >> progressionDivider) > Integer.MAX_VALUE) {
                    ++progressionDivider;
                }
                getJProgressBar().setMinimum(0);
                getJProgressBar().setMaximum((int) (e.getLong() >> progressionDivider));
                getJProgressBar().setValue(0);
                break;
            case 21:
                // Applies the same shift as the maximum; with a shift of 2, position 2,000,000,000
                // becomes 500,000,000, and against a maximum of 1,250,000,000 the title shows 40%.
                getJProgressBar().setValue((int) (e.getLong() >> progressionDivider));
                // Reading the field directly works because the getter call just above has created
                // the bar.
                int max = ivjJProgressBar.getMaximum();
                int pos = ivjJProgressBar.getValue();
                // A maximum of 0 gives 0/0 as NaN, which the int cast turns into 0%.
                double percent = (double) pos / (double) max * 100d;
                setTitle("Janis - Opening file(s) (" + (int) percent + "%)");
                break;
            case 30:
                // Only types 30 and 31 add to the count; type 32 text goes to the log but does not
                // hold the dialog open at the end.
                ++nbWarningsErrors;
                message("WARNING : " + e.getString());
                break;
            case 31:
                ++nbWarningsErrors;
                message("ERROR : " + e.getString());
                break;
            case 32:
                getJLabelCurrentPhase().setText(e.getString());
                message(e.getString());
                break;
            default:
        }
    }
    
    public void importEnd() {
        if(nbWarningsErrors == 0) {
            dispose();
            parent.showRenderer();
        }
        else {
            StringBuffer sb = new StringBuffer();
            sb.append(nbWarningsErrors);
            sb.append(" error(s) and/or warning(s)");
            // The modal message box blocks until it is dismissed; only then does the Ok button
            // appear, and the user closes the dialog with it.
            JOptionPane.showMessageDialog(this, sb.toString(), "Errors", JOptionPane.ERROR_MESSAGE);
            getJButton().setVisible(true);
        }
    }
    
    private void onButton() {
        try {
            dispose();
            parent.showRenderer();
        }
        catch(Throwable t) {
            handleException(t);
        }
    }
}
