/*
 * Receives the connection failures met while tree nodes are read, so the model itself never throws
 * them.
 */
package janus.database.pool;

import janus.connection.JanisConnectionException;

/**
 * Told of the connection errors met while the tree of the bases is explored.
 */
public interface BasesTreeModelExceptionHandler {

    public void handleConnectionException(JanisConnectionException e);
}
