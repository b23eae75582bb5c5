/*
 * JUnit test that builds a two-level tree and merges in a second node with the same id. It checks
 * the merged shape through getDatas, path lookup, child ids and the id tree. It then checks that a
 * leaf clash and a missing path each throw BaseException.
 */
package janus.data;

import janus.database.BaseException;

import javax.swing.JPanel;

import junit.framework.TestCase;

/**
 * Merging of data trees and lookup by path.
 */
public class DataNodeTestCase extends TestCase {

    /**
     * The test ids define equals but not hashCode. Map lookup still works because DataId.hashCode
     * uses the class and toString, which here is the name.
     */
    private static class NodeId extends DataNodeId {
        private String name;
        NodeId(String name) { this.name = name; }
        public boolean isProducer(Class c) { return false; }
        public boolean equals(Object o) { return o instanceof NodeId && ((NodeId) o).name.equals(name); }
        public String toString() { return name; }
    }

    private static class LeafId extends DataLeafId {
        private String name;
        LeafId(String name) { this.name = name; }
        public boolean isProducer(Class c) { return false; }
        public boolean equals(Object o) { return o instanceof LeafId && ((LeafId) o).name.equals(name); }
        public String toString() { return name; }
    }

    /**
     * Only the property editor has to be supplied; lookup and the tree node come from DataLeaf.
     */
    private static class Leaf extends DataLeaf {
        Leaf(String name) { super(new LeafId(name)); }
        public JPanel getPropertyEditor() { return null; }
    }

    public DataNodeTestCase() {
    }

    public DataNodeTestCase(String name) {
        super(name);
    }

    public void testAddDataTree() throws BaseException {
        DataNode root = new DataNode(new NodeId("root"));
        DataNode sub1 = new DataNode(new NodeId("sub"));
        sub1.addData(new Leaf("a"));
        root.addDataTree(sub1);
        // a second node with the same id is merged into the first
        DataNode sub2 = new DataNode(new NodeId("sub"));
        sub2.addData(new Leaf("b"));
        root.addDataTree(sub2);

        assertEquals(1, root.getDatas().length);
        // assertSame shows that the node added first survives the merge and that sub2 itself is
        // never stored.
        assertSame(sub1, root.getData(new DataId[] { new NodeId("sub") }));
        assertEquals(2, sub1.getChildrenIds().size());
        Data b = root.getData(new DataId[] { new NodeId("sub"), new LeafId("b") });
        assertEquals(new LeafId("b"), b.getDataId());
        // The id tree mirrors the merge: the single child of root has the two leaves a and b.
        assertEquals(2, root.buildDataIdTreeNode().getChildren()[0].getChildren().length);

        // two leaves can't be merged
        try {
            sub1.addDataTree(new Leaf("a"));
            fail("leaf clash accepted");
        } catch (BaseException e) {
            // expected
        }
        try {
            root.getData(new DataId[] { new NodeId("sub"), new LeafId("c") });
            fail("missing data found");
        } catch (BaseException e) {
            // expected
        }
    }
}
