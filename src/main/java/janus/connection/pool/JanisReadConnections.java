/*
 * Declares a registry of read connections that can also be queried as one tree. Connections are
 * added one at a time or as a collection, and are looked up or removed by their JanisConnectionId.
 * The navigation, node, matrix, lookup and search methods mirror those of a single
 * JanisReadConnection, but they take refs whose first level is a connection id. shutdown ends the
 * whole set at once. Every query can throw JanisConnectionException, and search can also throw
 * SearchException. search answers with SearchesResults, whereas a single connection's search
 * answers with SearchResults.
 */
package janus.connection.pool;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;
import janus.database.search.SearchesResults;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;

import java.util.Collection;
import java.util.Set;

/**
 * Several read connections seen as one tree whose first level is the connection ids.
 */
public interface JanisReadConnections {

    public void addReadConnection(JanisReadConnection readConnection);

    public void addReadConnections(Collection readConnections);

    public JanisReadConnection getConnection(JanisConnectionId connId) throws JanisConnectionException;

    /** @return the ids of the connections */
    public Set getConnectionsIds();

    /** @return the JanisReadConnection objects */
    public Collection getReadConnections();

    public void removeReadConnection(JanisConnectionId connectionId) throws JanisConnectionException;

    public JanisIdSet getChildren(AbsoluteRefs levelRefs) throws JanisConnectionException;

    public AbsoluteRefsSet getChildrenTree(AbsoluteRefs levelRefs) throws JanisConnectionException;

    public JanisNode getJanisNode(AbsoluteRefs refs) throws JanisConnectionException;

    public boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException;

    public MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException;

    public boolean isSearchPresent(SearchType searchType) throws JanisConnectionException;

    public SearchLookupValues getSearchLookupValues(SearchType searchType) throws JanisConnectionException;

    public SearchesResults search(SearchParameters searchParameters) throws JanisConnectionException, SearchException;

    public void shutdown() throws JanisConnectionException;
}
