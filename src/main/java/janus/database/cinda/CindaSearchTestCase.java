/*
 * Runs CINDA searches end to end. Each test opens a CindaBase on an in-memory H2 database filled
 * by a SQL script from the classpath. It then searches through that base's CINDA Search and checks
 * materials, resolved codes and lookup contents. setUp and tearDown open and shut the base around
 * every test.
 */
package janus.database.cinda;

import janus.data.cinda.Report;
import janus.database.Base;
import janus.database.IsotopeMaterialId;
import janus.database.NaturalMaterialId;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.Search;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.database.search.StringCriteria;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * CINDA searches through CindaBase and CindaSearch, on an H2 database loaded from the
 * stand-in script sql/cinda.sql.
 */
public class CindaSearchTestCase extends TestCase {

  private Base base;

  protected void setUp() throws Exception {
    JDBCConnectionProperties props = new JDBCConnectionProperties();
    // The test name is part of the database name, so each test gets its own in-memory database,
    // and INIT=RUNSCRIPT loads the script when the connection opens.
    props.setSubkey("url", "jdbc:h2:mem:cinda_" + getName() + ";INIT=RUNSCRIPT FROM 'classpath:/sql/cinda.sql'");
    props.setSubkey("user", "cinda");
    props.setSubkey("password", "cinda");
    base = new CindaBaseId(props).openBase();
  }

  protected void tearDown() throws Exception {
    base.shutdown();
  }

  /**
   * Drains the results into a list and closes them before returning, so the tests work on plain
   * lists.
   */
  private List search(CindaSearchParameters params) throws Exception {
    Search search = base.getSearch(SearchType.CINDA);
    SearchResults results = search.search(params);
    List list = new ArrayList();
    while (results.hasNext()) {
      list.add(results.next());
    }
    results.close();
    return list;
  }

  public void testSearchByMaterial() throws Exception {
    CindaSearchParameters params = new CindaSearchParameters();
    MaterialIdCriteria material = new MaterialIdCriteria();
    // Z 92 and A 235 give the isotope with N = 235 - 92 = 143 that is expected below.
    material.setZ(92);
    material.setA(235);
    params.setMaterialCriteria(material);

    List results = search(params);
    assertEquals(1, results.size());
    CindaSearchResult result = (CindaSearchResult) results.get(0);
    assertEquals(new IsotopeMaterialId(92, 143, 0), result.getMaterialId());
    // codes resolved through the lookup tables
    assertNotNull(result.getCountry());
    assertEquals("SAC", result.getLab().getLabCode());
    assertEquals("SIG", result.getQuantity().getQuantityCode());
  }

  public void testSearchByDocumentation() throws Exception {
    CindaSearchParameters params = new CindaSearchParameters();
    // matched against REF_ROOT, REF_VOLUME and REF_END joined by the policy
    params.setDocumentationCriteria(new StringCriteria("cea-r-1234", true, true));

    List results = search(params);
    assertEquals(1, results.size());
    CindaSearchResult result = (CindaSearchResult) results.get(0);
    // N 146 with Z 92 means A = 238, the record the documentation text matches.
    assertEquals(new IsotopeMaterialId(92, 146, 0), result.getMaterialId());
    // the report is found by the reference's prefix up to a hyphen
    assertEquals("CEA-R-", ((Report) result.getDocumentation().getSource()).getReportCode());
  }

  public void testLookupValuesLeaveObsoleteMaterialsOut() throws Exception {
    CindaLookupValues lookups = (CindaLookupValues) base.getSearch(SearchType.CINDA).getLookupValues();
    // Natural Z 26 and isotope Z 92, N 143 must be listed, while Z 94, N 145 must be left out as
    // obsolete.
    assertTrue(lookups.getMaterials().contains(new NaturalMaterialId(26)));
    assertTrue(lookups.getMaterials().contains(new IsotopeMaterialId(92, 143, 0)));
    assertFalse(lookups.getMaterials().contains(new IsotopeMaterialId(94, 145, 0)));
    assertNotNull(lookups.getJournalFromCindaCode("NSE"));
  }
}
