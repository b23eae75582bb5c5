package janus.tools;

import janus.format.endf.ENDF_FormatId;
import janus.format.exfor.EXFOR_FormatId;
import janus.gui.database.FormatChooserComponent;
import janus.gui.search.MaterialIdCriteriaEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 * The component benches: an editor's main shows it with one button a call; pressing a button
 * calls the method on the editor (with an object or a primitive argument). Needs a display (run
 * under xvfb-run).
 */
public class JComponentTestBenchTestCase extends TestCase {

    private JFrame frame;

    protected void tearDown() throws Exception {
        if (frame != null) {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    frame.dispose();
                }
            });
        }
    }

    /** Runs the bench main, then gives its editor (the frame is the one titled with the class). */
    private Component bench(Class type) throws Exception {
        type.getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { new String[0] });
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JFrame && ((JFrame) windows[i]).getTitle().equals(type.getName())
                && windows[i].isShowing()) {
                frame = (JFrame) windows[i];
                return frame.getContentPane().getComponent(0);
            }
        }
        fail("no bench for " + type.getName());
        return null;
    }

    private void press(String label) throws Exception {
        final AbstractButton button = find(frame.getContentPane(), label);
        assertNotNull(label, button);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick(0);
            }
        });
    }

    private static AbstractButton find(Container c, String label) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = find((Container) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void testFormatChooser() throws Exception {
        FormatChooserComponent chooser = (FormatChooserComponent) bench(FormatChooserComponent.class);
        press("setSelectedFormat(EXFOR)");
        assertSame(EXFOR_FormatId.INSTANCE, chooser.getSelectedFormat());
        press("setSelectedFormat(ENDF)");
        assertSame(ENDF_FormatId.INSTANCE, chooser.getSelectedFormat());
    }

    public void testMaterialEditor() throws Exception {
        MaterialIdCriteriaEditor editor = (MaterialIdCriteriaEditor) bench(MaterialIdCriteriaEditor.class);
        press("setStateAvailable(false)");
        assertFalse(editor.getStateAvailable());
        press("setStateAvailable(true)");
        assertTrue(editor.getStateAvailable());
    }
}
