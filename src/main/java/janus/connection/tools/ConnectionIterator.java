/*
 * Returns every refs below the start refs in depth-first order. It passes straight through to the
 * base walk and does no pruning.
 */
package janus.connection.tools;

import janus.connection.JanisReadConnection;
import janus.db.AbsoluteRefs;

/**
 * Plain depth-first walk over every refs below the start refs.
 */
public class ConnectionIterator extends AbstractConnectionIterator
{
    public ConnectionIterator(JanisReadConnection connection, AbsoluteRefs startRefs)
    {
        super(connection, startRefs);
    }

    public boolean hasNextRefs()
    {
        return walkHasNext();
    }

    public AbsoluteRefs nextRefs()
    {
        return walkNext();
    }
}
