/*
 * Base class for the ids of leaf data, adding no members.
 */
package janus.data;

/**
 * Id of a DataLeaf.
 */
public abstract class DataLeafId extends DataId {

    public static final long serialVersionUID = 5350643909130537284L;
}
