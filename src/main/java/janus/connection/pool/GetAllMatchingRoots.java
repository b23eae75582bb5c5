/*
 * Expands a RelativesRefs pattern into absolute refs by walking a connection's tree from the top.
 * getAllRoots finds how deep the pattern reaches, and collect descends level by level, keeping
 * only the children the pattern allows.
 */
package janus.connection.pool;

import janus.connection.JanisConnectionException;
import janus.connection.JanisReadConnection;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisId;
import janus.db.RelativesRefs;

import java.util.Iterator;

/**
 * Finds the absolute refs of a connection that match a relative pattern.
 */
public class GetAllMatchingRoots
{
    /** deepest level a pattern can name (datablock) */
    private static final int MAX_LEVEL = 5;

    private GetAllMatchingRoots()
    {
    }

    /**
     * @return the refs at the deepest level the pattern names, whose levels equal the non-null
     * levels of the pattern; the levels left null in between match anything
     */
    public static AbsoluteRefsSet getAllRoots(JanisReadConnection connection, RelativesRefs relativesRefs)
        throws JanisConnectionException
    {
        // The last non-null level, up to 5, sets the depth of the results; for example, ids at
        // levels 0 and 2 give results of three ids each.
        int deepest = -1;
        for (int level = 0; level <= MAX_LEVEL; level++)
        {
            if (relativesRefs.getId(level) != null)
            {
                deepest = level;
            }
        }
        AbsoluteRefsSet result = new AbsoluteRefsHashSet();
        // A pattern that names no level yields an empty set, not the whole tree.
        if (deepest >= 0)
        {
            // The walk starts from empty refs, whose children are the ids of the first level.
            collect(connection, relativesRefs, new AbsoluteRefs(), 0, deepest, result);
        }
        return result;
    }

    private static void collect(JanisReadConnection connection, RelativesRefs pattern, AbsoluteRefs parent,
        int level, int deepest, AbsoluteRefsSet result) throws JanisConnectionException
    {
        JanisId wanted = pattern.getId(level);
        Iterator it = connection.getChildren(parent).iterator();
        while (it.hasNext())
        {
            JanisId id = (JanisId) it.next();
            // A null level lets every child through, while a set level lets through only the equal
            // one.
            if (wanted != null && !wanted.equals(id))
            {
                continue;
            }
            AbsoluteRefs child = new AbsoluteRefs(parent, id);
            // Refs at the deepest named level are collected, and nothing below that level is read.
            if (level == deepest)
            {
                result.add(child);
            }
            else
            {
                collect(connection, pattern, child, level + 1, deepest, result);
            }
        }
    }
}
