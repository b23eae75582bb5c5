/*
 * Snapshot of a data tree's shape holding only ids, built by buildDataIdTreeNode and walked
 * through getChildren.
 */
package janus.data;

import java.io.Serializable;

/**
 * Light tree of DataIds, sent instead of the datas themselves.
 */
public class DataIdTreeNode implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private DataId dataId;

    private DataIdTreeNode[] children;

    public DataIdTreeNode(DataId dataId) {
        // Leaves get an empty child array, never null, so callers can read getChildren().length
        // directly.
        this(dataId, new DataIdTreeNode[0]);
    }

    public DataIdTreeNode(DataId dataId, DataIdTreeNode[] children) {
        this.dataId = dataId;
        this.children = children;
    }

    public DataId getDataId() {
        return dataId;
    }

    public DataIdTreeNode[] getChildren() {
        // Returns the stored array itself, so writing into it changes this node.
        return children;
    }

    public String toString() {
        return String.valueOf(dataId);
    }
}
