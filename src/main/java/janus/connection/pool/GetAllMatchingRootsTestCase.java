/*
 * Tests GetAllMatchingRoots.getAllRoots against a small in-memory tree built on a
 * DummyReadConnection. Before each test, setUp builds a fresh tree: one base id, then levels for
 * data type, data set, category and material. Each node's refs go in a field named by its path of
 * child positions. Each test sets some of the data type, category and material on a RelativesRefs
 * query. checkExpected then verifies that the returned set holds exactly the listed nodes, no more
 * and no fewer.
 */
package janus.connection.pool;

import janus.connection.DummyReadConnection;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.dummy.DummyBaseId;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.RelativesRefs;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 * In this test case we test retrieves of mats in different JanisNodes.
 *
 *
 */
public class GetAllMatchingRootsTestCase extends TestCase {

    /**
     * Each extra digit in a name is the child's position under the node named by the shorter
     * prefix. For example, r0121 is the first child of r012, and r the root has no identifiers.
     */
    protected AbsoluteRefs r;
    protected AbsoluteRefs r0;
    protected AbsoluteRefs r01;
    protected AbsoluteRefs r011;
    protected AbsoluteRefs r0111;
    protected AbsoluteRefs r01111;
    protected AbsoluteRefs r01112;
    protected AbsoluteRefs r01113;
    protected AbsoluteRefs r0112;
    protected AbsoluteRefs r01121;
    protected AbsoluteRefs r01122;
    protected AbsoluteRefs r012;
    protected AbsoluteRefs r0121;
    protected AbsoluteRefs r01211;
    protected AbsoluteRefs r01212;
    protected AbsoluteRefs r01213;
    protected AbsoluteRefs r0122;
    protected AbsoluteRefs r0123;
    protected AbsoluteRefs r02;
    protected AbsoluteRefs r021;
    protected AbsoluteRefs r0211;
    protected AbsoluteRefs r02111;
    protected AbsoluteRefs r02112;
    protected AbsoluteRefs r0212;

    /**
     * material3 and material4 differ only in their second constructor argument. So a query for
     * material3 must not return the material4 nodes r01122 and r01213.
     */
    protected MaterialId material1;
    protected MaterialId material2;
    protected MaterialId material3;
    protected MaterialId material4;

    protected DummyReadConnection dummyReadConnection;

    public GetAllMatchingRootsTestCase() {
        super();
    }

    public GetAllMatchingRootsTestCase(String name) {
        super(name);
    }

    /**
     * Treats result and expected as sets and fails on any element that is extra, missing or
     * returned twice.
     */
    protected void checkExpected(
            AbsoluteRefsSet result,
            AbsoluteRefs[] expected) {

        // meet[j] records whether expected[j] has been matched by some element of result.
        boolean[] meet = new boolean[expected.length];
        for (int i = 0; i < expected.length; i++)
            meet[i] = false;

        AbsoluteRefsSet.AbsoluteRefsIterator it = result.iteratorAbsoluteRefs();

        while (it.hasNext()) {
            AbsoluteRefs r = it.nextAbsoluteRefs();

            boolean found = false;

            // There is no break, so every expected entry equal to r is marked. If result yields
            // the same refs a second time, the assertFalse above fails with "Already meet".
            for (int j = 0; j < expected.length; j++)

                if (expected[j].equals(r)) {
                    assertFalse("Already meet ["+ r.toShortString() + "]", meet[j]);
                    meet[j] = true;
                    found = true;
                }

            // A result element equal to no expected entry fails here.
            assertTrue("Unexpected ["+ r.toShortString() + "]", found);
        }

        // An expected entry that result never yielded fails here. Together with the check above,
        // this makes the comparison exact in both directions.
        for (int i = 0; i < expected.length; i++) {
            assertTrue("[" + expected[i].toShortString() + "] not found", meet[i]);
        }
    }

    /**
     * Runs this test case through JUnit's Swing test runner.
     */
    public static void main(String args[]) {
        final String[] arg = { GetAllMatchingRootsTestCase.class.getName() };
        final TestRunner t = new TestRunner();
        t.start(arg);
    }


