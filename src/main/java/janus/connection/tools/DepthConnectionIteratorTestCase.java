/*
 * JUnit tests for DepthConnectionIterator on the same fixture tree, taking r as depth 0, so r0 is
 * at depth 1 and r0121 at depth 4. Each case sets a min and max depth and checks the exact ordered
 * list of refs yielded. testInvalidArguments checks the three inputs the constructor rejects.
 */
package janus.connection.tools;

import janus.db.AbsoluteRefs;

import junit.swingui.TestRunner;

/**
 * Tests DepthConnectionIterator, which iterates on the refs of a connection
 * (recursively) within a given depth range.
 */
public class DepthConnectionIteratorTestCase extends AbstractConnectionIteratorTestSupport
{

    public DepthConnectionIteratorTestCase()
    {
        super();
    }

    /**
     * @param name java.lang.String
     */
    public DepthConnectionIteratorTestCase(String name)
    {
        super(name);
    }

    /**
     * Starts the Swing JUnit runner on this class.
     */
    public static void main(String[] args)
    {
        (new TestRunner()).start(
            new String[] { classForName("janus.connection.tools.DepthConnectionIteratorTestCase").getName()});
    }

    public void testInvalidArguments()
    {
        try
        {
            // Integer.MAX_VALUE as the max depth acts as no upper bound, here and in the tests
            // below.
            new DepthConnectionIterator(this.dummyReadConnection, null, 1, Integer.MAX_VALUE);
            fail("StartRefs == null : should throw IllegalArgumentException");
        }
        catch(IllegalArgumentException e)
        {
        }
        try
        {
            new DepthConnectionIterator(this.dummyReadConnection, r, 3, 2);
            fail("min depth > max depth : should throw IllegalArgumentException");
        }
        catch(IllegalArgumentException e)
        {
        }
        try
        {
            // r0121 sits at depth 4, deeper than the max of 3.
            new DepthConnectionIterator(this.dummyReadConnection, r0121, 1, 3);
            fail("start refs.length > max depth : should throw IllegalArgumentException");
        }
        catch(IllegalArgumentException e)
        {
        }
    }

    /**
     * From r : test wihtout any bound
     */
    public void testIterateAllDepths()
    {
        // With a min of 1 and no max, the order matches ConnectionIterator started from r.
        DepthConnectionIterator it = new DepthConnectionIterator(this.dummyReadConnection, r, 1, Integer.MAX_VALUE);
        AbsoluteRefs[] expected =
            new AbsoluteRefs[] {
                r0,
                r01,
                r011,
                r0111,
                r0112,
                r012,
                r0121,
                r0122,
                r0123,
                r02,
                r021,
                r0211,
                r0212 };
        checkIterate(it, expected);
    }

    /**
     * From r to max depth 
     * not traversed refs : r0111, r0112, r0121, r0122, r0123, r0211, r0212
     */
    public void testIterateWithMaxDepth()
    {
        // Refs deeper than 3 are skipped, but the walk still moves on to later siblings such as
        // r012 and r02.
        DepthConnectionIterator it = new DepthConnectionIterator(this.dummyReadConnection, r, 1, 3);
        AbsoluteRefs[] expected = new AbsoluteRefs[] { r0, r01, r011, r012, r02, r021 };
        checkIterate(it, expected);
    }

    /**
     * From r to max depth and min depth the same
     * expected : those at depth 3
     */
    public void testIterateWithMinAndMaxDepth()
    {
        // Equal bounds are accepted, unlike a min above the max in testInvalidArguments.
        DepthConnectionIterator it = new DepthConnectionIterator(this.dummyReadConnection, r, 3, 3);
        AbsoluteRefs[] expected = new AbsoluteRefs[] { r011, r012, r021 };
        checkIterate(it, expected);
    }

    /**
     * From r with min depth 
     * not traversed refs : r0, r01, r02
     */
    public void testIterateWithMinDepth()
    {
        // Shallower refs are left out of the result yet still descended through, since their
        // descendants at depths 3 and 4 appear in pre-order.
        DepthConnectionIterator it = new DepthConnectionIterator(this.dummyReadConnection, r, 3, Integer.MAX_VALUE);
        AbsoluteRefs[] expected =
            new AbsoluteRefs[] { r011, r0111, r0112, r012, r0121, r0122, r0123, r021, r0211, r0212 };
        checkIterate(it, expected);
    }

    /**
     * Same helper as in ConnectionIteratorTestCase: a class that cannot be found becomes a
     * NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
