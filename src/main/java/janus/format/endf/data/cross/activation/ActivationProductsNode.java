package janus.format.endf.data.cross.activation;

import janus.data.DataNode;
import janus.data.DataNodeId;

/**
 * Data node grouping the products of activation reactions.
 */
public class ActivationProductsNode
    extends DataNode {

    // Data Members ----------------------------------------------------------------

    /** Serial version ID. */
    public static final long serialVersionUID = 5350643909130537284L;

    /** Unique ID */
    public static final Id ID = new Id();

    // Constructor ---------------------------------------------------------------

    /**
     * Create an activation products node.
     */
    public ActivationProductsNode() {
        // The node gets a fresh Id, but every Id compares equal, so it matches the shared ID
        // constant.
        super(new Id());
    }

    // Unique ID class -------------------------------------------------------------

    /** Unique ID. */
    public static class Id extends DataNodeId {

        /** Serial version ID. */
        public static final long serialVersionUID = 5350643909130537284L;

        // Producers ---------------------------------------------------------------

        /**
         * Return <code>true</code> if and only if '<I>producerInterface</I>' is one of
         * the interfaces that is implemented by all actual producers with the same ID.
         *
         * @param	producerInterface	a producer interface
         *
         * @return			<code>true</code> if and only if '<I>producerInterface</I>'
         *				is one of the interfaces that is implemented by all
         *				actual producers with the same ID
         */
        public boolean isProducer(Class producerInterface) {
            // This is true for any supertype of ActivationProductsNode, including DataNode and
            // Object.
            return (producerInterface.isAssignableFrom(ActivationProductsNode.class));
        }

        // Equality ----------------------------------------------------------------

        /** Compare this with another object for equality. */
        public boolean equals(Object o) {
            // Every Id of this node type is equal to every other, because the Id holds no fields.
            // So at most one such node can be told apart by Id.
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            Id oId = (Id)o;
            return true;
        }

        // Printing ----------------------------------------------------------------

        /** Convert the ID into a String. */
        public String toString() { return "Activation products"; }

    }

}
