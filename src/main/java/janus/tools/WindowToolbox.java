/*
 * Window helpers for Swing. One centres a window on the primary screen using its current size. The
 * other binds the Escape key so that a dialog closes the same way its close box does.
 */
package janus.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Window helpers.
 */
public class WindowToolbox {

    private static final String ESC_ACTION = "janus.tools.WindowToolbox.escape";

    private WindowToolbox() {
    }

    public static void centerWindowOnScreen(Component window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        // Call this after the window has its size, for example after pack. A window wider than the
        // screen gets a negative offset, which is clamped to 0. Example: a window 1200 wide on a
        // 1024-wide screen gives (1024 − 1200) / 2 = −88, so x becomes 0 and the top-left corner
        // stays visible.
        int x = Math.max(0, (screen.width - size.width) / 2);
        int y = Math.max(0, (screen.height - size.height) / 2);
        window.setLocation(x, y);
    }

    /** ESC closes the dialog (as its close box does). */
    public static void addESCHandler(final JDialog dialog) {
        JComponent root = dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component inside the dialog holds the
        // focus.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESC_ACTION);
        root.getActionMap().put(ESC_ACTION, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Posting WINDOW_CLOSING, rather than disposing the dialog, lets its default close
                // operation and window listeners handle Escape just like a click on the close box.
                dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
