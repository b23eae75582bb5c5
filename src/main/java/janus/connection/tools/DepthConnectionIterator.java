/*
 * Filters the base walk by depth. Overriding getChildrenToExplore stops the descent at maxDepth.
 * hasNextRefs runs the walk ahead and buffers the first refs that is deep enough in found, until
 * nextRefs hands it out and clears it.
 */
package janus.connection.tools;

import janus.connection.JanisReadConnection;
import janus.db.AbsoluteRefs;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;

/**
 * Depth-first walk returning only the refs whose depth (AbsoluteRefs.length()) lies in
 * [minDepth, maxDepth], both inclusive. Shallower refs are still descended into; deeper ones
 * are not explored.
 */
public class DepthConnectionIterator extends AbstractConnectionIterator
{
    private final int minDepth;
    private final int maxDepth;

    /** the next refs to return, found ahead by hasNextRefs */
    private AbsoluteRefs found;

    public DepthConnectionIterator(JanisReadConnection connection, AbsoluteRefs startRefs, int minDepth, int maxDepth)
    {
        super(connection, startRefs);
        if (minDepth > maxDepth)
        {
            throw new IllegalArgumentException("min depth " + minDepth + " > max depth " + maxDepth);
        }
        // A start refs deeper than maxDepth would explore no children, so the walk could never
        // return anything.
        if (startRefs.length() > maxDepth)
        {
            throw new IllegalArgumentException("start refs depth " + startRefs.length() + " > max depth " + maxDepth);
        }
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
    }

    protected JanisIdSet getChildrenToExplore(AbsoluteRefs parent)
    {
        // A refs at maxDepth reports no children, so the walk treats it as a leaf and never asks
        // the connection about anything below it.
        if (parent.length() >= maxDepth)
        {
            return new JanisIdHashSet();
        }
        return super.getChildrenToExplore(parent);
    }

    public boolean hasNextRefs()
    {
        // Skips refs shallower than minDepth. While found is set, repeated calls do not move the
        // walk. Example: min 3 and max 3 pass over depths 1 and 2 and return only depth 3.
        while (found == null && walkHasNext())
        {
            AbsoluteRefs r = walkNext();
            if (r.length() >= minDepth)
            {
                found = r;
            }
        }
        return found != null;
    }

    public AbsoluteRefs nextRefs()
    {
        if (!hasNextRefs())
        {
            throw new java.util.NoSuchElementException();
        }
        AbsoluteRefs result = found;
        found = null;
        return result;
    }
}
