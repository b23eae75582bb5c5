/*
 * Asks for a file or directory path through a text field with a Browse button. The button opens a
 * file chooser limited by the selection mode given at construction and writes the pick back into
 * the field. The field is seeded from getInitialPath only on the first display. Next trims the
 * field, refuses an empty one and hands the path to nextButton as a File.
 */
package janus.gui.wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A page asking for a path (typed or chosen with a file chooser).
 */
public abstract class WizardPageDirectory extends WizardPage {

    /**
     * Passed as is to JFileChooser.setFileSelectionMode, so it must be one of that class's mode
     * constants.
     */
    private int fileSelectionMode;

    private JTextField textField = new JTextField(30);

    private JPanel panel = new JPanel(new BorderLayout());

    /**
     * Set on the first display so that a path the user typed survives when the page is shown
     * again.
     */
    private boolean initialized = false;

    /**
     * @param fileSelectionMode JFileChooser.DIRECTORIES_ONLY, FILES_ONLY, ...
     */
    public WizardPageDirectory(boolean last, int fileSelectionMode) {
        super(last);
        this.fileSelectionMode = fileSelectionMode;
        textField.setName("WizardPageDirectoryPath");
        JPanel line = new JPanel(new BorderLayout(4, 0));
        line.add(textField, BorderLayout.CENTER);
        JButton browse = new JButton("Browse...");
        line.add(browse, BorderLayout.EAST);
        panel.add(line, BorderLayout.NORTH);
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
    }

    /** The path proposed when the page is first shown (null for none). */
    public File getInitialPath() {
        return null;
    }

    /**
     * The following page for the path given (Next).
     */
    public abstract WizardPage nextButton(File selection) throws WizardPageException;

    public void display() {
        if (!initialized) {
            initialized = true;
            File initial = getInitialPath();
            if (initial != null)
                textField.setText(initial.getPath());
        }
        super.display();
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(fileSelectionMode);
        // The current text, if any, preselects that file in the chooser; a cancelled chooser
        // leaves the field unchanged.
        String text = textField.getText().trim();
        if (text.length() > 0)
            chooser.setSelectedFile(new File(text));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            textField.setText(chooser.getSelectedFile().getPath());
    }

    protected JComponent getInputComponent() {
        return panel;
    }

    protected WizardPage nextPage() throws WizardPageException {
        String text = textField.getText().trim();
        // Whitespace-only input counts as empty, and the error puts the focus back on the field.
        // For "  /data  " nextButton gets the File "/data".
        if (text.length() == 0)
            throw new WizardPageException("Please enter a path", textField);
        return nextButton(new File(text));
    }
}
