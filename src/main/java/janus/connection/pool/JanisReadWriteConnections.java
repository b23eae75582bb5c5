package janus.connection.pool;

import janus.connection.JanisConnectionException;
import janus.db.AbsoluteRefs;
import janus.db.JanisNode;

/**
 * Read connections to which computed nodes (weighted data...) can be added.
 */
public interface JanisReadWriteConnections extends JanisReadConnections {

    /**
     * Adds the node at the given refs, so that it can be read back and explored as the other
     * nodes.
     */
    public void addAndExploreJanisNode(AbsoluteRefs refs, JanisNode node) throws JanisConnectionException;
}
