/*
 * Walks the tree of refs under a start position depth-first, in pre-order, and keeps going when
 * reading a node's children fails. Any Throwable from getChildren is caught, stored in
 * lastThrowable, and the node is then treated as a leaf. The traversal state lives in inherited
 * fields: refs holds the current position, itStack holds one child iterator per level below the
 * start, and progressionStack holds a Progression counter kept in step with itStack. nextRefs
 * should only follow a true hasNextRefs, and getLastThrowable reports on whichever of the two ran
 * last.
 */
package janus.connection.tools;

import janus.connection.JanisConnectionId;
import janus.connection.JanisConnectionIdFactory;
import janus.connection.JanisReadConnection;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisIdSet;
import janus.tools.StringToolbox;

import java.util.Iterator;

public class BulletProofConnectionIterator extends AbstractConnectionIterator
{

    /**
     * Holds the Throwable caught by the latest hasNextRefs or nextRefs call, or null if that call
     * read the children without error; each of those calls resets it first.
     */
    private Throwable lastThrowable;

    public BulletProofConnectionIterator(JanisReadConnection conn, AbsoluteRefs startRefs)
    {
        super(conn, startRefs);
    }
    
    /**
     * No throwable error is thrown.
     */
    public boolean hasNextRefs()
    {
        lastThrowable = null;

        try
        {
            // Children are fetched here and fetched again in nextRefs; a failure falls through to
            // the sibling check, as if the node had no children.
            JanisIdSet children = connection.getChildren(refs);
            if (children.size() > 0)
            {
                return true;
            }
        }
        catch (Throwable t)
        {
            lastThrowable = t;
        }

        // Look for remaining siblings up the stack
        for (int i = itStack.size() - 1; i >= 0; i--)
        {
            // Scans from the deepest level outward, and any level with an unconsumed child means
            // nextRefs can backtrack to it.
            Iterator it = (Iterator) itStack.get(i);
            if (it.hasNext())
            {
                return true;
            }
        }

        return false;
    }

    public static void main(String[] args)
    {
        // usage exits the JVM, so nothing below runs unless exactly one argument is given.
        if (args.length != 1)
        {
            usage();
        }

        try
        {
            JanisConnectionId connId = JanisConnectionIdFactory.buildFromString(args[0]);
            if (connId == null)
            {
                System.out.println("Malformed connection Id :");
                System.out.println(args[0]);
                System.exit(-1);
            }

            AbsoluteRefs refs = new AbsoluteRefs(connId);

            BulletProofConnectionIterator it =
                new BulletProofConnectionIterator(connId.openConnection(), refs);
            while (it.hasNext())
            {
                AbsoluteRefs r = it.nextRefs();
                String progression = it.getProgressionString();
                // Pads the progression text to 50 characters so that the refs line up in a column.
                progression = StringToolbox.leftJustisfy(progression, 50);

                System.out.println(progression + " : " + r.toShortString());
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        // Exits with status 0 even after a failure has been printed.
        System.exit(0);
    }

    /**
     * @see janus.connection.tools.AbstractConnectionIterator#nextRefs()
     */
    public AbsoluteRefs nextRefs()
    {
        lastThrowable = null;

        try
        {
            // A failed read here counts as having no children, so the code below backtracks
            // instead of descending.
            JanisIdSet children = connection.getChildren(refs);
            if (children.size() > 0)
            {
                // one must explore children
                Iterator it = children.iterator();
                // When descending, the new iterator and its Progression are pushed together so the
                // two stacks keep the same height.
                itStack.push(it);

                Progression progression = new Progression(children.size());
                progressionStack.push(progression);

                JanisId id = (JanisId) it.next();
                progression.next();
                refs = new AbsoluteRefs(refs, id);

                return refs;
            }
        }
        catch (Throwable t)
        {
            lastThrowable = t;
        }

        // Go back up until a level with a remaining sibling is found
        Iterator it = (Iterator) itStack.pop();
        Progression progression = (Progression) progressionStack.pop();
        refs = refs.getParentAbsoluteRefs();

        // Example: after the leaf r0112 with r011 exhausted, the first pop climbs to r011, then
        // the loop pops the iterator of r01, which still holds r012, so r012 is returned. If no
        // level had a sibling left, the loop would run past the bottom of the stacks, which is why
        // hasNextRefs must be checked first.
        while (!it.hasNext())
        {
            it = (Iterator) itStack.pop();
            progression = (Progression) progressionStack.pop();
            refs = refs.getParentAbsoluteRefs();
        }

        JanisId id = (JanisId) it.next();
        // The iterator and its counter go back on the stacks so that later calls can resume from
        // this level.
        itStack.push(it);
        progression.next();
        progressionStack.push(progression);

        refs = new AbsoluteRefs(refs, id);
        return refs;
    }

    private static void usage()
    {
        System.out.println("Usage : <base>");
        System.exit(-1);
    }
    /**
     * Returns the lastThrowable.
     * @return Throwable
     */
    public Throwable getLastThrowable()
    {
        return lastThrowable;
    }

}
