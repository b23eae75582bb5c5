/*
 * Presents several JanisReadConnection objects as one, kept in a HashMap keyed by connection id. A
 * call about one AbsoluteRefs goes to the connection named by its connection id, through
 * getReadConnectionChecked. That method throws JanisConnectionException when the id is null or not
 * in the map. Search, lookup values, search presence and shutdown have no single target, so they
 * walk every connection and combine the results. Refs with a null connection id stand for the
 * level above all connections. For such refs, getChildren returns the connection ids and
 * getChildrenTree joins the trees of every connection.
 */
package janus.connection.pool;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.database.search.SearchesResults;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JanisReadConnectionsMux implements JanisReadConnections {

    /**
     * Maps JanisConnectionId to JanisReadConnection. The map uses raw types, so each get is cast.
     */
    private Map connectionsMap;

    public JanisReadConnectionsMux() {
        connectionsMap = new HashMap();

    }

    public void addReadConnection(JanisReadConnection readConnection) {
        // A connection whose id is already present replaces the earlier entry, and the replaced
        // connection is not shut down here.
        connectionsMap.put(readConnection.getConnectionId(), readConnection);
    }

    /**
     * Every element must be a JanisReadConnection, or the cast throws ClassCastException partway
     * through, leaving earlier elements already added.
     */
    public void addReadConnections(Collection readConnections) {
        Iterator it = readConnections.iterator();
        while (it.hasNext()) {
            JanisReadConnection c = (JanisReadConnection) it.next();
            connectionsMap.put(c.getConnectionId(), c);
        }
    }

    public JanisReadConnection getConnection(JanisConnectionId connId)
            throws JanisConnectionException {

        // Checking containsKey first turns an unknown id into a JanisConnectionException rather
        // than a null return.
        if (!connectionsMap.containsKey(connId)) {
            throw new JanisConnectionException(connId +" not found in pool");
        }
        return (JanisReadConnection) connectionsMap.get(connId);
    }

    /**
     * Get Childs of levelRefs.
     *
     * If levelRefs has no connection id, returns connectionIds (cast to JanisId) for root level refs,
     * like JanisSuperReadConnection does.
     *
     */
    public JanisIdSet getChildren(AbsoluteRefs levelRefs) throws JanisConnectionException {

        if (levelRefs.getConnectionId() == null)
            /* returns connectionIds (cast to JanisId), like JanisSuperReadConnection does */
            return new JanisIdHashSet(getConnectionsIds());

        // An unknown id throws instead of yielding an empty set of children.
        if (!connectionsMap.containsKey(levelRefs.getConnectionId()))
            throw new JanisConnectionException(levelRefs.getConnectionId() +" not found in pool");

        JanisReadConnection c = (JanisReadConnection) connectionsMap.get(levelRefs.getConnectionId());

        return c.getChildren(levelRefs);
    }


    /**
     * Get Childs Tree of levelRefs.
     *
     * If levelRefs has no connection id, returns the childs trees of all connections.
     *
     * @param levelRefs the current position to compute childs tree
     * @return the childs tree
     * @throws janus.connection.JanisConnectionException
     */
    public AbsoluteRefsSet getChildrenTree(AbsoluteRefs levelRefs)
            throws JanisConnectionException {

        // Recurses once per connection with a refs holding only that id, so each call takes the
        // delegating branch below. For example, connections A and B give the union of tree(A) and
        // tree(B).
        if (levelRefs.getConnectionId() == null) {

            AbsoluteRefsSet result = new AbsoluteRefsHashSet();
            Iterator it = getConnectionsIds().iterator();

            while (it.hasNext()) {
                JanisConnectionId connId = (JanisConnectionId) it.next();
                result.addAll(getChildrenTree(new AbsoluteRefs(connId)));
            }
            
            return result;
        }

        JanisReadConnection c = getReadConnectionChecked (
                levelRefs
                );

        return c.getChildrenTree(levelRefs);
    }

    /**
     * HashMap.keySet is a live view, so later additions and removals show in it, and its iteration
     * order is unspecified.
     */
    public Set getConnectionsIds() {
        return connectionsMap.keySet();
    }

    public JanisNode getJanisNode(AbsoluteRefs refs)
          throws JanisConnectionException {

        JanisReadConnection c = getReadConnectionChecked (
                refs
                );

        return c.getJanisNode(refs);
    }

    /**
     * Return miniMaterialMatrix from categoryRefs.
     *
     * Delegate to the right JanisReadConnection
     *
     */
    public MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException {
        JanisReadConnection c = getReadConnectionChecked(categoryRefs);

        return c.getMiniMaterialMatrix(categoryRefs);
    }

    /**
     * Get internal read connection, or fail with JanisConnectionException.
     *
     * @throws janus.connection.JanisConnectionException
     */
    private JanisReadConnection getReadConnectionChecked(JanisConnectionId connectionId)
            throws JanisConnectionException {

        if (!connectionsMap.containsKey(connectionId)) {
            throw new JanisConnectionException(connectionId +" not found in pool");
        }
        JanisReadConnection rConnection = (JanisReadConnection) connectionsMap.get(connectionId);

        return rConnection;
    }

    /**
     * Get internal read connection, or fail with JanisConnectionException.
     *
     * @param refs must have a non null connectionId.
     * @throws janus.connection.JanisConnectionException
     */
    private JanisReadConnection getReadConnectionChecked(AbsoluteRefs refs)
            throws JanisConnectionException {

        // A null id is rejected with its own message before any map lookup.
        if (refs.getConnectionId() == null) {
            throw new JanisConnectionException("Can't get connection with null refs !");
        }

        return getReadConnectionChecked (
                refs.getConnectionId()
                );
    }

    //===============================================================
    //== Delegated methods
    //===============================================================

    public Collection getReadConnections() {
        // A live view of the map's values, like getConnectionsIds.
        return connectionsMap.values();
    }

    /**
     * Aggregates the lookup values of all corresponding read connections.
     * May return null.
     */
    public SearchLookupValues getSearchLookupValues(SearchType searchType)
            throws JanisConnectionException {

        // result stays null when no connection supports searchType, and that null is returned to
        // the caller.
        SearchLookupValues result = null;

        Iterator it = connectionsMap.keySet().iterator();

        while (it.hasNext()) {
            JanisConnectionId id = (JanisConnectionId) it.next();
            JanisReadConnection connection = (JanisReadConnection) connectionsMap.get(id);

            if (connection.isSearchPresent(searchType)) {
                SearchLookupValues slv = connection.getSearchLookupValues(searchType);

                // The first supporting connection's values are taken as they are, and each later
                // one is merged with unionWith. For example, if only connections B and C support
                // the type, the result is slvB.unionWith(slvC).
                if (result == null)
                    result = slv;
                else
                    result = result.unionWith(slv);
            }
        }

        return result;
    }


    public boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException {
        // Unlike the other methods, a null id raises IllegalArgumentException here rather than
        // JanisConnectionException.
        if (refs.getConnectionId() == null)
            throw new IllegalArgumentException("isJanisNodePresent(null refs)");
        // An unknown id answers false instead of throwing, so the checked lookup below only runs
        // for ids in the map.
        if (! connectionsMap.containsKey(refs.getConnectionId()))
            return false;
        
        JanisReadConnection c = getReadConnectionChecked (
                refs
                );

        return c.isJanisNodePresent(refs);
    }

    /**
     * Returns true if the search type is found in one of the connections.
     */
    public boolean isSearchPresent(SearchType searchType)
            throws JanisConnectionException {

        // Stops at the first connection that supports the type; an empty pool answers false.
        Iterator it = connectionsMap.keySet().iterator();

        while (it.hasNext()) {
            JanisReadConnection connection =
                    (JanisReadConnection) connectionsMap.get(it.next());

            if (connection.isSearchPresent(searchType))
                return true;
        }

        return false;
    }

    public void removeReadConnection(
            JanisConnectionId connectionId) throws JanisConnectionException {

        JanisReadConnection connection = getReadConnectionChecked (
                connectionId
                );

        // The entry is removed before shutdown, so the connection is already out of the pool even
        // if shutdown throws.
        connectionsMap.remove(connectionId);

        connection.shutdown();
    }

    /**
     * Delegate search to all concerned read connections.
     */
    public SearchesResults search(SearchParameters searchParameters)
            throws JanisConnectionException, SearchException {

        SearchesResults result = new SearchesResults();

        SearchType searchType = searchParameters.getSearchType();

        Iterator it = connectionsMap.keySet().iterator();

        while (it.hasNext()) {
            JanisConnectionId id = (JanisConnectionId) it.next();
            JanisReadConnection connection = (JanisReadConnection) connectionsMap.get(id);

            // Connections without this search type are skipped and get no entry. Each supporting
            // connection's results are stored under its own id.
            if (connection.isSearchPresent(searchType)) {
                SearchResults sr = connection.search(searchParameters);
                result.addResults(id, sr);
            }
        }

        return result;
    }

    public void shutdown() throws JanisConnectionException {
        // The loop continues past failures so every connection gets its shutdown call. Only the
        // last exception is kept as the cause, while nbExceptions counts them all.
        JanisConnectionException lastExceptionCaught = null;
        int nbExceptions = 0;

        Iterator it = connectionsMap.keySet().iterator();

        while (it.hasNext()) {
            JanisConnectionId id = (JanisConnectionId) it.next();
            JanisReadConnection connection = (JanisReadConnection) connectionsMap.get(id);

            try {
                connection.shutdown();
            } catch (JanisConnectionException e) {
                lastExceptionCaught = e;
                nbExceptions++;
            }
        }

        // if exceptions while shutting down, transmit to caller

        switch (nbExceptions) {
            case 0:
                return;

            case 1:
                throw new JanisConnectionException("shutdown failed", lastExceptionCaught);

            // For example, if two of three connections fail, the message reads "shutdown failed :
            // 2 exceptions, last one:", and the cause is the failure met last in map iteration
            // order.
            default:
                throw new JanisConnectionException("shutdown failed : " + nbExceptions + " exceptions, last one:",
                        lastExceptionCaught);
        }

    }
}
