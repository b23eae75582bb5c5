/*
 * Shows a wait cursor while a slow event is handled. install() pushes this queue onto the system
 * one, and each dispatch then reports its start and end to a daemon Watcher thread. The two
 * threads share the watched window, the deadline and the cursor state under the Watcher's monitor.
 * If an event is still running DELAY ms after it started, the watcher sets the wait cursor on the
 * event source's root component. The end of the event, or the start of the next one, puts the
 * previous cursor back.
 */
package janus.tools.waitcursor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * Event queue that shows the wait cursor on a window while one of its events takes long to
 * handle.
 */
public class WaitCursorEventQueue extends EventQueue {

    /** milliseconds before the wait cursor shows */
    private static final long DELAY = 500;

    /** Replaces the system event queue by a wait-cursor one. */
    public static void install() {
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new WaitCursorEventQueue());
    }

    private final Watcher watcher;

    public WaitCursorEventQueue() {
        watcher = new Watcher();
        // Daemon, so this thread never keeps the program alive after the other threads end.
        watcher.setDaemon(true);
        watcher.start();
    }

    protected void dispatchEvent(AWTEvent event) {
        watcher.eventStarted(event.getSource());
        try {
            super.dispatchEvent(event);
        } finally {
            // The finally block restores the cursor even when a handler throws.
            watcher.eventEnded();
        }
    }

    /** Sets the wait cursor once the current event lasts longer than DELAY. */
    private static class Watcher extends Thread {
        private Component window;

        private long due;

        private Cursor previous;

        private boolean cursorSet;

        Watcher() {
            super("WaitCursorWatcher");
        }

        synchronized void eventStarted(Object source) {
            // Restoring first undoes a wait cursor left by an outer event, for example a nested
            // dispatch from a modal dialog, before the new window is chosen.
            restore();
            window = null;
            if (source instanceof Component) {
                Component c = (Component) source;
                // The cursor goes on the root so it shows over the whole window. A component with
                // no root is used directly, and a non-Component source leaves window null, so no
                // wait cursor appears.
                window = SwingUtilities.getRoot(c);
                if (window == null) window = c;
            }
            due = System.currentTimeMillis() + DELAY;
            // Wakes run() so it switches from an unbounded wait to a timed one for the new
            // deadline.
            notifyAll();
        }

        synchronized void eventEnded() {
            restore();
            window = null;
        }

        private void restore() {
            if (cursorSet && window != null) {
                window.setCursor(previous);
            }
            cursorSet = false;
        }

        /**
         * wait releases the monitor, so eventStarted and eventEnded can still enter while this
         * loop sleeps. After waking, every condition is checked again because the event may have
         * ended or been replaced. Example: with DELAY 500, an event that has run 500 ms finds left
         * ≤ 0 and gets the wait cursor. One that ends sooner leaves window null, and the loop goes
         * back to an untimed wait.
         */
        public synchronized void run() {
            while (true) {
                try {
                    if (window == null || cursorSet) {
                        wait();
                    } else {
                        long left = due - System.currentTimeMillis();
                        if (left > 0) {
                            wait(left);
                        } else {
                            previous = window.getCursor();
                            window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            cursorSet = true;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the watcher. The cursor is then never shown again, but
                    // dispatching still works.
                    return;
                }
            }
        }
    }
}
