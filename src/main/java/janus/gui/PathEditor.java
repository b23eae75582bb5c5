/*
 * A labelled text field whose content is read back either as a URL or as a File, with a browse
 * button that fills the field from a JFileChooser. The chooser is built fresh on every click from
 * the stored selection mode, file view and filter, so the setters take effect at the next browse.
 * initialValues and saveValues move the text to and from Settings under a key chosen by the
 * caller.
 */
package janus.gui;

import janus.settings.Settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * A field for a local path or a URL, with a button that opens a file chooser.
 */
public class PathEditor extends JPanel {

    private JLabel label = new JLabel("Path :");

    private JTextField textField = new JTextField(20);

    private JButton browseButton = new JButton("...");

    /**
     * Defaults to FILES_ONLY and is passed as is to each new chooser.
     */
    private int fileChooserSelectionMode = JFileChooser.FILES_ONLY;

    private FileView fileChooserFileView;

    private FileFilter fileChooserFileFilter;

    public PathEditor() {
        super(new BorderLayout(4, 0));
        setName("PathEditor");
        textField.setName("PathTextField");
        browseButton.setName("BrowseButton");
        browseButton.setBorder(BorderFactory.createEtchedBorder());
        add(label, BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);
        add(browseButton, BorderLayout.EAST);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    /**
     * @param mode JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
     */
    public void setFileChooserSelectionMode(int mode) {
        fileChooserSelectionMode = mode;
    }

    public void setFileChooserFileView(FileView fileView) {
        fileChooserFileView = fileView;
    }

    public void setFileChooserFileFilter(FileFilter fileFilter) {
        fileChooserFileFilter = fileFilter;
    }

    /**
     * The text typed, trimmed.
     */
    public String getText() {
        // Every reader goes through this trim, so getURL, getFile and the saved setting all ignore
        // surrounding spaces.
        return textField.getText().trim();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    /**
     * True when the text is a URL (it has a protocol, such as http: or file:), false for a
     * plain path.
     */
    public boolean isURL() {
        return getURL() != null;
    }

    /**
     * The text as a URL, or null when it is not one.
     */
    public URL getURL() {
        try {
            // java.net.URL needs a known protocol. Text without one, such as "/tmp/a.endf", throws
            // and gives null, while "file:/tmp/a.endf" parses.
            return new URL(getText());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * The text as a local file.
     */
    public File getFile() {
        // A relative text is resolved against the working directory only when the File is used; an
        // empty text gives an empty path.
        return new File(getText());
    }

    public void initialValues(String key) {
        Settings.restoreJTextField(key, textField);
    }

    public void saveValues(String key) {
        Settings.setString(key, getText());
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(fileChooserSelectionMode);
        if (fileChooserFileView != null)
            chooser.setFileView(fileChooserFileView);
        if (fileChooserFileFilter != null)
            chooser.setFileFilter(fileChooserFileFilter);
        // A URL or an empty text preselects nothing, since neither names a local file.
        if (getText().length() > 0 && !isURL())
            chooser.setSelectedFile(getFile());
        // Cancelling or closing the chooser leaves the text unchanged; only approval replaces it
        // with the chosen path.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            textField.setText(chooser.getSelectedFile().getPath());
    }
}
