/*
 * Drives SearchDialog as a user would, from the test thread. Buttons are clicked on the event
 * thread, and the test then polls the window list for the expected title. Each test starts with a
 * local base holding the ENDF sample, an in-memory H2 CINDA database filled by an SQL script, a
 * mux over both, and an ENDF search dialog already shown. find walks the component tree by class
 * and by name or text; waitFor returns the matching window or fails after about ten seconds.
 */
package janus.gui.chart;

import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.cinda.CindaBaseId;
import janus.database.local.LocalBaseId;
import janus.database.local.LocalBaseTestCase;
import janus.database.search.IntegerCriteria;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.format.endf.ENDF_FormatId;
import janus.gui.module.mframe.Renderer;
import janus.gui.search.IntCodeCriteriaEditor;
import janus.help.HelpViewerExternalBrowserTestCase;
import janus.settings.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * The Browser's "Search > ENDF" dialog on a local base holding the ENDF sample: Search lists the
 * sections, Open shows the chosen one in a Renderer; a criteria no section matches says so; a
 * precise selection searches at once. The CINDA stand-in's entries open their journal's URL in
 * the browser or the ENDF search they cite. Needs a display (run under xvfb-run).
 */
public class SearchDialogTestCase extends TestCase {

    private File dir;

    private JanisReadConnection connection;

    private JanisReadConnection cinda;

    private JanisReadConnectionsMux mux;

    private SearchDialog dialog;

    protected void setUp() throws Exception {
        dir = File.createTempFile("janis-search", "");
        dir.delete();
        dir.mkdirs();
        // The sample goes into data set TEST-1, the id that the precise selection and the citing
        // CINDA entry refer to.
        LocalBaseId id = LocalBaseTestCase.newBaseId(dir);
        LocalBaseTestCase.importSample(id, "/janus/format/endf/endf-minimal.endf", ENDF_FormatId.INSTANCE, "TEST-1");
        connection = id.openConnection();
        JDBCConnectionProperties cindaDb = new JDBCConnectionProperties();
        // The in-memory database name includes the test name, so each test gets its own database,
        // built by the INIT script when it is first opened.
        cindaDb.setSubkey("url", "jdbc:h2:mem:cinda_" + getName() + ";INIT=RUNSCRIPT FROM 'classpath:/sql/cinda.sql'");
        cindaDb.setSubkey("user", "cinda");
        cindaDb.setSubkey("password", "cinda");
        cinda = new CindaBaseId(cindaDb).openConnection();
        mux = new JanisReadConnectionsMux();
        mux.addReadConnection(connection);
        mux.addReadConnection(cinda);
        // No selection is passed, so this fixture dialog never searches on its own.
        dialog = new SearchDialog(null, mux, SearchType.ENDF, SearchDialog.createPanel(SearchType.ENDF), null);
        dialog.setVisible(true);
    }

    protected void tearDown() throws Exception {
        // Every window is disposed, including results frames, renderers and message boxes, so a
        // later waitFor cannot match a window left over from this test.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        connection.shutdown();
        cinda.shutdown();
        LocalBaseTestCase.delete(dir);
    }

    public void testSearchThenOpen() throws Exception {
        press(dialog, "Search");
        Window results = waitFor("Search ENDF : 2 results");
        final JTable table = (JTable) find(results, JTable.class, null);
        // The two result rows come in no fixed order. The test picks the one whose fourth column
        // is 3, and that row's fifth column must be 1.
        int row = table.getValueAt(0, 3).equals(new Integer(3)) ? 0 : 1;
        assertEquals(new Integer(1), table.getValueAt(row, 4));
        table.setRowSelectionInterval(row, row);
        press(results, "Open");
        Renderer renderer = (Renderer) waitFor("Renderer");
        JTree tree = renderer.getSelectionComponent().getTree();
        // The Renderer fills its tree after it is shown, so the rows are polled for up to 5 s
        // until row 5 exists.
        for (int i = 0; i < 50 && tree.getRowCount() < 6; i++) {
            Thread.sleep(100);
        }
        assertTrue(tree.getPathForRow(5).getLastPathComponent().toString().startsWith("MT1 "));
    }

    public void testNothingFound() throws Exception {
        IntCodeCriteriaEditor mt = (IntCodeCriteriaEditor) find(dialog, IntCodeCriteriaEditor.class, "MTCriteria");
        // No section has MT 999, so the search ends in the message box instead of a results
        // window.
        mt.setIntegerCriteria(new IntegerCriteria(999));
        press(dialog, "Search");
        Window message = waitFor("Search ENDF");
        // The message box shares the dialog's title. waitFor already skips the fixture dialog, and
        // this assertion confirms the window found is a different one.
        assertNotSame(dialog, message);
        assertNotNull(find(message, JLabel.class, "Nothing found"));
    }

