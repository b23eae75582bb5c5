/*
 * Parses one command line of two groups and one of a single group with RefsParser, then checks
 * what each resulting set reports. The checks cover whether the set is simple and how many
 * distinct ids it has at the connection, datatype, datablock and first data levels.
 */
package janus.db;

import janus.database.DataTypeId;

import junit.framework.TestCase;

/**
 * The groups of a command line, as Janis -open and -table read them.
 */
public class RelativesRefsHashSetTestCase extends TestCase {

    public RelativesRefsHashSetTestCase() {
    }

    public RelativesRefsHashSetTestCase(String name) {
        super(name);
    }

    public void testIdsAndSimple() throws Exception {
        String c = "HTTP:label=test|url=http://data.example/janis/";
        // Each group is closed by "!". The two groups differ in the datatype slot and in their
        // last value.
        RelativesRefsSet set = RefsParser.parseCommandLine(new String[] {
            c, "N", "Jef 2.2", "SIG", "92-235", "MT1", "!",
            c, "#", "Jef 2.2", "SIG", "92-235", "MT2", "!" });
        assertFalse(set.isSimple());
        // both groups name the same connection; the wildcard gives no datatype id
        assertEquals(1, set.getIds(0).size());
        assertEquals(1, set.getIds(1).size());
        assertTrue(set.getIds(1).contains(DataTypeId.INTER_NEUTRON));
        // The groups name different datablocks, so level 5 holds two ids. Neither group has data
        // ids, so level 6 is empty.
        assertEquals(2, set.getIds(5).size());
        assertEquals(0, set.getIds(6).size());

        // A single group gives a simple set whose only refs carries the parsed datatype.
        RelativesRefsSet single = RefsParser.parseCommandLine(new String[] { c, "N", "!" });
        assertTrue(single.isSimple());
        assertEquals(DataTypeId.INTER_NEUTRON, single.getSimpleRefs().getDatatypeId());
    }
}
