/*
 * An in-memory tree of ids with no data behind it: tests build it with addChild and then read it
 * through the JanisReadConnection methods. Every reading method works on the children map alone,
 * so getJanisNode and search throw, presence is always false and the matrix is always empty.
 */
package janus.connection;

import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisId;
import janus.db.JanisIdSet;
import janus.db.JanisNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Read connection over a tree of ids built in memory (tests). The children of a refs are
 * returned in the order they were added. It holds no node, no matrix and no search.
 */
public class DummyReadConnection implements JanisReadConnection
{
    /** children ids of a refs, in insertion order */
    private static class OrderedIdSet extends LinkedHashSet implements JanisIdSet
    {
    }

    /** AbsoluteRefs -> List of JanisId */
    private final Map children = new HashMap();

    private JanisConnectionId connectionId;

    public DummyReadConnection()
    {
    }

    /**
     * Adds a child below parent
     * @return the refs of the child
     */
    public AbsoluteRefs addChild(AbsoluteRefs parent, JanisId child)
    {
        // The map is keyed by the parent refs, so a parent is found only by refs equal to those
        // used when its children were added.
        List list = (List) children.get(parent);
        if (list == null)
        {
            list = new ArrayList();
            children.put(parent, list);
        }
        // Adding the same child twice keeps a single entry at its first position, but the child's
        // refs are still returned.
        if (!list.contains(child))
        {
            list.add(child);
        }
        // The first JanisConnectionId added anywhere becomes this connection's id; later ones do
        // not replace it, and the id stays null until one is added.
        if (connectionId == null && child instanceof JanisConnectionId)
        {
            connectionId = (JanisConnectionId) child;
        }
        return new AbsoluteRefs(parent, child);
    }

    public JanisConnectionId getConnectionId()
    {
        return connectionId;
    }

    public JanisIdSet getChildren(AbsoluteRefs refs) throws JanisConnectionException
    {
        // A new set is built on every call, so a caller changing it leaves the tree untouched;
        // refs with no entry give an empty set.
        JanisIdSet result = new OrderedIdSet();
        List list = (List) children.get(refs);
        if (list != null)
        {
            result.addAll(list);
        }
        return result;
    }

    /** @return the refs and every refs below it */
    public AbsoluteRefsSet getChildrenTree(AbsoluteRefs refs) throws JanisConnectionException
    {
        AbsoluteRefsSet result = new AbsoluteRefsHashSet();
        result.add(refs);
        Iterator it = getChildren(refs).iterator();
        while (it.hasNext())
        {
            // Each child adds its own subtree. Every level makes the refs one id longer, so the
            // recursion ends at refs that have no entry in the map.
            result.addAll(getChildrenTree(new AbsoluteRefs(refs, (JanisId) it.next())));
        }
        return result;
    }

    public JanisNode getJanisNode(AbsoluteRefs refs) throws JanisConnectionException
    {
        throw new JanisConnectionException("No node in a dummy connection : " + refs.toShortString());
    }

    public boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException
    {
        return false;
    }

    public MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException
    {
        return MiniMaterialMatrix.EMPTY_MATRIX;
    }

    public boolean isSearchPresent(SearchType searchType) throws JanisConnectionException
    {
        return false;
    }

    public SearchLookupValues getSearchLookupValues(SearchType searchType) throws JanisConnectionException
    {
        // No lookup values exist here, so callers get null rather than an exception.
        return null;
    }

    public SearchResults search(SearchParameters searchParameters) throws JanisConnectionException, SearchException
    {
        throw new JanisConnectionException("No search in a dummy connection");
    }

    public void shutdown() throws JanisConnectionException
    {
    }
}
