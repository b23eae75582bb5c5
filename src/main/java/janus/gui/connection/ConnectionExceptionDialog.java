/*
 * Shows a failed connection to the user in an error dialog whose text comes from the exception and
 * its chain of causes. showConnectionException only displays the text; buildMessage walks
 * getCause() and drops any cause whose message equals the one just before it, so a wrapper that
 * copies its cause's message shows that message once.
 */
package janus.gui.connection;

import janus.connection.JanisConnectionException;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user that a connection failed, with the chain of causes.
 */
public class ConnectionExceptionDialog {

    private ConnectionExceptionDialog() {
    }

    public static void showConnectionException(Component parent, JanisConnectionException e, String title) {
        JOptionPane.showMessageDialog(parent, buildMessage(e), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The message of the exception, then one line per distinct cause message.
     */
    static String buildMessage(Throwable e) {
        StringBuffer sb = new StringBuffer();
        sb.append(e.getMessage() != null ? e.getMessage() : e.toString());
        String last = e.getMessage();
        // The walk ends at the end of the chain or when it points back to e. For example,
        // "timeout" caused by "timeout" caused by "refused" gives "timeout", then one "caused by:
        // refused" line.
        for (Throwable cause = e.getCause(); cause != null && cause != e; cause = cause.getCause()) {
            String m = cause.getMessage() != null ? cause.getMessage() : cause.toString();
            if (!m.equals(last))
                sb.append("\n  caused by: ").append(m);
            last = m;
            if (cause.getCause() == cause)
                break;
        }
        return sb.toString();
    }
}
