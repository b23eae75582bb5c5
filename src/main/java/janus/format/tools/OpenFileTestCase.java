/*
 * Drives OpenFile end to end from the test: chooseAndOpen runs on a daemon thread because it
 * blocks in its dialog. Meanwhile the test finds the showing JFileChooser, approves the sample on
 * the event thread, waits for the Renderer and then closes it. The new temporary base is found by
 * listing the temp directory before and after the open, and the difference must be exactly one
 * directory. The failure field carries any exception from the opener thread back to the test.
 */
package janus.format.tools;

import janus.gui.module.mframe.Renderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFileChooser;

import junit.framework.TestCase;

/**
 * OpenFile as the user runs it: the ENDF sample chosen in its file dialog is imported into a
 * temporary base, shown in a Renderer, and the base is emptied when the Renderer closes. Needs a
 * display (run under xvfb-run).
 */
public class OpenFileTestCase extends TestCase {

    /**
     * Set by the opener thread and read once the Renderer appears, so an exception from
     * chooseAndOpen fails the test instead of being lost.
     */
    private Throwable failure;

    /**
     * Depth-first search of the component tree, returning the first descendant that is an instance
     * of type, or null when there is none.
     */
    private static Component find(Container c, Class type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first showing window holding (or being) a component of that type, within 20 s. */
    private static Component waitFor(Class type) throws InterruptedException {
        // 200 tries, 100 ms apart, give the 20 s limit.
        for (int n = 0; n < 200; n++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing()) {
                    Component c = type.isInstance(windows[i]) ? windows[i] : find(windows[i], type);
                    if (c != null) {
                        return c;
                    }
                }
            }
            Thread.sleep(100);
        }
        fail(type.getName() + " not shown");
        return null;
    }

    /**
     * Collects the directories in java.io.tmpdir whose names start with "janis" and end with
     * "base". An unreadable directory (list returns null) gives an empty set.
     */
    private static Set temporaryBases() {
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        Set result = new HashSet();
        String[] names = tmp.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].startsWith("janis") && names[i].endsWith("base")) {
                result.add(new File(tmp, names[i]));
            }
        }
        return result;
    }

    public void testOpenSample() throws Throwable {
        final File sample = new File(getClass().getResource("/janus/endf-minimal.endf").toURI());
        Set before = temporaryBases();
        Thread opener = new Thread() {
            public void run() {
                try {
                    new OpenFile(null).chooseAndOpen(false);
                } catch (Throwable t) {
                    failure = t;
                }
            }
        };
        opener.setDaemon(true);
        opener.start();

        final JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class);
        // Selection and approval go through the event thread, where Swing components must be
        // touched. invokeAndWait returns once the dialog has been approved.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(sample);
                chooser.approveSelection();
            }
        });
        final Renderer renderer = (Renderer) waitFor(Renderer.class);
        if (failure != null) {
            throw failure;
        }
        Set created = temporaryBases();
        created.removeAll(before);
        assertEquals(created.toString(), 1, created.size());
        File base = (File) created.iterator().next();
        assertTrue(Arrays.asList(base.list()).toString(), new File(base, "base.dat").exists());

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                renderer.dispatchEvent(new WindowEvent(renderer, WindowEvent.WINDOW_CLOSING));
            }
        });
        // The base is emptied only after the close event is handled, so it is polled for up to 5 s
        // (50 × 100 ms) before the final assertion.
        for (int n = 0; n < 50 && base.list().length > 0; n++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(base.list()).toString(), 0, base.list().length);
        base.delete();
    }
}
