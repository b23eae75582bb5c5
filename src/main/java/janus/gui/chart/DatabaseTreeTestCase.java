/*
 * Checks that a DatabaseTree built from saved last-selection settings selects nothing while its
 * connection is disconnected, then selects the saved category once the connection is made. setUp
 * imports the sample into a new serialized base under a temporary home. The test reads the first
 * data type, data set and category of that base, stores their codes, connects the base and polls
 * the tree.
 */
package janus.gui.chart;

import janus.JanisTableTestCase;
import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisConnectionsPool;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.local.LocalBaseTestCase;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.settings.Settings;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import junit.framework.TestCase;

/**
 * The main window's tree restores the saved category (the databasetree.last.* settings) once its
 * connection is connected. Needs a display (run under xvfb-run).
 */
public class DatabaseTreeTestCase extends TestCase {

    private File home;

    private File baseFile;

    private SerializedBaseId baseId;

    protected void setUp() throws Exception {
        // Calling createTempFile, then delete and mkdir, yields a new directory with a unique
        // name. user.home is pointed at it so anything resolved from user.home during the test
        // goes there.
        home = File.createTempFile("janis_home", "");
        home.delete();
        home.mkdir();
        System.setProperty("user.home", home.getPath());
        baseFile = File.createTempFile("janis-tree", "");
        baseFile.delete();
        baseId = JanisTableTestCase.importSample(baseFile);
    }

    protected void tearDown() throws Exception {
        // The base is taken out of the shared pool so later tests start without it.
        JanisConnectionsPool.remove(baseId);
        LocalBaseTestCase.delete(baseFile);
        LocalBaseTestCase.delete(home);
    }

    /**
     * Returns the first child the connection lists under the refs; the test relies on each level
     * being non-empty.
     */
    private static JanisId first(JanisReadConnection c, AbsoluteRefs refs) throws Exception {
        return (JanisId) c.getChildren(refs).iterator().next();
    }

    public void testRestoresTheCategoryWhenConnected() throws Exception {
        // the category of the sample: N / SAMPLE / cross sections
        JanisReadConnection c = baseId.openConnection();
        AbsoluteRefs refs = new AbsoluteRefs(baseId);
        DataTypeId datatype = (DataTypeId) first(c, refs);
        refs = new AbsoluteRefs(refs, datatype);
        DataSetId dataset = (DataSetId) first(c, refs);
        refs = new AbsoluteRefs(refs, dataset);
        CategoryId category = (CategoryId) first(c, refs);
        // This connection only serves to read the ids and is shut down before the pool connects
        // the base.
        c.shutdown();
        Settings.setString("databasetree.last.connection", baseId.toExternalForm());
        Settings.setString("databasetree.last.datatype", DataTypeId.code(datatype));
        Settings.setString("databasetree.last.dataset", DataSetId.code(dataset));
        Settings.setString("databasetree.last.category", CategoryId.code(category));

        JanisConnectionsPool.getInstance().add(baseId);
        final DatabaseTree[] tree = new DatabaseTree[1];
        // The tree is built and initialized on the event thread; the one-element array carries it
        // out of the anonymous class.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree[0] = new DatabaseTree();
                tree[0].initialSettings();
            }
        });
        assertNull("nothing to select while disconnected", tree[0].getSelectedTreePath());

        JanisConnectionsPool.connect(baseId, false);
        TreePath path = null;
        // The selection appears some time after connect returns, so it is polled every 100 ms, for
        // at most 5 s, until it has five path components ending at the category.
        for (int k = 0; k < 50 && (path == null || path.getPathCount() < 5); k++) {
            Thread.sleep(100);
            path = tree[0].getSelectedTreePath();
        }
        assertNotNull(path);
        assertEquals(5, path.getPathCount());
        assertEquals(category, ((janus.database.pool.BasesTreeNode) path.getLastPathComponent()).getId());
    }
}
