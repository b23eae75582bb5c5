/*
 * JUnit 3 tests that check the exact SQL text QueryBuilder produces and how many values it binds.
 * setUp gives each test a fresh builder on the CINDA2002 table through makeBuilder, while several
 * tests make their own builder with other table lists. The expected strings pin details such as
 * the newline before WHERE, the "\n  AND " prefix and the trailing space after IN lists.
 */
package janus.database.search;

import janus.database.local.endf.ENDFSchema;
import janus.database.local.x4c.X4CSchema;

import junit.framework.TestCase;

public class QueryBuilderTestCase extends TestCase {

  protected QueryBuilder builder;

  private static final String tableName = "CINDA2002";

  public static void main(String[] args) {
  }

  protected void setUp() throws Exception {
    super.setUp();
    // A fresh builder is needed because a builder caches its SQL after getSQL and keeps every
    // clause added to it.
    builder = makeBuilder();
  }

  /**
   * Subclasses can override this to run the same tests against another builder.
   */
  protected QueryBuilder makeBuilder() {
    return new QueryBuilder(tableName);
  }

  protected void tearDown() throws Exception {
    super.tearDown();
    builder = null;
  }

  public void testQuery() {
    final String[] columns = {"Z_NO", "A"};
    builder.addColumns(columns);
    // The expected text has no UPPER, so this single value is matched case-sensitively with one
    // equality and no trailing space.
    builder.buildSQL(new StringCriteria("PILE", true, false), "E_MIN");
    String sql = builder.getSQL();
    assertEquals("SELECT Z_NO, A FROM CINDA2002\nWHERE E_MIN = ?", sql);
  }

  public void testAddMaterialIdCriteria() {
    final String[] columns = {"Z", "A"};
    builder.addColumns(columns);
    final MaterialIdCriteria aMaterialIdCriteria = new MaterialIdCriteria();
    aMaterialIdCriteria.setZ(92);
    aMaterialIdCriteria.setA(238);
    builder.buildSQL(aMaterialIdCriteria, "Z", "A", false);
    assertEquals("getParametersCount", 2, builder.getParametersCount());
    String sql = builder.getSQL();
    assertEquals("SELECT Z, A FROM CINDA2002\nWHERE Z = ?\n  AND A = ?", sql);
  }

  public void testENDFAddMFCriteria() {
    // 5, 7 to 11 and 19 give 1 + 5 + 1 = 7 values, and every range is bounded, so the result is
    // one IN list with seven placeholders.
    final IntegerCriteria criteria = IntegerCriteria.decode("5,7-11,19");
    builder.addColumns(new String[]{"Z_NO"});
    builder.buildSQL(criteria, "Z_NO");
    assertEquals("getParametersCount", 7, builder.getParametersCount());
    String sql = builder.getSQL();
    assertEquals(
      "SELECT Z_NO FROM CINDA2002\nWHERE Z_NO IN (?, ?, ?, ?, ?, ?, ?) ", sql);
  }

  public void testAddInCriteria() {
    QueryBuilder builder = new QueryBuilder(
      "endf_search_decaylines, endf_materials, endf_libraries, endf_matrix_decay");
    // The three join conditions come from ENDFSchema and appear on the WHERE line, joined by " AND
    // ", before the IN clause.
    builder.addJoin(ENDFSchema.getJoinMaterialsSearchDecayLines());
    builder.addJoin(ENDFSchema.getJoinLibrariesMaterials());
    builder.addJoin(ENDFSchema.getJoinMaterialsMatrixDecay());
    builder.addColumns(new String[]{"lib_name", "z", "a", "state", "styp",
                                    "energy", "intensity", "halflife"});
    builder.addInCriteria("styp",
      new Object[]{new Integer(4), new Integer(0), new Integer(9)});
    String sql = builder.getSQL();
    assertEquals("query", "SELECT lib_name, z, a, state, styp, energy" +
                          ", intensity, halflife FROM endf_search_decaylines" +
                          ", endf_materials, endf_libraries, endf_matrix_decay" +
                          "\nWHERE ENDF_MATERIALS.MAT_KEY = ENDF_SEARCH_DECAYLINES.MAT_KEY" +
                          " AND ENDF_LIBRARIES.LIB_KEY = ENDF_MATERIALS.LIB_KEY" +
                          " AND ENDF_MATERIALS.MAT_KEY = ENDF_MATRIX_DECAY.MAT_KEY" +
                          "\n  AND styp IN (?, ?, ?) ", sql);
    assertEquals("getParametersCount", 3, builder.getParametersCount());
  }

  public void testX4CSearch() {
    QueryBuilder builder = new QueryBuilder(
      "x4c_works, x4c_subworks, x4c_reactions");
    builder.addColumns(new String[]{"x4c_reactions.work_no",
                                    "x4c_reactions.subwork_no", "x4c_reactions.reaction_pointer", "reaction",
                                    "lab", "work_year", "nbpoints", "emin", "emax", "z_no", "a_no"});
    builder.addJoin(X4CSchema.getJoinSubworksReactions());
    builder.addJoin(X4CSchema.getJoinWorksSubworks());
    // The name holds no " = ?", so it becomes an equality binding "9"; only the parameter count is
    // checked.
    builder.addCriteria("x4c_reactions.reaction_pointer", "9");
    assertEquals("getParametersCount", 1, builder.getParametersCount());
  }

  public void testBuildSQLIntegerCriteria() {
    builder = new QueryBuilder("endf");
    String[] columns = new String[]{"mt"};
    builder.addColumns(columns);

    IntegerCriteria criteria = new IntegerCriteria();
    // One range with two distinct ends takes the single-range path and yields two bound clauses.
    criteria.addRange(840, 850);
    assertEquals("getNbRanges", 1, criteria.getNbRanges());
    builder.buildSQL(criteria, columns[0]);
    String sql = builder.getSQL();
    assertEquals("query", "SELECT " + columns[0] + " FROM endf\nWHERE "
                          + columns[0] + " >= ?\n  AND " + columns[0] + " <= ?", sql);
    assertEquals("getParametersCount", 2, builder.getParametersCount());

    criteria = new IntegerCriteria(451);
    assertTrue("isSingleValue", criteria.isSingleValue());
    // A new builder is made because the first one's SQL is cached and its clauses and parameters
    // remain.
    builder = new QueryBuilder("endf");
    builder.addColumns(columns);
    builder.buildSQL(criteria, columns[0]);
    sql = builder.getSQL();
    assertEquals("query", "SELECT " + columns[0] + " FROM endf\nWHERE "
                          + columns[0] + " = ?", sql);
    assertEquals("getParametersCount", 1, builder.getParametersCount());
  }

}
