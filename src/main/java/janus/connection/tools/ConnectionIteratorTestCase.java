/*
 * JUnit tests that run ConnectionIterator over the fixture tree from the support class. They
 * compare the refs it yields, in order, against expected arrays, and check that a null start is
 * refused; main opens the tests in the Swing runner.
 */
package janus.connection.tools;

import janus.db.AbsoluteRefs;

import junit.swingui.TestRunner;

/**
 * Tests ConnectionIterator.
 */
public class ConnectionIteratorTestCase extends AbstractConnectionIteratorTestSupport
{
    public ConnectionIteratorTestCase()
    {
        super();
    }

    /**
     * @param name java.lang.String
     */
    public ConnectionIteratorTestCase(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        (new TestRunner())
                    .start(
                        new String[] {
                            classForName("janus.connection.tools.ConnectionIteratorTestCase").getName()
                        });
    }

    public void testInvalidArguments()
    {
        try
        {
            // The test passes when the exception reaches the empty catch below.
            new ConnectionIterator(dummyReadConnection, null);
            fail("StartRefs == null : should throw IllegalArgumentException");
        }
        catch(IllegalArgumentException e)
        {
        }
    }

    /*
     * Test iteration beginning at level
     */
    public void testIterateFromLevel()
    {
        // Only the descendants of r012 are expected, not its sibling r02, so iteration stays
        // inside the subtree of the start.
        ConnectionIterator it = new ConnectionIterator(dummyReadConnection, r012);
        AbsoluteRefs[] expected = new AbsoluteRefs[] { r0121, r0122, r0123 };
        checkIterate(it, expected);
    }

    public void testIterateFromRoot()
    {
        // The order is pre-order depth-first: each ref comes before its children, and the start r
        // itself is not returned.
        ConnectionIterator it = new ConnectionIterator(dummyReadConnection, r);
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

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked lookup failure into an Error so that main needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
