/*
 * Wraps a JanisReadConnection and answers repeated questions from memory. Each cached method looks
 * its key up first and asks the wrapped connection only on a miss, then stores the answer.
 * Children and lookup values stay in plain HashMaps for the life of the object, while nodes and
 * matrices sit in SoftHashMaps. The cached methods are synchronized on this object, so the
 * look-up-and-fill step is atomic and the wrapped call runs under the lock. The pass-through
 * methods are not synchronized.
 */
package janus.connection.store;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;
import janus.tools.SoftHashMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what a read connection answered : the children of the refs, the nodes (softly, they
 * may be large), the matrices and the lookup values. Searches are not cached.
 */
public class JanisCachedReadConnection implements JanisReadConnection {

    /**
     * The wrapped connection, used for every miss and every pass-through call.
     */
    private final JanisReadConnection connection;

    /** AbsoluteRefs -> JanisIdSet */
    private final Map children = new HashMap();

    /** AbsoluteRefs -> JanisNode */
    private final Map nodes = new SoftHashMap();

    /** AbsoluteRefs -> MiniMaterialMatrix */
    private final Map matrices = new SoftHashMap();

    /** SearchType -> SearchLookupValues */
    private final Map lookupValues = new HashMap();

    public JanisCachedReadConnection(JanisReadConnection connection) {
        this.connection = connection;
    }

    public JanisConnectionId getConnectionId() {
        return connection.getConnectionId();
    }

    /** @return a copy of the cached children, which the caller may change */
    public synchronized JanisIdSet getChildren(AbsoluteRefs refs) throws JanisConnectionException {
        JanisIdSet result = (JanisIdSet) children.get(refs);
        if (result == null) {
            result = connection.getChildren(refs);
            children.put(refs, result);
        }
        // The stored set is never handed out, so a caller's changes cannot alter what later calls
        // return.
        return new JanisIdHashSet(result);
    }

    /**
     * Not cached: every call goes to the wrapped connection.
     */
    public AbsoluteRefsSet getChildrenTree(AbsoluteRefs refs) throws JanisConnectionException {
        return connection.getChildrenTree(refs);
    }

    public synchronized JanisNode getJanisNode(AbsoluteRefs refs) throws JanisConnectionException {
        JanisNode result = (JanisNode) nodes.get(refs);
        // A node that was never fetched, or one the soft map no longer holds, is fetched again and
        // stored again.
        if (result == null) {
            result = connection.getJanisNode(refs);
            nodes.put(refs, result);
        }
        return result;
    }

    public synchronized boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException {
        // A node already in the cache needs no round trip; otherwise the connection answers, and
        // that answer is not stored.
        return nodes.containsKey(refs) || connection.isJanisNodePresent(refs);
    }

    public synchronized MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException {
        MiniMaterialMatrix result = (MiniMaterialMatrix) matrices.get(categoryRefs);
        if (result == null) {
            result = connection.getMiniMaterialMatrix(categoryRefs);
            matrices.put(categoryRefs, result);
        }
        return result;
    }

    public boolean isSearchPresent(SearchType searchType) throws JanisConnectionException {
        return connection.isSearchPresent(searchType);
    }

    public synchronized SearchLookupValues getSearchLookupValues(SearchType searchType) throws JanisConnectionException {
        // containsKey is used rather than a null check, so a null answer is also kept and the
        // connection is asked only once per search type.
        if (!lookupValues.containsKey(searchType)) {
            lookupValues.put(searchType, connection.getSearchLookupValues(searchType));
        }
        return (SearchLookupValues) lookupValues.get(searchType);
    }

    public SearchResults search(SearchParameters searchParameters) throws JanisConnectionException, SearchException {
        return connection.search(searchParameters);
    }

    /** Forgets what was kept and shuts the connection down */
    public synchronized void shutdown() throws JanisConnectionException {
        // The caches are emptied before the wrapped shutdown, so they are already clear even if
        // that call throws.
        children.clear();
        nodes.clear();
        matrices.clear();
        lookupValues.clear();
        connection.shutdown();
    }
}
