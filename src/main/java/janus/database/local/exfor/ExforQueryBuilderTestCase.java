/*
 * JUnit tests that check the SQL text and bound parameters produced by the EXFOR query builder.
 * setUp creates a fresh builder and rebuilds the material criteria before each test, and
 * makeBuilder is the factory a subclass can override to test another builder.
 */
package janus.database.local.exfor;

import janus.database.search.IntegerRangeCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.QueryBuilder;
import janus.database.search.ReferenceCriteria;

import junit.framework.TestCase;

public class ExforQueryBuilderTestCase extends TestCase {

  private QueryBuilder builder;
  private static MaterialIdCriteria regularIsotopeCriteria;
  private static MaterialIdCriteria compoundCriteria;
  private static MaterialIdCriteria naturalCriteria;
  private static MaterialIdCriteria elemMassCriteria;
  
  
  /*
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    builder = makeBuilder(); 
    regularIsotopeCriteria = new MaterialIdCriteria();
    regularIsotopeCriteria.setZ(6);
    regularIsotopeCriteria.setA(12);
    compoundCriteria = new MaterialIdCriteria();
    compoundCriteria.setZ(6);
    compoundCriteria.setCompoundCode("CMP");
    naturalCriteria = new MaterialIdCriteria();
    naturalCriteria.setNatural(Boolean.TRUE);
    elemMassCriteria = new MaterialIdCriteria();
    elemMassCriteria.setSpecialCode("ELEM/MASS");
   }
  
  protected QueryBuilder makeBuilder() {
    return new ExforQueryBuilder("EXFOR_REACTIONS");
  }  
  
  
  public void testBuildSQLMaterialIdCriteria() {
    String[] columns = {"Z", "A", "STATE"};
    builder.addColumns(columns);
    // The call goes through the QueryBuilder-typed reference with a boolean last argument, so the
    // inherited overload runs; the expected SQL has the three IS NULL conditions in state, A, Z
    // order and no SF condition.
    builder.buildSQL(elemMassCriteria, "Z", "A", "STATE", true);
    String sql = builder.getSQL();
    assertEquals("SELECT Z, A, STATE FROM EXFOR_REACTIONS\n" + 
                 "WHERE STATE IS NULL\n" + 
                 "  AND A IS NULL\n" + 
                 "  AND Z IS NULL", sql);
  }

  /** Reference dates given as years run from the first day of the first to the last of the second. */
  public void testBuildSQLReferenceDateYears() {
    ReferenceCriteria criteria = new ReferenceCriteria();
    criteria.setReferenceDateCriteria(new IntegerRangeCriteria(1985, 1990));
    ((ExforQueryBuilder) builder).buildSQL(criteria, "TYPE", "CODE", "YEAR", "MONTH", "DAY");
    assertEquals(2, builder.getParametersCount());
    assertEquals(new Integer(19850000), builder.getParameterValue(0));
    assertEquals(new Integer(19901231), builder.getParameterValue(1));
  }

}
