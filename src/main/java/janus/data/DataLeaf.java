/*
 * Data with no children: path lookup ends here, and its id tree node has no children.
 */
package janus.data;

import janus.database.BaseException;

/**
 * A terminal data item (function, info, table...): it has no children.
 */
public abstract class DataLeaf extends Data {

    public static final long serialVersionUID = 5350643909130537284L;

    public DataLeaf(DataLeafId id) {
        super(id);
    }

    public Data getData(DataId[] path) throws BaseException {
        // An empty or null path means the leaf itself; any remaining step is an error naming the
        // first id of the path.
        if (path == null || path.length == 0)
            return this;
        throw new BaseException("Can't find data [" + path[0] + "] in leaf [" + id + "]");
    }

    public DataIdTreeNode buildDataIdTreeNode() {
        return new DataIdTreeNode(id);
    }
}
