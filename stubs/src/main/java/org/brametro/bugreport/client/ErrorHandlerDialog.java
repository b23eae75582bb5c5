// Stand-in for the org.brametro.bugreport error-reporting client library (not on Maven Central):
// only the members Janis calls, written from its callers. Shows the error in a dialog and sends
// the report by HTTP POST to the URL the application preferences give.
package org.brametro.bugreport.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.brametro.bugreport.ErrorHandler;

/**
 * Shows each error in a dialog and, if the user agrees and a report URL is set, posts a bug
 * report to it. Headless: prints to the standard error stream only.
 */
public class ErrorHandlerDialog implements ErrorHandler {

    /**
     * What the application keeps for the error handler.
     */
    public interface ApplicationPreferences {
        ImageIcon getApplicationIcon();

        String getBugReportServerUrlStr();

        boolean retrievePromptUser();

        void storePromptUser(boolean b);

        String retrieveUserName();

        void storeUserName(String userName);

        String retrieveUserEmail();

        void storeUserEmail(String email);
    }

    private final String appName;

    private final String versionText;

    private final ApplicationPreferences prefs;

    public ErrorHandlerDialog(String appName, String versionText, ApplicationPreferences prefs) {
        this.appName = appName;
        this.versionText = versionText;
        this.prefs = prefs;
    }

    public void catchError(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        report("error", t.toString(), sw.toString());
    }

    public void assertionFailed(String stackTrace, String message) {
        report("assertion", "Assertion failed: " + message, stackTrace);
    }

    private void report(final String type, final String message, final String stackTrace) {
        System.err.println(appName + " " + type + ": " + message);
        System.err.println(stackTrace);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        Runnable r = new Runnable() {
            public void run() {
                showDialog(type, message, stackTrace);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    private void showDialog(String type, String message, String stackTrace) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JLabel("<html>An unexpected " + type + " occurred in " + appName + ":<br>"
                + escape(message) + "</html>"), BorderLayout.NORTH);
        JTextArea details = new JTextArea(stackTrace);
        details.setEditable(false);
        JScrollPane scroll = new JScrollPane(details);
        scroll.setPreferredSize(new Dimension(500, 200));
        panel.add(scroll, BorderLayout.CENTER);

        String url = prefs.getBugReportServerUrlStr();
        if (url == null || url.trim().length() == 0) {
            JOptionPane.showMessageDialog(null, panel, appName + " - " + type, JOptionPane.ERROR_MESSAGE,
                    prefs.getApplicationIcon());
            return;
        }

        boolean prompt = prefs.retrievePromptUser();
        JTextField name = new JTextField(nonNull(prefs.retrieveUserName()));
        JTextField email = new JTextField(nonNull(prefs.retrieveUserEmail()));
        JCheckBox noPrompt = new JCheckBox("Don't ask for my name and e-mail again");
        if (prompt) {
            JPanel user = new JPanel(new GridLayout(0, 2, 5, 2));
            user.add(new JLabel("Your name (optional)"));
            user.add(name);
            user.add(new JLabel("Your e-mail (optional)"));
            user.add(email);
            user.add(noPrompt);
            panel.add(user, BorderLayout.SOUTH);
        }
        Object[] options = { "Send report", "Don't send" };
        int choice = JOptionPane.showOptionDialog(null, panel, appName + " - " + type,
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, prefs.getApplicationIcon(), options,
                options[0]);
        if (choice != 0) {
            return;
        }
        if (prompt) {
            prefs.storeUserName(name.getText());
            prefs.storeUserEmail(email.getText());
            prefs.storePromptUser(!noPrompt.isSelected());
        }
        try {
            send(url, type, message, stackTrace, name.getText(), email.getText());
            JOptionPane.showMessageDialog(null, "Report sent. Thank you.", appName,
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "The report could not be sent:\n" + e.getMessage(), appName,
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /** POSTs the report as form fields; fails unless the server answers 2xx. */
    private void send(String url, String type, String message, String stackTrace, String userName,
            String userEmail) throws IOException {
        StringBuffer body = new StringBuffer();
        field(body, "application", appName);
        field(body, "version", versionText);
        field(body, "type", type);
        field(body, "message", message);
        field(body, "stacktrace", stackTrace);
        field(body, "user", userName);
        field(body, "email", userEmail);
        field(body, "java", System.getProperty("java.version"));
        field(body, "os", System.getProperty("os.name") + " " + System.getProperty("os.version"));
        byte[] bytes = body.toString().getBytes("UTF-8");

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(bytes);
        out.close();
        int code = c.getResponseCode();
        c.disconnect();
        if (code < 200 || code >= 300) {
            throw new IOException("Server answered " + code);
        }
    }

    private static void field(StringBuffer sb, String key, String value) throws UnsupportedEncodingException {
        if (sb.length() > 0) sb.append('&');
        sb.append(key).append('=').append(URLEncoder.encode(nonNull(value), "UTF-8"));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String escape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '&') sb.append("&amp;");
            else sb.append(c);
        }
        return sb.toString();
    }
}
