/*
 * Tests EVA searching and browsing against an in-memory H2 database that is built from a classpath
 * SQL script for each test. setUp opens a Base on that database, and tearDown shuts it down. The
 * search helper drains a SearchResults into a list. The tests cover searching by material, MF and
 * MT, searching by datatype, browsing datasets and categories, reading every listed material, and
 * the BaseException raised when a material's file cannot be parsed.
 */
package janus.database.nea.eva;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.endf.ENDFSearchParameters;
import janus.database.endf.ReactionId;
import janus.database.search.IntegerCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Iterator;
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
		// The database name ends with getName(), so each test gets its own in-memory database, and
		// INIT runs the script when that database is first opened. testUnreadableMaterialFile uses
		// the same name to reach this database directly.
		props.setSubkey("url", "jdbc:h2:mem:eva_" + getName() + ";INIT=RUNSCRIPT FROM 'classpath:/sql/eva.sql'");
		props.setSubkey("user", "eva");
		props.setSubkey("password", "eva");
		File samples = new File(getClass().getResource("/janus/format/endf/endf-minimal.endf").toURI());
		// The sample resource's path is climbed four levels. For example,
		// .../janus/format/endf/endf-minimal.endf goes up to endf, then format, then janus, and
		// finally the directory that holds janus. That directory is passed to EvaBaseId as a
		// string.
		base = new EvaBaseId(props, samples.getParentFile().getParentFile().getParentFile().getParent()).openBase();
	}

	protected void tearDown() throws Exception {
		base.shutdown();
	}

	/**
	 * Every result is pulled with hasNext/next before close is called, so the caller gets a plain
	 * list of SearchResult objects to count and index.
	 */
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
		params.setDatasetId(new DataSetId("ENDF/B 6.8"));
		params.setMaterialIdCriteria(new MaterialIdCriteria(new IsotopeMaterialId(27, 32, 0)));
		params.setMfCriteria(new IntegerCriteria(10));
		params.setMtCriteria(new IntegerCriteria(102));

		List results = search(params);
		assertEquals(1, results.size());
		// The open object of a hit is an AbsoluteRefs. Its datablock id should be ReactionId 102,
		// matching the MT criterion given to the search.
		AbsoluteRefs refs = (AbsoluteRefs) ((SearchResult) results.get(0)).getOpenObject();
		assertEquals(DataTypeId.INTER_NEUTRON, refs.getDatatypeId());
		assertEquals(new DataSetId("ENDF/B 6.8"), refs.getDatasetId());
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
		// The neutron datatype is expected to hold exactly two datasets in the loaded script.
		assertEquals(2, neutrons.getDatasetsIds().size());
		EvaDataset jeff = (EvaDataset) neutrons.getDataset(new DataSetId("JEFF 3.1"));
		assertTrue(jeff.getCategoriesIds().contains(CategoryId.CROSS));
		assertFalse(jeff.getCategoriesIds().contains(CategoryId.ANGULAR));
	}

	/** Every material listed opens: each of its datablocks is read from its sample file. */
	public void testEachMaterialOpens() throws Exception {
		// Materials are counted over every datatype, dataset and category. A material listed under
		// two categories is therefore counted twice.
		int materials = 0;
		for (Iterator t = base.getDatatypesIds().iterator(); t.hasNext();) {
			DataType datatype = base.getDataType((DataTypeId) t.next());
			for (Iterator d = datatype.getDatasetsIds().iterator(); d.hasNext();) {
				DataSet dataset = datatype.getDataset((DataSetId) d.next());
				for (Iterator c = dataset.getCategoriesIds().iterator(); c.hasNext();) {
					Category category = dataset.getCategory((CategoryId) c.next());
					for (Iterator m = category.getMaterialsIds().iterator(); m.hasNext();) {
						Material material = category.getMaterial((MaterialId) m.next());
						materials++;
						for (Iterator b = material.getDatablocksIds().iterator(); b.hasNext();) {
							DataBlockId id = (DataBlockId) b.next();
							DataBlock datablock = material.getDatablock(id);
							// The message carries both the material id and the block id, so a
							// failure names the exact block that did not read.
							assertNotNull(material.getMaterialId() + " " + id, datablock);
							assertTrue(material.getMaterialId() + " " + id, !datablock.getDatasIds().isEmpty());
						}
					}
				}
			}
		}
		assertEquals(3, materials);
	}

	/** A material file that fails to parse is reported, not read as a material without data. */
	public void testUnreadableMaterialFile() throws Exception {
		// A second connection rewrites one material's file name to an EXFOR sample before the
		// material is looked up through the base. Reading its datablock must then throw.
		Connection db = DriverManager.getConnection("jdbc:h2:mem:eva_" + getName(), "eva", "eva");
		db.createStatement().executeUpdate("UPDATE eva.mat_file SET file_name = 'exfor-search.x4' "
			+ "WHERE category_code = 'N' AND material_no = 2725");
		db.close();
		Material material = base.getDataType(DataTypeId.INTER_NEUTRON).getDataset(new DataSetId("ENDF/B 6.8"))
			.getCategory(CategoryId.CROSS).getMaterial(new IsotopeMaterialId(27, 32, 0));
		try {
			// Reaching the empty catch below is the passing outcome; returning normally falls
			// through to fail.
			material.getDatablock(new ReactionId(102));
			fail("BaseException expected");
		} catch (BaseException e) {
		}
	}
}
