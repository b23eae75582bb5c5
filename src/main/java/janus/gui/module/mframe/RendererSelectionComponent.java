/*
 * Shows refs as a Swing tree whose rows are check boxes, creating nodes on demand from the
 * connections and keeping a selected flag on each Item. addRefs and addAndExploreRefs fill the
 * tree through findOrAdd, which creates missing ancestors first. Clicks on the box area, showAll
 * and addAndExploreRefs change the flags and then notify the change listeners. The check state
 * drawn on each row is not stored: getState recomputes it from the flags of the leaves and
 * producers below that row, and getSelectedItems reports the ticked producers.
 */
package janus.gui.module.mframe;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionException;
import janus.connection.pool.JanisReadConnections;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisNode;
import janus.gui.module.selection.ThreeState;
import janus.view.plot.PlotProducer;
import janus.view.table.TableProducer;
import janus.view.tablesimple.TableSimpleProducer;
import janus.view.text.InfoProducer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The tree of the refs a Renderer opened, each node with a three-state check box: a click on
 * the box selects or unselects the node and all below it. The selected producers (plot, table,
 * info, simple table) are what the Renderer's viewers show.
 */
public class RendererSelectionComponent extends JPanel {

    /** What a tree node holds. */
    public static class Item {
        private final AbsoluteRefs refs;

        private final JanisNode node;

        /**
         * Written directly by setSelected and showAll; the drawn box state is derived from these
         * flags by getState.
         */
        private boolean selected;

        Item(AbsoluteRefs refs, JanisNode node) {
            this.refs = refs;
            this.node = node;
        }

        public AbsoluteRefs getRefs() {
            return refs;
        }

        /** The node at these refs, null for a level with no node. */
        public JanisNode getNode() {
            return node;
        }

        public String toString() {
            // The root holds null refs, so it reads "Selection"; every other row shows the last id
            // of its refs.
            if (refs == null || refs.length() == 0) {
                return "Selection";
            }
            Object id = refs.getId(refs.length() - 1);
            return String.valueOf(id);
        }
    }

    /**
     * Source of both the refs tree and the node stored in each Item.
     */
    private final JanisReadConnections connections;

