/*
 * Base of every node in the data tree. It holds the node's DataId, a parent link and a state, and
 * builds its absolute refs from the parent's refs plus its own id. Lookup by a path of ids, the id
 * tree summary and the property editor are left to DataNode and DataLeaf. The parent, the origin
 * connection and refs, and the event sender are transient. After deserialization, setParent and
 * setOrigin must run again before getRefs or the origin getters give anything useful.
 */
package janus.data;

import janus.connection.JanisReadConnection;
import janus.database.BaseException;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisNode;

import java.io.Serializable;

import javax.swing.JPanel;

/**
 * A node of the data tree below a DataBlock, identified in its parent by a DataId.
 */
public abstract class Data implements JanisNode, Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** State of a computed data: not computed yet. */
    public static final int STATE_NOT_COMPUTED = 1;
    /** State of a computed data: computed. */
    public static final int STATE_OK = 2;
    /** State of a computed data: the computation failed. */
    public static final int STATE_FAILED = 3;

    protected DataId id;

    /** Not serialized: setParent runs again when the tree is rebuilt. */
    protected transient JanisNode parent;

    /** One of the STATE_* values. */
    protected int state;

    /** Where this data was read from, so relative refs can be resolved (see DataFunctionLink). */
    private transient JanisReadConnection originConnection;
    private transient AbsoluteRefs originRefs;

    private transient DataEventSender eventSender;

    public Data(DataId id) {
        this.id = id;
        // Every data starts in STATE_OK; only code that assigns state later moves it to another
        // STATE_* value.
        this.state = STATE_OK;
    }

    public DataId getDataId() {
        return id;
    }

    public JanisId getId() {
        return id;
    }

    public AbsoluteRefs getRefs() {
        // Each level passes its parent's refs together with its own id, recursing up the parent
        // chain. This needs setParent to have run, otherwise parent is null and the call throws.
        return new AbsoluteRefs(parent.getRefs(), id);
    }

    public void setParent(JanisNode parent) {
        this.parent = parent;
    }

    /**
     * A deserialized copy has a null origin until this is called again, since both fields are
     * transient.
     */
    public void setOrigin(JanisReadConnection rConnection, AbsoluteRefs refs) {
        this.originConnection = rConnection;
        this.originRefs = refs;
    }

    public AbsoluteRefs getOriginRefs() {
        return originRefs;
    }

    public JanisReadConnection getOriginConnection() {
        return originConnection;
    }

    public DataEventSender getEventSender() {
        // The sender is made on first request, and again after deserialization since the field is
        // transient; its source is this data.
        if (eventSender == null)
            eventSender = new DataEventSender(this);
        return eventSender;
    }

    /** True if this data implements the given producer interface, as its id tells. */
    public boolean isProducer(Class producerInterface) {
        return id.isProducer(producerInterface);
    }

    /** Returns the data found by following path below this one. */
    public abstract Data getData(DataId[] path) throws BaseException;

    public abstract DataIdTreeNode buildDataIdTreeNode();

    public abstract JPanel getPropertyEditor();

    public String toString() {
        return String.valueOf(id);
    }
}
