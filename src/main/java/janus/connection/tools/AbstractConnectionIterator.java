/*
 * Supplies the shared depth-first walk for connection iterators. Subclasses implement hasNextRefs
 * and nextRefs, usually through walkHasNext and walkNext, and may override getChildrenToExplore to
 * prune the walk. The walk state is refs plus two parallel stacks that are pushed and popped
 * together, with one entry for each level between the start refs and refs. walkNext must only
 * follow a walkHasNext that returned true. Each step asks the connection for the children of refs
 * in both methods.
 */
package janus.connection.tools;

import janus.connection.JanisConnectionException;
import janus.connection.JanisReadConnection;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisIdSet;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Depth-first walk over the refs below a start refs. The start refs itself is not returned.
 * itStack holds, for each level below the start, the iterator over the children of that level,
 * and progressionStack the matching Progression.
 */
public abstract class AbstractConnectionIterator implements Iterator
{
    protected JanisReadConnection connection;

    /** the refs returned last (the start refs at first) */
    protected AbsoluteRefs refs;

    protected Stack itStack = new Stack();

    protected Stack progressionStack = new Stack();

    public AbstractConnectionIterator(JanisReadConnection connection, AbsoluteRefs startRefs)
    {
        if (startRefs == null)
        {
            throw new IllegalArgumentException("start refs is null");
        }
        this.connection = connection;
        this.refs = startRefs;
    }

    public abstract boolean hasNextRefs();

    public abstract AbsoluteRefs nextRefs();

    public boolean hasNext()
    {
        return hasNextRefs();
    }

    public Object next()
    {
        if (!hasNextRefs())
        {
            throw new NoSuchElementException();
        }
        return nextRefs();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    /** @return the position at each level, for example "2/3 1/12 5/5" */
    public String getProgressionString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < progressionStack.size(); i++)
        {
            if (i > 0)
            {
                sb.append(' ');
            }
            // Index 0 is the level just below the start refs, so the string reads from the
            // outermost level to the current one.
            sb.append(progressionStack.get(i));
        }
        return sb.toString();
    }

    /**
     * The children the walk explores below the given refs.
     * @throws IllegalStateException when the connection fails
     */
    protected JanisIdSet getChildrenToExplore(AbsoluteRefs parent)
    {
        try
        {
            return connection.getChildren(parent);
        }
        catch (JanisConnectionException e)
        {
            // Iterator methods cannot throw the checked JanisConnectionException, so it is wrapped
            // together with the parent refs for context.
            throw new IllegalStateException("Can't get the children of " + parent.toShortString() + " : " + e.getMessage(), e);
        }
    }

    /** @return true when the walk has a refs after the current one */
    protected boolean walkHasNext()
    {
        // Any child to explore means the walk can go down one level.
        if (getChildrenToExplore(refs).size() > 0)
        {
            return true;
        }
        // Otherwise some enclosing level must still hold an unvisited sibling; levels are checked
        // from the innermost outward.
        for (int i = itStack.size() - 1; i >= 0; i--)
        {
            if (((Iterator) itStack.get(i)).hasNext())
            {
                return true;
            }
        }
        return false;
    }

    /** Moves the walk to the next refs and returns it */
    protected AbsoluteRefs walkNext()
    {
        JanisIdSet children = getChildrenToExplore(refs);
        if (children.size() > 0)
        {
            Iterator it = children.iterator();
            // Each level's Progression is sized by its child count. next() runs before the child
            // is returned, so the first child reads 1/n.
            Progression progression = new Progression(children.size());
            itStack.push(it);
            progressionStack.push(progression);
            progression.next();
            refs = new AbsoluteRefs(refs, (JanisId) it.next());
            return refs;
        }
        // go back up until a level with a remaining sibling is found
        Iterator it = (Iterator) itStack.pop();
        Progression progression = (Progression) progressionStack.pop();
        refs = refs.getParentAbsoluteRefs();
        while (!it.hasNext())
        {
            if (itStack.isEmpty())
            {
                // Every level is exhausted, so no refs remains to return.
                throw new NoSuchElementException();
            }
            it = (Iterator) itStack.pop();
            progression = (Progression) progressionStack.pop();
            refs = refs.getParentAbsoluteRefs();
        }
        // The level that still has a sibling is pushed back, which keeps the stack sizes equal to
        // the depth below the start refs.
        itStack.push(it);
        progressionStack.push(progression);
        progression.next();
        refs = new AbsoluteRefs(refs, (JanisId) it.next());
        return refs;
    }
}
