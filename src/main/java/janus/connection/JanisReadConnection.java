/*
 * A read-only view of one connection's tree, addressed by AbsoluteRefs from the connection id down
 * to the data. Lookups report failures as JanisConnectionException, and search may also throw
 * SearchException.
 */
package janus.connection;

import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;

/**
 * Read access to the tree of one connection.
 */
public interface JanisReadConnection {

    /**
     * The id found at the first level of the refs this connection answers for.
     */
    JanisConnectionId getConnectionId();

    /** Ids of the children of the node at levelRefs. */
    JanisIdSet getChildren(AbsoluteRefs levelRefs) throws JanisConnectionException;

    /** The refs of the node at levelRefs and of all its descendants. */
    AbsoluteRefsSet getChildrenTree(AbsoluteRefs levelRefs) throws JanisConnectionException;

    JanisNode getJanisNode(AbsoluteRefs refs) throws JanisConnectionException;

    boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException;

    /**
     * Takes the refs of a category and returns that category's material matrix.
     */
    MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException;

    boolean isSearchPresent(SearchType searchType) throws JanisConnectionException;

    SearchLookupValues getSearchLookupValues(SearchType searchType) throws JanisConnectionException;

    SearchResults search(SearchParameters searchParameters) throws JanisConnectionException, SearchException;

    /**
     * Releases the connection; JanisConnectionsPool calls it when disconnecting.
     */
    void shutdown() throws JanisConnectionException;
}
