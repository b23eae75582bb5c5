/*
 * Groups the results of one search by the connection that produced them, keeps the connections in
 * insertion order and closes all the results together.
 */
package janus.database.search;

import janus.connection.JanisConnectionId;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The results of one search over several connections, by connection.
 */
public class SearchesResults {

    private Map resultsMap = new LinkedHashMap();

    public SearchesResults() {
    }

    public void addResults(JanisConnectionId connectionId, SearchResults results) {
        resultsMap.put(connectionId, results);
    }

    /** The connections that gave results, in the order they were added. */
    public Set getConnectionsIds() {
        // The key set is a view of the map, so results added later appear in it.
        return resultsMap.keySet();
    }

    public SearchResults getResults(JanisConnectionId connectionId) {
        return (SearchResults) resultsMap.get(connectionId);
    }

    /**
     * Closes every results, even when one fails; the last failure is thrown.
     */
    public void close() throws SearchException {
        SearchException lastException = null;
        Iterator it = resultsMap.values().iterator();
        while (it.hasNext()) {
            try {
                ((SearchResults) it.next()).close();
            } catch (SearchException e) {
                // Failures are caught so that every results gets closed; earlier failures are
                // dropped and only the last is thrown.
                lastException = e;
            }
        }
        if (lastException != null)
            throw lastException;
    }
}
