/*
 * Base class for the ids of inner-node data, adding no members.
 */
package janus.data;

/**
 * Id of a DataNode.
 */
public abstract class DataNodeId extends DataId {

    public static final long serialVersionUID = 5350643909130537284L;
}
