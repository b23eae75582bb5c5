/*
 * Builds a small fixed tree in a DummyReadConnection before each test and checks an iterator's
 * output against an expected sequence. Each addChild call returns the new child's refs, and the
 * fields keep those refs so tests can name any node. The field names spell the path: r0121 is the
 * first child added under r012.
 */
package janus.connection.tools;

import janus.connection.DummyReadConnection;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.dummy.DummyBaseId;
import janus.db.AbsoluteRefs;

import junit.framework.TestCase;

/**
 * Shared fixture of the iterator tests : a dummy connection holding
 * <pre>
 * r
 * r0 base
 *   r01 N            r02 RDD
 *     r011 Dataset1    r021 Dataset1
 *       r0111 SIG        r0211 RDD
 *       r0112 DA         r0212 FY
 *     r012 Dataset2
 *       r0121 DA, r0122 DE, r0123 DA/DE
 * </pre>
 */
public abstract class AbstractConnectionIteratorTestSupport extends TestCase
{
    protected DummyReadConnection dummyReadConnection;

    protected AbsoluteRefs r, r0, r01, r011, r0111, r0112, r012, r0121, r0122, r0123, r02, r021, r0211, r0212;

    public AbstractConnectionIteratorTestSupport()
    {
        super();
    }

    public AbstractConnectionIteratorTestSupport(String name)
    {
        super(name);
    }

    protected void setUp() throws Exception
    {
        dummyReadConnection = new DummyReadConnection();
        r = new AbsoluteRefs();
        // Each child is added under the refs returned for its parent, so a parent must be created
        // before its children.
        r0 = dummyReadConnection.addChild(r, new DummyBaseId("BaseId", null, false));
        r01 = dummyReadConnection.addChild(r0, DataTypeId.INTER_NEUTRON);
        r011 = dummyReadConnection.addChild(r01, new DataSetId("Dataset1"));
        r0111 = dummyReadConnection.addChild(r011, CategoryId.CROSS);
        r0112 = dummyReadConnection.addChild(r011, CategoryId.ANGULAR);
        r012 = dummyReadConnection.addChild(r01, new DataSetId("Dataset2"));
        r0121 = dummyReadConnection.addChild(r012, CategoryId.ANGULAR);
        r0122 = dummyReadConnection.addChild(r012, CategoryId.ENERGETIC);
        r0123 = dummyReadConnection.addChild(r012, CategoryId.ENERGYANGLE);
        r02 = dummyReadConnection.addChild(r0, DataTypeId.RADIO);
        // The same DataSetId as under r01 is added here, but under r02, which builds a second,
        // separate path.
        r021 = dummyReadConnection.addChild(r02, new DataSetId("Dataset1"));
        r0211 = dummyReadConnection.addChild(r021, CategoryId.DECAY);
        r0212 = dummyReadConnection.addChild(r021, CategoryId.FISSION);
    }

    /** Checks that the iterator returns exactly the expected refs, in that order */
    protected void checkIterate(AbstractConnectionIterator it, AbsoluteRefs[] expected)
    {
        // nextRefs is called directly after hasNext. The check fails at the first missing or
        // mismatched refs, and after the loop it fails on any extra refs.
        for (int i = 0; i < expected.length; i++)
        {
            assertTrue("missing [" + expected[i].toShortString() + "]", it.hasNext());
            AbsoluteRefs got = it.nextRefs();
            assertEquals("at " + i + " expected [" + expected[i].toShortString() + "] got [" + got.toShortString() + "]",
                expected[i], got);
        }
        assertFalse("more refs than expected", it.hasNext());
    }
}
