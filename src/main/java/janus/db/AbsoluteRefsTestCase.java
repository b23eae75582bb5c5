/*
 * JUnit tests for the parent and ancestor checks of AbsoluteRefs, run against a small tree of
 * references that is rebuilt before every test. setUp derives each reference from its parent with
 * the AbsoluteRefs(parent, id) constructor. Each test method then asserts the expected true or
 * false result for pairs of references in the same branch and in different branches.
 */
package janus.db;

import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.dummy.DummyBaseId;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class AbsoluteRefsTestCase extends TestCase {
	/**
	 * Each name extends its parent's name by one digit: r is the empty root, r0 is its only child,
	 * r01 and r02 are two data types under r0, and r0121 is the first child of r012.
	 */
	protected AbsoluteRefs r, r0, r01, r011, r0111, r0112, r012, r0121, r0122, r0123;
	protected AbsoluteRefs r02, r021, r0211, r0212;
	
	public AbsoluteRefsTestCase() { super(); }
	public AbsoluteRefsTestCase(String name) { super( name); }

	/**
	 * Runs this test class in the JUnit Swing runner.
	 */
	public static void main (String[] args) {
		new TestRunner().start(new String[] {AbsoluteRefsTestCase.class.getName()});
	}

	/**
	 * The same data set name, Dataset1, appears under both data types (r011 and r021), so the
	 * tests can tell a match on a single level from a match on the whole path.
	 */
	public void setUp() {
		r     = new AbsoluteRefs();
		r0    = new AbsoluteRefs(r, new DummyBaseId("BaseId", null, false));
		r01   = new AbsoluteRefs(r0, DataTypeId.INTER_NEUTRON);
		r011  = new AbsoluteRefs(r01, new DataSetId("Dataset1"));
		r0111 = new AbsoluteRefs(r011, CategoryId.CROSS);
		r0112 = new AbsoluteRefs(r011, CategoryId.ANGULAR);
		r012  = new AbsoluteRefs(r01, new DataSetId("Dataset2"));
		r0121 = new AbsoluteRefs(r012, CategoryId.ANGULAR);
		r0122 = new AbsoluteRefs(r012, CategoryId.ENERGETIC);
		r0123 = new AbsoluteRefs(r012, CategoryId.ENERGYANGLE);
		r02   = new AbsoluteRefs(r0, DataTypeId.RADIO);
		r021  = new AbsoluteRefs(r02, new DataSetId("Dataset1"));
		r0211 = new AbsoluteRefs(r021, CategoryId.DECAY);
		r0212 = new AbsoluteRefs(r021, CategoryId.FISSION);
	}

	public void tearDown() { }

	/**
	 * Only a reference one level below r counts as its child; r itself and deeper references do
	 * not.
	 */
	public void testIsChildOf() {
		assertEquals("r.isChildOf(r)", false, r.isChildOf(r));
		assertEquals("r.isChildOf(r0)", false, r.isChildOf(r0));
		assertEquals("r.isChildOf(r0112)", false, r.isChildOf(r0112));

		assertEquals("r0.isChildOf(r)", true, r0.isChildOf(r));

		assertEquals("r02.isChildOf(r)", false, r02.isChildOf(r));

		assertEquals("r021.isChildOf(r)", false, r021.isChildOf(r));

		// Test with r011
		assertEquals("r011.isChildOf(r)", false, r011.isChildOf(r));
		// r0 is a grandparent of r011, not its parent, so the one-level depth check fails.
		assertEquals("r011.isChildOf(r0)", false, r011.isChildOf(r0));
		assertEquals("r011.isChildOf(r01)", true, r011.isChildOf(r01));
		assertEquals("r011.isChildOf(r011)", false, r011.isChildOf(r011));
		// The relation runs one way only: r0111 is a child of r011, not its parent.
		assertEquals("r011.isChildOf(r0111)", false, r011.isChildOf(r0111));
		// r02 is at the right depth, but r011's parent is r01, so the level-by-level comparison
		// fails.
		assertEquals("r011.isChildOf(r02)", false, r011.isChildOf(r02));
		assertEquals("r011.isChildOf(r021)", false, r011.isChildOf(r021));
		assertEquals("r011.isChildOf(r0211)", false, r011.isChildOf(r0211));
		assertEquals("r011.isChildOf(r0212)", false, r011.isChildOf(r0212));
	}
	
	/**
	 * Descent holds across any number of levels, and every non-empty reference in the tree
	 * descends from the empty root r.
	 */
	public void testIsDescendantOf() {
		assertEquals("r.isDescendantOf(r)", false, r.isDescendantOf(r));
		assertEquals("r.isDescendantOf(r0)", false, r.isDescendantOf(r0));
		assertEquals("r.isDescendantOf(r0112)", false, r.isDescendantOf(r0112));

		assertEquals("r0.isDescendantOf(r)", true, r0.isDescendantOf(r));

		assertEquals("r02.isDescendantOf(r)", true, r02.isDescendantOf(r));

		assertEquals("r021.isDescendantOf(r)", true, r021.isDescendantOf(r));

		// Test with r011
		assertEquals("r011.isDescendantOf(r)", true, r011.isDescendantOf(r));
		assertEquals("r011.isDescendantOf(r0)", true, r011.isDescendantOf(r0));
		assertEquals("r011.isDescendantOf(r01)", true, r011.isDescendantOf(r01));
		assertEquals("r011.isDescendantOf(r011)", false, r011.isDescendantOf(r011));
		assertEquals("r011.isDescendantOf(r0111)", false, r011.isDescendantOf(r0111));
		// Nothing in the r02 branch is an ancestor of r011, not even r021 with its matching data
		// set name.
		assertEquals("r011.isDescendantOf(r02)", false, r011.isDescendantOf(r02));
		assertEquals("r011.isDescendantOf(r021)", false, r011.isDescendantOf(r021));
		assertEquals("r011.isDescendantOf(r0211)", false, r011.isDescendantOf(r0211));
		assertEquals("r011.isDescendantOf(r0212)", false, r011.isDescendantOf(r0212));
	}
	
}
