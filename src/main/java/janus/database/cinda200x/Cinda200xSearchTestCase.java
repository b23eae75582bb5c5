/*
 * Runs CINDA200x searches against a Cinda200xBase opened on an in-memory H2 database, which loads
 * a SQL script from the classpath when it connects. Each test sets one criterion and checks the
 * single result: its material, lab, and the report or journal matched from its reference. setUp
 * opens a fresh base for every test and tearDown shuts it down. The search helper reads all the
 * results into a list before closing them.
 */
package janus.database.cinda200x;

import janus.data.cinda.Journal;
import janus.data.cinda.Report;
import janus.database.Base;
import janus.database.IsotopeMaterialId;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.Search;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.database.search.StringCriteria;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * CINDA200x searches through Cinda200xBase and Cinda200xSearch, on an H2 database loaded from
 * the stand-in script sql/cinda200x.sql.
 */
public class Cinda200xSearchTestCase extends TestCase {

	/**
	 * Opened in setUp for each test and shut down in tearDown.
	 */
	private Base base;

	protected void setUp() throws Exception {
		JDBCConnectionProperties props = new JDBCConnectionProperties();
		// The test name in the database name gives each test its own in-memory database; INIT runs
		// the script when the connection opens.
		props.setSubkey("url", "jdbc:h2:mem:cinda200x_" + getName() + ";INIT=RUNSCRIPT FROM 'classpath:/sql/cinda200x.sql'");
		props.setSubkey("user", "cinda");
		props.setSubkey("password", "cinda");
		base = new Cinda200xBaseId(props).openBase();
	}

	protected void tearDown() throws Exception {
		base.shutdown();
	}

	/**
	 * Drains the results into a list, then closes them.
	 */
	private List search(Cinda200xSearchParameters params) throws Exception {
		Search search = base.getSearch(SearchType.CINDA200X);
		SearchResults results = search.search(params);
		List list = new ArrayList();
		while (results.hasNext()) {
			list.add(results.next());
		}
		results.close();
		return list;
	}

	public void testSearchByMaterial() throws Exception {
		Cinda200xSearchParameters params = new Cinda200xSearchParameters();
		MaterialIdCriteria material = new MaterialIdCriteria();
		// Z 92 and A 238: the expected id holds 238 - 92 = 146 as its second number.
		material.setZ(92);
		material.setA(238);
		params.setMaterialCriteria(material);

		List results = search(params);
		assertEquals(1, results.size());
		Cinda200xSearchResult result = (Cinda200xSearchResult) results.get(0);
		assertEquals(new IsotopeMaterialId(92, 146, 0), result.getMaterialId());
		assertEquals("BNL", result.getLab().getLabCode());
		// the report is found by the reference's longest known prefix up to a hyphen
		assertEquals("CEA-R-", ((Report) result.getDocumentation().getSource()).getReportCode());
	}

	public void testSearchByWorkType() throws Exception {
		Cinda200xSearchParameters params = new Cinda200xSearchParameters();
		params.setWorkTypeCriteria(new StringCriteria("E", true, true));

		// The expected material is 92 + 143 = 235.
		List results = search(params);
		assertEquals(1, results.size());
		Cinda200xSearchResult result = (Cinda200xSearchResult) results.get(0);
		assertEquals(new IsotopeMaterialId(92, 143, 0), result.getMaterialId());
		// the journal is found by the reference's text before its first comma; Open gives its URL
		assertEquals("NSE", ((Journal) result.getDocumentation().getSource()).getJournalCode());
		// For this result getOpenObject gives the journal's URL.
		assertEquals(new URL("http://www.ans.org/pubs/journals/nse"), result.getOpenObject());
	}
}
