/*
 * Builds a lazy Swing tree over the pool's connections. The root's children are the connections,
 * rebuilt whenever the pool fires a change; each deeper level is read from the node's read
 * connection only when the tree is about to expand it. setJTree installs the model and routes
 * will-expand events into expandNode, and findNode maps refs back to the deepest node loaded so
 * far. The depth limits how many levels may have children, and connection errors go to the handler
 * instead of being thrown.
 */
package janus.database.pool;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisConnectionsPool;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Tree of the connections of the pool, down to a given depth (4 : connection, datatype, dataset,
 * category). The children of a node are read from its connection when the node is expanded;
 * the connections that are not connected show no children.
 */
public class BasesTreeModel extends DefaultTreeModel {

    private static final Logger logger = Logger.getLogger(BasesTreeModel.class);

    private final int depth;

    private final BasesTreeModelExceptionHandler exceptionHandler;

    public BasesTreeModel(int depth, BasesTreeModelExceptionHandler exceptionHandler) {
        // The second argument makes the model ask each node whether it allows children, so an
        // unread node still shows as expandable although it has no children yet.
        super(new BasesTreeNode(null, true), true);
        this.depth = depth;
        this.exceptionHandler = exceptionHandler;
        refreshConnections();
        // Pool changes may come from any thread, while Swing models must be changed on the event
        // dispatch thread, so the rebuild runs there, either at once or later.
        JanisConnectionsPool.getInstance().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (SwingUtilities.isEventDispatchThread()) {
                    refreshConnections();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshConnections();
                        }
                    });
                }
            }
        });
    }

    /** Gives the model to the tree, which then reads the children of a node as it expands */
    public static void setJTree(JTree tree, final BasesTreeModel model) {
        tree.setModel(model);
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                // Called before the tree opens the node, so its children are read in time to be
                // shown; a node already read is not read again.
                model.expandNode((BasesTreeNode) event.getPath().getLastPathComponent(), false);
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });
    }

    private BasesTreeNode getRootNode() {
        return (BasesTreeNode) getRoot();
    }

    /** Rebuilds the connection level after a change of the pool */
    private void refreshConnections() {
        BasesTreeNode root = getRootNode();
        // Every connection node is replaced, so the levels read under the old nodes are dropped
        // and are read again on their next expansion.
        root.removeAllChildren();
        Iterator it = JanisConnectionsPool.getInstance().getConnectionsIds().iterator();
        while (it.hasNext()) {
            // A connection node has refs of length 1, so it allows children only when depth is
            // above 1, the same rule expandNode applies further down.
            root.add(new BasesTreeNode((JanisConnectionId) it.next(), depth > 1));
        }
        root.setLoaded(true);
        nodeStructureChanged(root);
    }

    /**
     * Reads the children of the node from its connection
     * @param reload true to read them again when they were already read
     */
    public void expandNode(BasesTreeNode node, boolean reload) {
        // The root is never read here; its children come only from refreshConnections.
        if (!node.getAllowsChildren() || (node.isLoaded() && !reload) || node == getRoot()) {
            return;
        }
        if (JanisConnectionsPool.getInstance().getReadConnection(node.getRefs().getConnectionId()) == null) {
            return; // not connected: nothing to read, the pool rebuilds the tree when it connects
        }
        node.removeAllChildren();
        AbsoluteRefs refs = node.getRefs();
        JanisReadConnection connection = JanisConnectionsPool.getInstance().getReadConnection(refs.getConnectionId());
        if (connection != null) {
            try {
                List ids = new ArrayList(connection.getChildren(refs));
                try {
                    Collections.sort(ids);
                } catch (ClassCastException e) {
                    // ids of several kinds : kept in the connection's order
                }
                // Example with depth 4: a dataset node has refs of length 3 (connection, datatype,
                // dataset), so its category children would have length 4. Since 3 + 1 < 4 is
                // false, they are made leaves.
                boolean allowsChildren = refs.length() + 1 < depth;
                for (Iterator it = ids.iterator(); it.hasNext();) {
                    node.add(new BasesTreeNode((JanisId) it.next(), allowsChildren));
                }
                node.setLoaded(true);
            } catch (JanisConnectionException e) {
                exceptionHandler.handleConnectionException(e);
            }
        }
        nodeStructureChanged(node);
    }

    /**
     * @return the node of the refs or, when the tree doesn't hold it yet, the deepest node on its
     * path (expanding that node reads the next level); null when the refs' connection is not in
     * the tree or not connected (the pool rebuilds the tree when it connects)
     */
    public BasesTreeNode findNode(AbsoluteRefs refs) {
        if (refs.length() == 0 || JanisConnectionsPool.getInstance().getReadConnection(refs.getConnectionId()) == null) {
            return null;
        }
        BasesTreeNode node = getRootNode();
        // Level 0 is the connection id, matched among the root's children; each later id is looked
        // for among the children of the node found before.
        for (int level = 0; level < refs.length(); level++) {
            JanisId id = refs.getId(level);
            BasesTreeNode found = null;
            for (Enumeration e = node.children(); e.hasMoreElements() && found == null;) {
                BasesTreeNode child = (BasesTreeNode) e.nextElement();
                if (id.equals(child.getId())) {
                    found = child;
                }
            }
            if (found == null) {
                break;
            }
            node = found;
        }
        // The walk stays on the root only when even the connection was not found.
        return node == getRoot() ? null : node;
    }

    /** Logs the nodes read so far, at debug level */
    public void DEBUG(String message) {
        if (logger.isDebugEnabled()) {
            logger.debug("BasesTreeModel " + message);
            for (Enumeration e = getRootNode().preorderEnumeration(); e.hasMoreElements();) {
                BasesTreeNode node = (BasesTreeNode) e.nextElement();
                logger.debug("  " + new TreePath(node.getPath()));
            }
        }
    }
}
