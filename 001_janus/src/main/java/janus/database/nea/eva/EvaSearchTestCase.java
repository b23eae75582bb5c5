package janus.database.nea.eva;

import janus.database.Base;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.endf.ENDFSearchParameters;
import janus.database.endf.ReactionId;
import janus.database.search.IntegerCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * EVA browsing and search through EvaBase and EvaSearch, on an H2 database loaded from the
 * stand-in script sql/eva.sql.
 */
public class EvaSearchTestCase extends TestCase {

	private Base base;

	protected void setUp() throws Exception {
		JDBCConnectionProperties props = new JDBCConnectionProperties();
		props.setSubkey("url", "jdbc:h2:mem:eva_" + getName() + ";INIT=RUNSCRIPT FROM 'classpath:/sql/eva.sql'");
		props.setSubkey("user", "eva");
		props.setSubkey("password", "eva");
		base = new EvaBaseId(props, "/tmp/evafiles").openBase();
	}

	protected void tearDown() throws Exception {
		base.shutdown();
	}

	private List search(ENDFSearchParameters params) throws Exception {
		SearchResults results = base.getSearch(SearchType.EVA).search(params);
		List list = new ArrayList();
		while (results.hasNext()) {
			list.add(results.next());
		}
		results.close();
		return list;
	}

	public void testSearchByMaterialAndMT() throws Exception {
		ENDFSearchParameters params = new ENDFSearchParameters();
		params.setDatasetId(new DataSetId("JEFF 3.1"));
		params.setMaterialIdCriteria(new MaterialIdCriteria(new IsotopeMaterialId(92, 143, 0)));
		params.setMtCriteria(new IntegerCriteria(102));

		List results = search(params);
		assertEquals(1, results.size());
		AbsoluteRefs refs = (AbsoluteRefs) ((SearchResult) results.get(0)).getOpenObject();
		assertEquals(DataTypeId.INTER_NEUTRON, refs.getDatatypeId());
		assertEquals(new DataSetId("JEFF 3.1"), refs.getDatasetId());
		assertEquals(CategoryId.CROSS, refs.getCategoryId());
		assertEquals(new ReactionId(102), refs.getDatablockId());
	}

	public void testSearchByDatatype() throws Exception {
		ENDFSearchParameters params = new ENDFSearchParameters();
		params.setDatatypeId(DataTypeId.RADIO);

		List results = search(params);
		assertEquals(1, results.size());
		AbsoluteRefs refs = (AbsoluteRefs) ((SearchResult) results.get(0)).getOpenObject();
		assertEquals(CategoryId.DECAY, refs.getCategoryId());
	}

	public void testBrowseDatasetsAndCategories() throws Exception {
		EvaDatatype neutrons = (EvaDatatype) base.getDataType(DataTypeId.INTER_NEUTRON);
		assertEquals(2, neutrons.getDatasetsIds().size());
		EvaDataset jeff = (EvaDataset) neutrons.getDataset(new DataSetId("JEFF 3.1"));
		assertTrue(jeff.getCategoriesIds().contains(CategoryId.CROSS));
		assertTrue(jeff.getCategoriesIds().contains(CategoryId.ANGULAR));
		assertFalse(jeff.getCategoriesIds().contains(CategoryId.ENERGETIC));
	}
}
