/*
 * GUI test of the weighting dialog through the Renderer, driven from the test thread. setUp
 * imports the sample base into a temporary file, builds and shows a Renderer on the event thread,
 * clicks the menu item and waits for the dialog. Buttons are clicked later on the event thread.
 * The test thread polls with short sleeps for windows or tree rows to appear and gives up after
 * about ten seconds.
 */
package janus.gui.weighting;

import janus.JanisTableTestCase;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.database.local.LocalBaseTestCase;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;
import janus.gui.module.mframe.Renderer;
import janus.gui.module.selection.ThreeState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Renderer › Tools › Weighting... on the ENDF sample's cross section: Weight adds the weighted
 * cross section under it; an empty group boundaries field is refused with a message.
 * Needs a display (run under xvfb-run).
 */
public class WeightingDialogTestCase extends TestCase {

    private File baseFile;

    private Renderer renderer;

    private WeightingDialog dialog;

    protected void setUp() throws Exception {
        // createTempFile then delete reserves a unique path with no file on it; the import then
        // creates the base there.
        baseFile = File.createTempFile("janis-weighting", "");
        baseFile.delete();
        final SerializedBaseId baseId = JanisTableTestCase.importSample(baseFile);
        final JanisReadConnectionsMux mux = new JanisReadConnectionsMux();
        mux.addReadConnection(baseId.openConnection());
        // Swing components are built on the event thread. invokeAndWait ensures the Renderer
        // exists before its menus are read below.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                renderer = new Renderer(mux);
                renderer.openRefs(new AbsoluteRefs(baseId));
                renderer.getSelectionComponent().showAll(ThreeState.PLOT_PRODUCER_BIT);
                renderer.setVisible(true);
            }
        });
        // Menu index 1 is taken as Tools; the item itself is found by its text.
        JMenu tools = renderer.getJMenuBar().getMenu(1);
        press((AbstractButton) find(tools.getPopupMenu(), AbstractButton.class, "Weighting..."));
        dialog = (WeightingDialog) waitFor("Weighting", WeightingDialog.class);
    }

    protected void tearDown() throws Exception {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        LocalBaseTestCase.delete(baseFile);
    }

    public void testWeightAddsTheWeightedCrossSection() throws Exception {
        press((AbstractButton) find(dialog, AbstractButton.class, "Weight"));
        JTree tree = renderer.getSelectionComponent().getTree();
        // Up to 100 polls of 100 ms. Each poll expands every row so that newly added child nodes
        // become rows that row can find.
        for (int k = 0; k < 100 && row(tree, "Weighted Cross section") < 0; k++) {
            Thread.sleep(100);
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
        }
        // If the weighted node never appears, row gives -1 and the assertion fails.
        assertTrue(row(tree, "Weighted Cross section") > row(tree, "Maxwell spectrum groups"));
    }

    public void testEmptyBoundariesRefused() throws Exception {
        // The boundaries field is located by its default text, so nothing may edit it before this
        // lookup.
        JTextField boundaries = (JTextField) find(dialog, JTextField.class, "1.0E-5 0.625 1.0E5 2.0E7");
        boundaries.setText("");
        press((AbstractButton) find(dialog, AbstractButton.class, "Weight"));
        Window message = waitFor("Weighting", Dialog.class);
        assertNotNull(find(message, JLabel.class, "At least two group boundaries are needed"));
        // Refused input leaves the weighting dialog shown, because start returns before hiding it.
        assertTrue(dialog.isShowing());
    }

    /**
     * Returns the index of the first row whose last node prints as the text, or -1; collapsed
     * nodes are not rows.
     */
    private static int row(JTree tree, String text) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (tree.getPathForRow(i).getLastPathComponent().toString().equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void press(final AbstractButton b) {
        assertNotNull(b);
        // later, not andWait: a message box is modal
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** A shown dialog of the title and class, other than the weighting dialog itself. */
    private Window waitFor(String title, Class type) throws Exception {
        // Polls every 100 ms for up to ten seconds, then fails the test.
        for (int k = 0; k < 100; k++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing() && windows[i] != dialog && type.isInstance(windows[i])
                    && title.equals(((Dialog) windows[i]).getTitle())) {
                    return windows[i];
                }
            }
        }
        fail("no window " + title);
        return null;
    }

    /** The first component of the class whose text is the given one. */
    private static Component find(Component c, Class type, String text) {
        // Depth-first search: a component is compared by its button, label or text field text,
        // then its children are searched in order.
        if (type.isInstance(c)) {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof JTextField ? ((JTextField) c).getText() : null;
            if (text.equals(t)) {
                return c;
            }
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
