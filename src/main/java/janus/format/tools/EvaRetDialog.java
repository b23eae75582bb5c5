/*
 * Collects a URL and a library name in a modal dialog. showDialog resets the result to CANCEL,
 * then blocks in setVisible(true) until OK or Cancel hides the window, and then disposes it. The
 * caller should read getResultUrl and getResultLibrary only after an OK result. The OK path checks
 * the URL first and keeps the dialog open on a bad one. The library defaults to "AUTO" when left
 * blank.
 */
package janus.format.tools;

import janus.settings.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for an evaluation to read from the EVA retrieval service: the URL of the ENDF file it
 * serves (default: setting "evaret.url") and the library name to store it under.
 */
public class EvaRetDialog extends JDialog {

    public static final long serialVersionUID = 5350643909130537284L;

    /** showDialog result when the user cancels. */
    public static final int CANCEL = 1;

    /** showDialog result when the user accepts. */
    public static final int OK = 2;

    private JTextField urlField = new JTextField(40);

    private JTextField libraryField = new JTextField(20);

    private int result = CANCEL;

    private URL resultUrl = null;

    private String resultLibrary = null;

    public EvaRetDialog() {
        setTitle("Open from EVARET");
        setModal(true);
        // With no "evaret.url" setting, the URL field starts empty.
        String defaultUrl = Settings.getString("evaret.url");
        if (defaultUrl != null) {
            urlField.setText(defaultUrl);
        }
        libraryField.setText("AUTO");

        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel("URL"));
        fields.add(urlField);
        fields.add(new JLabel("Library"));
        fields.add(libraryField);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = CANCEL;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in either field presses OK, so it runs the same URL check.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    private void onOk() {
        try {
            // A malformed URL throws before the assignment, so resultUrl keeps its earlier value
            // and result is not set to OK.
            resultUrl = new URL(urlField.getText().trim());
        } catch (MalformedURLException e) {
            JOptionPane.showMessageDialog(this, "Bad URL : " + e.getMessage(), "EVARET", JOptionPane.ERROR_MESSAGE);
            // Returning without hiding keeps the modal dialog open for a correction.
            return;
        }
        String library = libraryField.getText().trim();
        resultLibrary = library.length() > 0 ? library : "AUTO";
        result = OK;
        setVisible(false);
    }

    /**
     * Shows the dialog (modal) over the frame.
     * 
     * @return OK (2) or CANCEL (1).
     */
    public int showDialog(JFrame parent) {
        // Reset first, so that closing the window from its title bar, which runs neither listener
        // and only hides the dialog, returns CANCEL.
        result = CANCEL;
        setLocationRelativeTo(parent);
        setVisible(true);
        // Because the dialog is modal, setVisible(true) returns only after it is hidden; the
        // window is then released.
        dispose();
        return result;
    }

    public URL getResultUrl() {
        return resultUrl;
    }

    public String getResultLibrary() {
        return resultLibrary;
    }
}
