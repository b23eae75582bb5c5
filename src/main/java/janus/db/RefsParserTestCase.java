package janus.db;

import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.UnknownDatabaseLevelId;

import junit.framework.TestCase;

/**
 * Unit test cases for the RefsParser static class
 *
 */
public class RefsParserTestCase extends TestCase {
    /**
     * Constructor for RefsParserTestCase
     */
    public RefsParserTestCase() {
        super();
    }

    /**
     * Constructor for RefsParserTestCase 
     */
    public RefsParserTestCase(String arg0) {
        super(arg0);
    }

    /**
     * Test conversion from a string array to a Refs object
     */
    public void testParseStringsArray() {
        // Six entries, one per level in parser order: connection, data type, data set, category,
        // material, data block.
        String a[] = new String[] {
                "HTTP:label=test|url=http://data.example/janis/", "N", "Jef 2.2", "SIG", "92-235", "MT1" };
        try {
            Refs r = RefsParser.parseStringsArray(a);
            assertEquals("DatatypeId", r.getDatatypeId(), DataTypeId.INTER_NEUTRON);
            assertEquals("DatasetId", r.getDatasetId(), new DataSetId("Jef 2.2"));
            assertEquals("CategoryId", r.getCategoryId(), CategoryId.CROSS);
            // The expected second argument, 143, equals 235 minus 92.
            assertEquals("MaterialId", r.getMaterialId(), new IsotopeMaterialId(92, 143, 0));
            // TODO : finish the test for other parts
        } catch (UnknownDatabaseLevelId e) {
            fail(e.toString());
        }
    }

    /**
     * Test the conversion from a set of strings array to a set of Refs objects
     */
    public void testParseCommandLine() {
        String args[];
        RelativesRefsSet refsSet;
        try {
            args = new String[] {
                    "HTTP:label=test|url=http://data.example/janis/", "N", "Jef 2.2", "SIG", "92-235",
                    "MT1", "!" };
            // The trailing "!" is required; without it the group is not parsed and the set stays
            // empty.
            refsSet = RefsParser.parseCommandLine(args);
            assertEquals("Set size", refsSet.size(), 1);
        } catch (UnknownDatabaseLevelId e) {
            fail(e.getMessage());
        }

        try {
            args = new String[] {
                    "HTTP:label=test|url=http://data.example/janis/", "N", "Jef 2.2", "SIG", "92-235",
                    "MT1", "!", "HTTP:label=test|url=http://data.example/janis/", "N", "Jef 2.2",
                    "SIG", "92-235", "MT2", "!" };
            // The two groups differ only in the data block id, so both stay in the set and the
            // size is 2.
            refsSet = RefsParser.parseCommandLine(args);
            assertEquals("Set size", refsSet.size(), 2);
        } catch (UnknownDatabaseLevelId e) {
            fail(e.getMessage());
        }
    }
}
