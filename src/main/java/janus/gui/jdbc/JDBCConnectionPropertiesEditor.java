/*
 * Swing form for a JDBC connection: three label and field rows in a GridBagLayout.
 * getJDBCConnectionProperties checks the fields and copies them into a JDBCConnectionProperties as
 * the url, user and password subkeys. initialValues and saveValues read and write the URL and user
 * under a key radical chosen by the caller; for example the radical "db" uses "db.url" and
 * "db.user". The password never goes through the settings.
 */
package janus.gui.jdbc;

import janus.settings.Settings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * Editor of a JDBC connection: URL, user and password.
 */
public class JDBCConnectionPropertiesEditor extends JPanel {

    private JTextField jTextFieldURL = new JTextField(25);

    private JTextField jTextFieldUser = new JTextField(12);

    private JPasswordField jPasswordField = new JPasswordField(12);

    public JDBCConnectionPropertiesEditor() {
        super(new GridBagLayout());
        setName("JDBCConnectionPropertiesEditor");
        jTextFieldURL.setName("JTextFieldURL");
        jTextFieldUser.setName("JTextFieldUser");
        jPasswordField.setName("JPasswordField");
        addRow(0, "URL :", jTextFieldURL);
        addRow(1, "User :", jTextFieldUser);
        addRow(2, "Password :", jPasswordField);
    }

    /**
     * The label sits in column 0. The field in column 1 takes all extra width and stretches
     * horizontally, so the fields grow with the panel while the labels keep their size.
     */
    private void addRow(int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = row;
        c.gridx = 0;
        add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(field, c);
    }

    /**
     * @throws JDBCConnectionPropertiesEditorException when the URL is not a "jdbc:" URL
     */
    public JDBCConnectionProperties getJDBCConnectionProperties() throws JDBCConnectionPropertiesEditorException {
        String url = jTextFieldURL.getText().trim();
        // The check runs on the trimmed text. The exception carries the URL field so that the
        // caller can focus it.
        if (!url.startsWith("jdbc:"))
            throw new JDBCConnectionPropertiesEditorException("Please enter a JDBC URL (jdbc:...)", jTextFieldURL);
        JDBCConnectionProperties result = new JDBCConnectionProperties();
        result.setSubkey("url", url);
        String user = jTextFieldUser.getText().trim();
        // An empty user or password is left out of the properties rather than set as an empty
        // string.
        if (user.length() > 0)
            result.setSubkey("user", user);
        // The password is taken as typed, without trimming, unlike the URL and user.
        String password = new String(jPasswordField.getPassword());
        if (password.length() > 0)
            result.setSubkey("password", password);
        return result;
    }

    /** Fills the URL and user from the settings (keys radical.url, radical.user). */
    public void initialValues(String keyRadical) {
        Settings.restoreJTextField(keyRadical + ".url", jTextFieldURL);
        Settings.restoreJTextField(keyRadical + ".user", jTextFieldUser);
    }

    /** Stores the URL and user (not the password). */
    public void saveValues(String keyRadical) {
        // Values are trimmed before storing, as getJDBCConnectionProperties does.
        Settings.setString(keyRadical + ".url", jTextFieldURL.getText().trim());
        Settings.setString(keyRadical + ".user", jTextFieldUser.getText().trim());
    }
}