    /**
     * Its Item has neither refs nor node, so producerBits gives 0 for it and it is never in
     * getSelectedItems.
     */
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Item(null, null));

    private final DefaultTreeModel model = new DefaultTreeModel(root);

    private final JTree tree = new JTree(model);

    /**
     * Notified after every change of the check flags made through this class.
     */
    private final List listeners = new ArrayList();

    public RendererSelectionComponent(JanisReadConnections connections) {
        super(new BorderLayout());
        this.connections = connections;
        // The root stays hidden, so top-level refs show as separate rows, each with an expand
        // handle.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new CheckRenderer());
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                // A click outside the box area only moves the tree's highlight, which JTree
                // handles itself.
                java.awt.Rectangle bounds = tree.getPathBounds(path);
                // the check box is the first 18 pixels of the row
                if (bounds != null && e.getX() < bounds.x + 18) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) path.getLastPathComponent();
                    // A fully ticked node is cleared; an unticked or partly ticked one is ticked,
                    // together with everything below it.
                    setSelected(n, getState(n) != ThreeState.SELECTED);
                    fireSelectionChanged();
                }
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public JTree getTree() {
        return tree;
    }

    /** Adds refs and all the nodes below it to the tree. */
    public void addRefs(AbsoluteRefs refs) throws JanisConnectionException {
        // getChildrenTree may leave out the refs themselves, so they are added before sorting.
        AbsoluteRefsSet all = connections.getChildrenTree(refs);
        List sorted = new ArrayList(all);
        if (!sorted.contains(refs)) {
            sorted.add(refs);
        }
        // The sort fixes the order in which siblings are created, since findOrAdd appends each new
        // child at the end of its parent.
        java.util.Collections.sort(sorted, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                return ((AbsoluteRefs) a).compareTo(b);
            }
        });
        for (Iterator it = sorted.iterator(); it.hasNext();) {
            AbsoluteRefs r = (AbsoluteRefs) it.next();
            findOrAdd(r);
        }
        // Nodes are added with DefaultMutableTreeNode.add, which fires no model events, so the
        // model must be reloaded. A reload collapses the tree, hence expandAll.
        model.reload();
        expandAll();
    }

    /** Adds refs (found by a worker thread) and selects its producers, on the event thread. */
    public void addAndExploreRefs(final AbsoluteRefs refs) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    addRefs(refs);
                    // addRefs has already built the node, so this only finds it.
                    DefaultMutableTreeNode n = findOrAdd(refs);
                    // Ticks the opened refs and its whole subtree, then reloads and expands again
                    // to show the new check states.
                    setSelected(n, true);
                    model.reload();
                    expandAll();
                    fireSelectionChanged();
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        };
        // The work runs at once on the event thread and is queued otherwise, so a caller on
        // another thread may return before the tree changes.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Recurses toward the root through getParentAbsoluteRefs, so ancestors missing from the tree
     * are created first, each holding the node the connections have there. An existing child is
     * found by equal refs, in a linear scan of the parent's children.
     */
    private DefaultMutableTreeNode findOrAdd(AbsoluteRefs refs) throws JanisConnectionException {
        if (refs == null || refs.length() == 0) {
            return root;
        }
        DefaultMutableTreeNode parent = findOrAdd(refs.getParentAbsoluteRefs());
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (refs.equals(((Item) child.getUserObject()).getRefs())) {
                return child;
            }
        }
        JanisNode node = null;
        // A level without a node gets a null node, which producerBits maps to 0.
        if (connections.isJanisNodePresent(refs)) {
            node = connections.getJanisNode(refs);
        }
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(new Item(refs, node));
        parent.add(child);
        return child;
    }

    private void expandAll() {
        // getRowCount is read again on every pass, and expanding a row inserts rows after it.
        // Those new rows are expanded in turn, so the whole tree opens.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /** Selects every producer of one of the kinds given (ThreeState producer bits). */
    public void showAll(int producerBits) {
        // Only sets flags, never clears them, and leaves the children of a matched node unchanged.
        // For example, with PLOT_PRODUCER_BIT, a node that is both a plot and a table producer is
        // ticked, while the root and levels with no node stay as they are.
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            Item item = (Item) n.getUserObject();
            if ((producerBits(item.getNode()) & producerBits) != 0) {
                item.selected = true;
            }
        }
        tree.repaint();
        fireSelectionChanged();
    }

    /** The ThreeState producer bits of what the node produces. */
    public static int producerBits(JanisNode node) {
        // A null node matches no instanceof test and gives 0; a node that implements several
        // producer types gets several bits.
        int bits = 0;
        if (node instanceof PlotProducer) {
            bits |= ThreeState.PLOT_PRODUCER_BIT;
        }
        if (node instanceof TableProducer) {
            bits |= ThreeState.TABLE_PRODUCER_BIT;
        }
        if (node instanceof InfoProducer) {
            bits |= ThreeState.INFO_PRODUCER_BIT;
        }
        if (node instanceof TableSimpleProducer) {
            bits |= ThreeState.TABLE_SIMPLE_PRODUCER_BIT;
        }
        return bits;
    }

    private void setSelected(DefaultMutableTreeNode n, boolean selected) {
        // Sets the flag on the node and on every descendant, producers or not; callers fire the
        // change event themselves.
        for (Enumeration e = n.depthFirstEnumeration(); e.hasMoreElements();) {
            ((Item) ((DefaultMutableTreeNode) e.nextElement()).getUserObject()).selected = selected;
        }
        tree.repaint();
    }

    /** SELECTED when all the producers under the node (or the leaf itself) are, PARTLY when some are. */
    private int getState(DefaultMutableTreeNode n) {
        int total = 0;
        int selected = 0;
        for (Enumeration e = n.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode d = (DefaultMutableTreeNode) e.nextElement();
            Item item = (Item) d.getUserObject();
            // Leaves always count, producers count at any depth, and plain intermediate levels are
            // skipped. Example: a level with two producer leaves, one ticked, gives selected 1 of
            // total 2.
            if (d.isLeaf() || producerBits(item.getNode()) != 0) {
                total++;
                if (item.selected) {
                    selected++;
                }
            }
        }
        return ThreeState.fromCounts(selected, total);
    }

    /** Items whose node is selected and produces something, in tree order. */
    public List getSelectedItems() {
        List result = new ArrayList();
        // Preorder puts each parent before its children, which gives the tree order.
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            Item item = (Item) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            // A ticked row with no producer bits is left out, even though its flag is set.
            if (item.selected && producerBits(item.getNode()) != 0) {
                result.add(item);
            }
        }
        return result;
    }

    /** The item of the tree's current (highlighted) row, null if none. */
    public Item getHighlightedItem() {
        // The highlight is the JTree selection, which is kept apart from the check flags.
        TreePath p = tree.getSelectionPath();
        return p == null ? null : (Item) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    private void fireSelectionChanged() {
        ChangeEvent e = new ChangeEvent(this);
        // Iterates over a copy, so a listener that registers another listener during the event
        // does not disturb the loop.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((ChangeListener) it.next()).stateChanged(e);
        }
    }

    /**
     * One check box serves every row: each call reconfigures this same instance and returns it.
     */
    private class CheckRenderer extends JCheckBox implements TreeCellRenderer {
        CheckRenderer() {
            setOpaque(false);
        }

        public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) value;
            // Recomputed on each paint by walking the row's whole subtree.
            int state = getState(n);
            setText(n.getUserObject().toString());
            // This resolves to the JCheckBox's own setSelected(boolean), not the outer
            // setSelected(node, flag).
            setSelected(state == ThreeState.SELECTED);
            setEnabled(true);
            setFont(t.getFont());
            // Partly selected rows are drawn in blue, because the box itself can only show ticked
            // or unticked.
            setForeground(state == ThreeState.PARTLY_SELECTED ? java.awt.Color.blue : t.getForeground());
            setBackground(sel ? java.awt.Color.lightGray : t.getBackground());
            // Only the highlighted row is opaque, so its grey background is painted while other
            // rows let the tree show through.
            setOpaque(sel);
            return this;
        }
    }
}
