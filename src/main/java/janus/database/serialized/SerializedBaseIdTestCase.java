/*
 * Writes a one-datablock base into a temporary directory through the filter output, using a
 * dataset overwrite, a commit and a rollback. It then reopens the base through a connection and
 * checks what survived, and that a read data node reports the same refs it was looked up by.
 */
package janus.database.serialized;

import janus.connection.JanisReadConnection;
import janus.data.DataNode;
import janus.data.DataNodeId;
import janus.database.BaseFormatFilterOutput;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.endf.ReactionId;
import janus.db.AbsoluteRefs;
import janus.db.JanisIdSet;
import janus.db.RelativesRefs;

import java.io.File;

import junit.framework.TestCase;

/**
 * A serialized base written by its filter output, then read back through its connection.
 */
public class SerializedBaseIdTestCase extends TestCase {

    /** a data node id compared by name, as the real ones are */
    private static class NodeId extends DataNodeId {
        private final String name;

        NodeId(String name) {
            this.name = name;
        }

        public boolean isProducer(Class producerInterface) {
            return false;
        }

        /**
         * Equality by name lets a fresh NodeId("total") find the node read back from the file,
         * which is a different object.
         */
        public boolean equals(Object o) {
            return o instanceof NodeId && ((NodeId) o).name.equals(name);
        }

        public int hashCode() {
            return name.hashCode();
        }

        public String toString() {
            return name;
        }
    }

    private File dir;

    protected void setUp() throws Exception {
        // A unique temporary path is made and then deleted, so the output creates the directory
        // later when it writes the base.
        dir = File.createTempFile("janis", "base");
        dir.delete();
    }

    protected void tearDown() throws Exception {
        // The directory is emptied first because File.delete fails on a non-empty directory.
        SerializedDatabaseLevel.emptyDirectory(dir);
        dir.delete();
    }

    private static AbsoluteRefs refs(int mt) {
        AbsoluteRefs refs = new AbsoluteRefs();
        refs.setDatatypeId(DataTypeId.INTER_NEUTRON);
        refs.setDatasetId(new DataSetId("FromFile"));
        refs.setCategoryId(CategoryId.CROSS);
        refs.setMaterialId(new IsotopeMaterialId(92, 143, 0));
        refs.setDatablockId(new ReactionId(mt));
        return refs;
    }

    public void testWriteThenRead() throws Exception {
        SerializedBaseId id = new SerializedBaseId(dir);
        BaseFormatFilterOutput output = id.openBaseFormatFilterOutput();
        RelativesRefs overwrite = new RelativesRefs();
        overwrite.setDatasetId(new DataSetId("Lib"));
        // Stored refs take the dataset Lib instead of FromFile, which is why the reading below
        // asks under Lib.
        output.setOverwriteRelativesRefs(overwrite);
        output.put(refs(1), new DataNode(new NodeId("total")), null, null);
        output.commit();
        // dropped by the rollback
        output.put(refs(2), new DataNode(new NodeId("elastic")), null, null);
        // Rollback drops what was put since the last commit, so only reaction 1 is in the written
        // base.
        output.rollback();
        output.commit();
        output.close();

        JanisReadConnection connection = id.openConnection();
        AbsoluteRefs material = refs(1).getParentAbsoluteRefs();
        // Node refs start with the base id, so the connection id is set both for the lookup and
        // for the equality checked at the end.
        material.setConnectionId(id);
        material.setDatasetId(new DataSetId("Lib"));
        JanisIdSet datablocks = connection.getChildren(material);
        assertEquals(1, datablocks.size());
        assertTrue(datablocks.contains(new ReactionId(1)));

        AbsoluteRefs data = new AbsoluteRefs(new AbsoluteRefs(material, new ReactionId(1)), new NodeId("total"));
        assertTrue(connection.getJanisNode(data) instanceof DataNode);
        // The node read back must report refs equal to the path it was found by, which depends on
        // the parent links restored after reading.
        assertEquals(data, connection.getJanisNode(data).getRefs());
        connection.shutdown();
    }
}
