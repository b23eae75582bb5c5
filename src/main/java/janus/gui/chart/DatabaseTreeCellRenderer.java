/*
 * Labels each connection node of a JTree with its state in the pool: the text gets a state suffix
 * and, unless the row is selected, a color. Other nodes keep the default rendering.
 */
package janus.gui.chart;

import janus.connection.JanisConnectionId;
import janus.connection.pool.JanisConnectionsPool;
import janus.database.pool.BasesTreeNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the DatabaseTree: a connection with its state (connected in black,
 * disconnected in gray, failed in red, busy in blue), the other levels by their id.
 */
public class DatabaseTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The superclass call resets the text, icon and colors on the one component that is reused
        // for every row, so a color set for an earlier failed or busy row does not carry over.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof BasesTreeNode && ((BasesTreeNode) value).getId() instanceof JanisConnectionId) {
            JanisConnectionId id = (JanisConnectionId) ((BasesTreeNode) value).getId();
            int state = JanisConnectionsPool.getState(id);
            // A connection without a label shows its toString form.
            String label = id.getLabel() != null ? id.getLabel() : id.toString();
            switch (state) {
            case JanisConnectionsPool.STATE_CONNECTED:
                setText(label);
                break;
            case JanisConnectionsPool.STATE_FAILED:
                setText(label + " (failed)");
                // Selected rows keep the selection foreground that the superclass set.
                if (!sel) {
                    setForeground(Color.red);
                }
                break;
            case JanisConnectionsPool.STATE_BUSY:
                setText(label + " (busy)");
                if (!sel) {
                    setForeground(Color.blue);
                }
                break;
            case JanisConnectionsPool.STATE_DISCONNECTED:
                setText(label + " (disconnected)");
                if (!sel) {
                    setForeground(Color.gray);
                }
                break;
            // Any other state value shows the bare label in the default color.
            default:
                setText(label);
                break;
            }
        }
        return this;
    }
}