    @Override
    public void setUp() {

        material1 = new IsotopeMaterialId(92238.0, 0); // 92-U-238
        material2 = new IsotopeMaterialId(92235.0, 0); // 92-U-235
        material3 = new IsotopeMaterialId(94242.0, 0); // 94-Pu-242
        material4 = new IsotopeMaterialId(94242.0, 1); // 94-Pu-242

        dummyReadConnection = new DummyReadConnection();

        // The empty root; every other node hangs below it through the single base node r0.
        r = new AbsoluteRefs();

        // Every data type, data set, category and material node below sits under this one base
        // node.
        r0 = dummyReadConnection.addChild(r,
                new DummyBaseId("BaseId", null, false)
                );

        r01 = dummyReadConnection.addChild(r0, DataTypeId.INTER_NEUTRON);

        r011 = dummyReadConnection.addChild(r01, new DataSetId("Dataset1"));

        r0111 = dummyReadConnection.addChild(r011, CategoryId.CROSS);

        r01111 = dummyReadConnection.addChild(r0111, material1);

        r01112 = dummyReadConnection.addChild(r0111, material2);

        r01113 = dummyReadConnection.addChild(r0111, material3);

        r0112 = dummyReadConnection.addChild(r011, CategoryId.ANGULAR);

        r01121 = dummyReadConnection.addChild(r0112, material1);

        r01122 = dummyReadConnection.addChild(r0112, material4);

        r012 = dummyReadConnection.addChild(r01, new DataSetId("Dataset2"));

        r0121 = dummyReadConnection.addChild(r012, CategoryId.ANGULAR);

        r01211 = dummyReadConnection.addChild(r0121, material1);

        r01212 = dummyReadConnection.addChild(r0121, material3);

        r01213 = dummyReadConnection.addChild(r0121, material4);

        r0122 = dummyReadConnection.addChild(r012, CategoryId.ENERGETIC);

        r0123 = dummyReadConnection.addChild(r012, CategoryId.ENERGYANGLE);

        // The RADIO subtree ends at category nodes without materials, so material queries can only
        // match under INTER_NEUTRON.
        r02 = dummyReadConnection.addChild(r0, DataTypeId.RADIO);

        r021 = dummyReadConnection.addChild(r02, new DataSetId("Dataset1"));

        r0211 = dummyReadConnection.addChild(r021, CategoryId.DECAY);

        r0212 = dummyReadConnection.addChild(r021, CategoryId.FISSION);
    }


    @Override
    public void tearDown() {}

    /**
     * ANGULAR appears under both data sets of INTER_NEUTRON, as r0112 and r0121. With no material
     * set, the expected matches are those category nodes themselves, not the materials below them.
     */
    public void test_N_DA() throws Exception {

        RelativesRefs relRefs = new RelativesRefs();
        relRefs.setDatatypeId(DataTypeId.INTER_NEUTRON);
        relRefs.setCategoryId(CategoryId.ANGULAR);

        AbsoluteRefsSet result = GetAllMatchingRoots.getAllRoots(dummyReadConnection, relRefs);

        checkExpected(result, new AbsoluteRefs[] {r0112, r0121});

    }

    /**
     * Adding material1 narrows each ANGULAR match to its material1 child, r01121 and r01211.
     * r01111 is also material1, but it sits under CROSS and is excluded.
     */
    public void test_N_DA_mat() throws Exception {

        RelativesRefs relRefs = new RelativesRefs();
        relRefs.setDatatypeId(DataTypeId.INTER_NEUTRON);
        relRefs.setCategoryId(CategoryId.ANGULAR);
        relRefs.setMaterialId(material1);

        AbsoluteRefsSet result = GetAllMatchingRoots.getAllRoots(dummyReadConnection, relRefs);

        checkExpected(result, new AbsoluteRefs[] {r01121, r01211});
    }

    /**
     * No category is set, and material3 is expected under CROSS in Dataset1 (r01113) and under
     * ANGULAR in Dataset2 (r01212). Either category is accepted.
     */
    public void test_N_mat() throws Exception {

        RelativesRefs relRefs = new RelativesRefs();
        relRefs.setDatatypeId(DataTypeId.INTER_NEUTRON);
        relRefs.setMaterialId(material3);

        AbsoluteRefsSet result = GetAllMatchingRoots.getAllRoots(dummyReadConnection, relRefs);

        checkExpected(result, new AbsoluteRefs[] {r01113, r01212});
    }

}
