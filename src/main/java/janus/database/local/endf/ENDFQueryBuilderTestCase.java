/*
 * Checks that a query builder turns one equality criterion and one OR pair into the expected SQL
 * text, and binds its parameters in clause order. setUp creates a fresh builder through
 * makeBuilder before each test, so a subclass can override makeBuilder to run the same checks on
 * another builder class.
 */
package janus.database.local.endf;

import janus.database.search.MaterialIdCriteria;
import janus.database.search.QueryBuilder;

import junit.framework.TestCase;

public class ENDFQueryBuilderTestCase extends TestCase {

    private QueryBuilder builder;

    private static final String tableName = "endf_materials, endf_search_resonances";
    
    /**
     * Makes an instance of the actual builder class. 
     * @return QueryBuilder
     */
    protected QueryBuilder makeBuilder() {
        return new ENDFQueryBuilder(tableName);
    }
    
    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        
        this.builder = this.makeBuilder(); 
    }

    /*
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testAddOrCriteria() {
        MaterialIdCriteria materialIdCriteria = new MaterialIdCriteria();
        materialIdCriteria.setZ(new Integer(92));
        materialIdCriteria.setA(new Integer(235));
        
        // This test replaces the prepared builder with a plain QueryBuilder, so it checks the base
        // class behaviour rather than ENDFQueryBuilder's.
        builder = new QueryBuilder(tableName);
        
        String[] columns = {"z", "a", "isotope_a"};
        builder.addColumns(columns);
        
        builder.addCriteria("z", materialIdCriteria.getZ());
        builder.addOrCriteria("a", materialIdCriteria.getA(), "isotope_a", materialIdCriteria.getA());
        
        String sql = builder.getSQL();
        // Criteria follow WHERE joined by AND, and the OR pair is put in parentheses.
        assertEquals("query", "SELECT z, a, isotope_a FROM endf_materials, endf_search_resonances\nWHERE z = ? \n  AND (a = ? OR isotope_a = ?)", sql);
            
        // The A value is bound twice, once for each OR column, so three parameters follow in
        // clause order: 92, 235, 235.
        assertEquals("getParametersCount", 3, builder.getParametersCount());
        assertEquals("z", builder.getParameterValue(0), new Integer(92));
        assertEquals("a", builder.getParameterValue(1), new Integer(235));
        assertEquals("isotope_a", builder.getParameterValue(2), new Integer(235));
    }
    
}