    public void testPreciseSelectionSearchesAtOnce() throws Exception {
        AbsoluteRefs refs = new AbsoluteRefs(connection.getConnectionId());
        refs = new AbsoluteRefs(new AbsoluteRefs(refs, DataTypeId.INTER_NEUTRON), new DataSetId("TEST-1"));
        refs = new AbsoluteRefs(new AbsoluteRefs(refs, CategoryId.CROSS), new IsotopeMaterialId(1, 0, 0));
        AbsoluteRefsSet selected = new AbsoluteRefsHashSet();
        selected.add(refs);
        // There is no Search press here: the precise selection alone must bring up the results
        // window.
        new SearchDialog(null, mux, SearchType.ENDF, SearchDialog.createPanel(SearchType.ENDF), selected).setVisible(true);
        waitFor("Search ENDF : 2 results");
    }

    public void testOpenJournalEntryInBrowser() throws Exception {
        // The browser setting is restored in finally, so whatever this test sets does not reach
        // later tests.
        String factory = Settings.getString("internet.browser");
        try {
            File log = HelpViewerExternalBrowserTestCase.loggingBrowser(dir);
            openCindaEntry("NSE 12");
            assertEquals("http://www.ans.org/pubs/journals/nse", HelpViewerExternalBrowserTestCase.shownURL(log));
        } finally {
            Settings.setString("internet.browser", factory);
        }
    }

    public void testOpenEntryCitingEvaluation() throws Exception {
        openCindaEntry("TEST-1");
        // Opening the citing entry opens a second ENDF dialog and runs its search, which finds one
        // section.
        waitFor("Search ENDF : 1 results");
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // The fixture dialog has the same title, so it is excluded. The other ENDF dialog must
            // hold the MT criterion 1 taken from the entry.
            if (windows[i] instanceof Dialog && windows[i] != dialog && windows[i].isShowing()
                && "Search ENDF".equals(((Dialog) windows[i]).getTitle())) {
                IntCodeCriteriaEditor mt = (IntCodeCriteriaEditor) find(windows[i], IntCodeCriteriaEditor.class, "MTCriteria");
                assertEquals(new IntegerCriteria(1), mt.getIntegerCriteria());
                return;
            }
        }
        fail("no ENDF search dialog");
    }

    /** Searches the CINDA stand-in for everything and opens the entry whose documentation starts so. */
    private void openCindaEntry(String documentation) throws Exception {
        SearchDialog search = new SearchDialog(null, mux, SearchType.CINDA, SearchDialog.createPanel(SearchType.CINDA), null);
        search.setVisible(true);
        press(search, "Search");
        Window results = waitFor("Search CINDA : ");
        JTable table = (JTable) find(results, JTable.class, null);
        // setRowSelectionInterval replaces the selection, so when several rows match only the last
        // one stays selected.
        for (int i = 0; i < table.getRowCount(); i++) {
            // Column 9, the tenth, holds the documentation text; String.valueOf turns a null cell
            // into text instead of throwing.
            if (String.valueOf(table.getValueAt(i, 9)).startsWith(documentation)) {
                table.setRowSelectionInterval(i, i);
            }
        }
        press(results, "Open");
    }

    private static void press(Container c, String text) throws Exception {
        final AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
        assertNotNull(text, b);
        // later, not andWait: a message box is modal
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** The last shown window whose title starts with (or, for "Renderer", contains) the text. */
    private Window waitFor(String title) throws Exception {
        // Makes up to 100 polls of 100 ms each, about ten seconds, scanning the window array from
        // its end and skipping the fixture dialog.
        for (int k = 0; k < 100; k++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--) {
                String t = windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle()
                    : windows[i] instanceof Dialog ? ((Dialog) windows[i]).getTitle() : null;
                if (windows[i].isShowing() && windows[i] != dialog && t != null
                    && (t.startsWith(title) || title.equals("Renderer") && t.indexOf(title) >= 0)) {
                    return windows[i];
                }
            }
        }
        // fail throws, so the null return is never reached.
        fail("no window " + title);
        return null;
    }

    /** The first component of the class whose name or text is the given one (any if null). */
    private static Component find(Component c, Class type, String nameOrText) {
        // Searches depth-first, testing the component itself before its children. Buttons and
        // labels can match by text; other components match only by name.
        if (type.isInstance(c)) {
            String text = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JLabel ? ((JLabel) c).getText() : null;
            if (nameOrText == null || nameOrText.equals(c.getName()) || nameOrText.equals(text)) {
                return c;
            }
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], type, nameOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
