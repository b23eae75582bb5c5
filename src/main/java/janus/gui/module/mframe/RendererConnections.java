/*
 * Wraps a pool of read connections and overlays an in-memory map of nodes added at chosen refs, so
 * callers see those nodes as if the base held them. Connection management, material matrices,
 * search lookups and searches pass straight to the delegate. Node lookups, presence checks and
 * child listings also consult the added map, and added nodes take precedence over stored ones.
 * Nodes enter only through addAndExploreJanisNode, which also registers the datas of a DataNode,
 * so getChildren and getChildrenTree list them below their parent.
 */
package janus.gui.module.mframe;

import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisReadConnections;
import janus.connection.pool.JanisReadWriteConnections;
import janus.data.Data;
import janus.data.DataNode;
import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;
import janus.database.search.SearchesResults;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The read connections of a Renderer plus the nodes computed in it (weighted cross sections):
 * those live in memory, beside the node they were computed from, for the Renderer's lifetime.
 */
public class RendererConnections implements JanisReadWriteConnections {

    /**
     * Receives every call this class does not answer from the added map; all connection
     * bookkeeping lives there.
     */
    private final JanisReadConnections delegate;

    /** AbsoluteRefs -> JanisNode */
    private final Map added = new HashMap();

    public RendererConnections(JanisReadConnections delegate) {
        this.delegate = delegate;
    }

    /** Adds the node and, for a data node, the data it holds, each at its own refs. */
    public void addAndExploreJanisNode(AbsoluteRefs refs, JanisNode node) throws JanisConnectionException {
        // A later add at equal refs replaces the earlier node, since the map keys on AbsoluteRefs
        // equality and hashing.
        added.put(refs, node);
        // The parent is put before its datas, and each data is registered at refs built from the
        // parent refs plus the data's id. The recursion means a data that is itself a DataNode has
        // its own datas added too.
        if (node instanceof DataNode) {
            Data[] datas = ((DataNode) node).getDatas();
            for (int i = 0; i < datas.length; i++) {
                addAndExploreJanisNode(new AbsoluteRefs(refs, datas[i].getId()), datas[i]);
            }
        }
    }

    /**
     * Connection management only reaches the delegate; the added map is untouched, so added nodes
     * stay even after the connection they came from is removed.
     */
    public void addReadConnection(JanisReadConnection readConnection) {
        delegate.addReadConnection(readConnection);
    }

    public void addReadConnections(Collection readConnections) {
        delegate.addReadConnections(readConnections);
    }

    public JanisReadConnection getConnection(JanisConnectionId connId) throws JanisConnectionException {
        return delegate.getConnection(connId);
    }

    public Set getConnectionsIds() {
        return delegate.getConnectionsIds();
    }

    public Collection getReadConnections() {
        return delegate.getReadConnections();
    }

    public void removeReadConnection(JanisConnectionId connectionId) throws JanisConnectionException {
        delegate.removeReadConnection(connectionId);
    }

    /**
     * Starts from the delegate's children of the level, then adds the last id of every added refs
     * that isChildOf the level. The whole added map is scanned on each call; for example, added
     * refs ending in d that are a child of the level contribute d.
     */
    public JanisIdSet getChildren(AbsoluteRefs levelRefs) throws JanisConnectionException {
        JanisIdSet result = delegate.getChildren(levelRefs);
        for (Iterator it = added.keySet().iterator(); it.hasNext();) {
            AbsoluteRefs r = (AbsoluteRefs) it.next();
            if (r.isChildOf(levelRefs)) {
                result.add(r.getId(r.length() - 1));
            }
        }
        return result;
    }

    public AbsoluteRefsSet getChildrenTree(AbsoluteRefs levelRefs) throws JanisConnectionException {
        AbsoluteRefsSet result;
        // The delegate is not asked about an added level, because it does not know it; that
        // level's tree starts from the level itself.
        if (added.containsKey(levelRefs)) {
            result = new AbsoluteRefsHashSet();
            result.add(levelRefs);
        } else {
            result = delegate.getChildrenTree(levelRefs);
        }
        // Added descendants are merged in either way, so computed nodes below a stored node also
        // appear in that node's tree.
        for (Iterator it = added.keySet().iterator(); it.hasNext();) {
            AbsoluteRefs r = (AbsoluteRefs) it.next();
            if (r.isDescendantOf(levelRefs)) {
                result.add(r);
            }
        }
        return result;
    }

    public JanisNode getJanisNode(AbsoluteRefs refs) throws JanisConnectionException {
        // The added map shadows the delegate: when refs were added that the base also holds, the
        // added node is the one returned.
        JanisNode n = (JanisNode) added.get(refs);
        return n != null ? n : delegate.getJanisNode(refs);
    }

    public boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException {
        // Short-circuits, so the delegate is not asked when the refs were added.
        return added.containsKey(refs) || delegate.isJanisNodePresent(refs);
    }

    /**
     * Matrices, search lookups and searches come only from the delegate, with the added map
     * ignored.
     */
    public MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException {
        return delegate.getMiniMaterialMatrix(categoryRefs);
    }

    public boolean isSearchPresent(SearchType searchType) throws JanisConnectionException {
        return delegate.isSearchPresent(searchType);
    }

    public SearchLookupValues getSearchLookupValues(SearchType searchType) throws JanisConnectionException {
        return delegate.getSearchLookupValues(searchType);
    }

    public SearchesResults search(SearchParameters searchParameters) throws JanisConnectionException,
            SearchException {
        return delegate.search(searchParameters);
    }

    /**
     * Only the delegate is shut down; the added map keeps its nodes.
     */
    public void shutdown() throws JanisConnectionException {
        delegate.shutdown();
    }
}
