/*
 * Inner node of the data tree that keeps its children in a LinkedHashMap keyed by DataId, so
 * iteration follows insertion order. Children are attached either by plain replacement or by a
 * recursive merge that folds nodes with the same id together. Either way, the child's parent is
 * set to this node. Lookup walks a path of ids one level per call, and the id tree summary
 * recurses through the children in map order.
 */
package janus.data;

import janus.database.BaseException;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Inner node of the data tree, holding child Datas keyed by their DataId.
 */
public class DataNode extends Data {

    public static final long serialVersionUID = 5350643909130537284L;

    /** DataId -> Data, in the order they were added */
    protected Map datas;

    public DataNode(DataNodeId id) {
        super(id);
        // Keys rely on DataId equals and on its hashCode built from class and text, so a fresh id
        // equal to a stored one finds the same child.
        this.datas = new LinkedHashMap();
    }

    /** Adds a child; a child with the same id is replaced. */
    public void addData(Data dataToAdd) {
        dataToAdd.setParent(this);
        // Replacing a child keeps the old key's place in the order, as LinkedHashMap does on
        // reinsertion.
        datas.put(dataToAdd.getDataId(), dataToAdd);
    }

    /**
     * Adds a piece of data tree. When a node with the same id is present, the children of the
     * given node are merged into it; any other clash is an error.
     */
    public void addDataTree(Data dataToAdd) throws BaseException {
        dataToAdd.setParent(this);
        DataId dataToAddId = dataToAdd.getDataId();
        Data dataPresent = (Data) datas.get(dataToAddId);
        if (dataPresent == null) {
            datas.put(dataToAddId, dataToAdd);
            return;
        }
        // Only a node onto a node merges; a leaf onto anything, or a node onto a leaf, throws.
        // Children merged before a clash deeper down stay in place.
        if (!(dataPresent instanceof DataNode) || !(dataToAdd instanceof DataNode))
            throw new BaseException("Can't add [" + dataToAddId + "], already present");
        DataNode nodePresent = (DataNode) dataPresent;
        Data[] children = ((DataNode) dataToAdd).getDatas();
        for (int i = 0; i < children.length; i++)
            nodePresent.addDataTree(children[i]);
    }

    public Data[] getDatas() {
        return (Data[]) datas.values().toArray(new Data[datas.size()]);
    }

    public Data getData(DataId[] path) throws BaseException {
        if (path == null || path.length == 0)
            return this;
        Data d = (Data) datas.get(path[0]);
        if (d == null)
            throw new BaseException("Can't find data [" + path[0] + "] in [" + id + "]");
        if (path.length == 1)
            return d;
        // Copies the path tail and hands it to the child. With the path [sub, b], the root finds
        // sub and asks it for [b].
        DataId[] rest = new DataId[path.length - 1];
        System.arraycopy(path, 1, rest, 0, rest.length);
        return d.getData(rest);
    }

    public JanisIdSet getChildrenIds() throws BaseException {
        return new JanisIdHashSet(datas.keySet());
    }

    public boolean isDataPresent(DataId dataId) throws BaseException {
        return datas.containsKey(dataId);
    }

    public DataIdTreeNode buildDataIdTreeNode() {
        DataIdTreeNode[] children = new DataIdTreeNode[datas.size()];
        int i = 0;
        for (Iterator it = datas.values().iterator(); it.hasNext();)
            children[i++] = ((Data) it.next()).buildDataIdTreeNode();
        return new DataIdTreeNode(id, children);
    }

    public JPanel getPropertyEditor() {
        return null;
    }
}
