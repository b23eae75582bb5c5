/*
 * Tests the common-id scan of AbsoluteRefsHashSet on refs that setUp builds as parent chains. Two
 * refs share a datatype and a dataset but differ in category, so one level factorizes and the next
 * does not. A third refs with another datatype and the same dataset shows that each level is
 * judged on its own. A refs lacking a level, and an empty set, give no common id.
 */
package janus.db;

import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;

import junit.framework.TestCase;

/**
 * The common ids of a selection, which the search editors start from.
 */
public class AbsoluteRefsHashSetTestCase extends TestCase {

    private AbsoluteRefs nJef, nJefSig, nJefDa, rddJef;

    public AbsoluteRefsHashSetTestCase() {
    }

    public AbsoluteRefsHashSetTestCase(String name) {
        super(name);
    }

    public void setUp() {
        // Each refs is built from its parent plus one more id, so nJefSig and nJefDa share the
        // datatype and dataset of nJef and differ only in category.
        AbsoluteRefs n = new AbsoluteRefs(new AbsoluteRefs(), DataTypeId.INTER_NEUTRON);
        nJef = new AbsoluteRefs(n, new DataSetId("Jef 2.2"));
        nJefSig = new AbsoluteRefs(nJef, CategoryId.CROSS);
        nJefDa = new AbsoluteRefs(nJef, CategoryId.ANGULAR);
        AbsoluteRefs rdd = new AbsoluteRefs(new AbsoluteRefs(), DataTypeId.RADIO);
        // rddJef gets a separate DataSetId object with the same name, and the tests expect it to
        // equal the others' dataset id.
        rddJef = new AbsoluteRefs(rdd, new DataSetId("Jef 2.2"));
    }

    public void testCommonLevels() {
        AbsoluteRefsSet set = new AbsoluteRefsHashSet();
        set.add(nJefSig);
        set.add(nJefDa);
        assertTrue(set.canFactorizeDatatype());
        assertEquals(DataTypeId.INTER_NEUTRON, set.getCommonDatatypeId());
        assertEquals(new DataSetId("Jef 2.2"), set.getCommonDatasetlId());
        // the categories differ
        assertFalse(set.canFactorizeCategory());
        assertNull(set.getCommonCategoryId());

        // The added refs differs at the datatype level only, so the dataset stays common while the
        // datatype no longer is.
        set.add(rddJef);
        assertNull(set.getCommonDatatypeId());
        assertEquals(new DataSetId("Jef 2.2"), set.getCommonDatasetlId());
    }

    /** A refs without the level, or an empty set, has no common id there. */
    public void testMissingLevel() {
        AbsoluteRefsSet set = new AbsoluteRefsHashSet();
        assertFalse(set.canFactorizeDatatype());
        set.add(nJefSig);
        assertEquals(CategoryId.CROSS, set.getCommonCategoryId());
        // nJef stops at the dataset level. Adding it removes the common category but keeps the
        // common dataset.
        set.add(nJef);
        assertFalse(set.canFactorizeCategory());
        assertTrue(set.canFactorizeDataset());
    }
}
