/*
 * A lazily filled tree node that carries one JanisId and a flag telling whether its children were
 * already read. Its refs are rebuilt from the ids on its path.
 */
package janus.database.pool;

import janus.db.AbsoluteRefs;
import janus.db.JanisId;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of the bases ; its user object is the JanisId of its level (none for the
 * root). Its children are read when it is first expanded.
 */
public class BasesTreeNode extends DefaultMutableTreeNode {

    /** true once the children have been read */
    private boolean loaded;

    public BasesTreeNode(JanisId id, boolean allowsChildren) {
        super(id, allowsChildren);
    }

    public JanisId getId() {
        return (JanisId) getUserObject();
    }

    /** @return the refs of this node, from the connection down */
    public AbsoluteRefs getRefs() {
        // The root's user object is null and is skipped, so the refs start with the connection id;
        // each further id on the path is appended in order.
        AbsoluteRefs refs = new AbsoluteRefs();
        Object[] path = getUserObjectPath();
        for (int i = 0; i < path.length; i++) {
            if (path[i] != null) {
                refs = new AbsoluteRefs(refs, (JanisId) path[i]);
            }
        }
        return refs;
    }

    boolean isLoaded() {
        return loaded;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String toString() {
        JanisId id = getId();
        return id == null ? "" : id.toShortString();
    }
}
