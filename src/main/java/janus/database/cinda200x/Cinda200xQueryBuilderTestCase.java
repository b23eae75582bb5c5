/*
 * JUnit tests that run Cinda200xQueryBuilder on table CINDA_2002 and check the SQL text and the
 * bound parameters it produces for material, lab, reference date and comment criteria. setUp makes
 * a new builder through makeBuilder before each test, so no columns or parameters carry over
 * between tests.
 */
package janus.database.cinda200x;

import janus.database.search.IntegerRangeCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.QueryBuilder;
import janus.database.search.ReferenceCriteria;
import janus.database.search.StringCriteria;

import junit.framework.TestCase;

/**
 * Title: Test case for CINDA200x_QueryBuilder.
 */

public class Cinda200xQueryBuilderTestCase extends TestCase {
	
	private QueryBuilder builder;
	
	private static final String tableName="CINDA_2002";

	/**
	 * Being protected, this can be overridden in a subclass to run these same tests against
	 * another builder.
	 */
	protected QueryBuilder makeBuilder() {
		return new Cinda200xQueryBuilder(tableName);
	}

	protected void setUp() throws Exception {
		super.setUp();
		builder=makeBuilder();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	
	/**
	 * Test build SQL statement for CINDA_2002 based on a Material selection. 
	 */
	public void testCINDAMaterialIdCriteria() {
		String[] columns={"Z","A","STATE"};
		builder.addColumns(columns);
		MaterialIdCriteria criteria= new MaterialIdCriteria();
		criteria.setZ(92);
		criteria.setA(238);
		criteria.setState(1);
		builder.buildSQL(criteria,"Z","A","STATE",true);
		String sql= builder.getSQL();
		assertEquals("SELECT Z, A, STATE FROM CINDA_2002\nWHERE A = ? \n  AND Z = ? \n  AND STATE = ? ",sql);
		assertEquals("getParametersCount",3,builder.getParametersCount());
		// A is added first in buildSQL, so it is parameter 0. It is bound as a string: 238 already
		// has three digits, so right-justifying to width 3 adds no padding.
		assertEquals("A","238",builder.getParameterValue(0));
   	    assertEquals("Z",new Integer(92),builder.getParameterValue(1));
  	    // State 1 is turned into the stored code M by the id converter.
  	    assertEquals("STATE","M",builder.getParameterValue(2));
	}

	
	/**
	 * Test SQL to find Lab codes based on only the "LAB" field. 
	 */
	public void testCINDALabCriteria() {
		String[] columns={"AREA","COUNTRY","LAB"};
		builder.addColumns(columns);
		LabCriteria criteria= new LabCriteria();
		// The trailing space in the lab code is kept in the bound value, as the assertion below
		// checks.
		criteria.setLabCodeCriteria(new StringCriteria("AI ",false,false));
		builder.buildSQL(criteria.getLabCodeCriteria(),"LAB");
		String sql= builder.getSQL();
		assertEquals("SELECT AREA, COUNTRY, LAB FROM CINDA_2002\nWHERE LAB = ?",sql);
		assertEquals("getParametersCount",1,builder.getParametersCount());
   	    assertEquals("LAB","AI ",builder.getParameterValue(0));
	}

	/**
	 * Reference dates are compared as YYYYMM: a plain year as minimum starts at its first month,
	 * as maximum it covers every month of that year.
	 */
	public void testCINDAReferenceDateYears() {
		ReferenceCriteria criteria = new ReferenceCriteria();
		criteria.setReferenceDateCriteria(new IntegerRangeCriteria(1985, 1990));
		((Cinda200xQueryBuilder) builder).buildSQL(criteria, "TYPE", "CODE", "REFDATE");
		assertEquals("getParametersCount", 2, builder.getParametersCount());
		// 1985 has four digits, so it is scaled to 198500. The maximum 1990 becomes 199000 and,
		// having changed, gets 12 added to reach 199012.
		assertEquals("from", new Integer(198500), builder.getParameterValue(0));
		assertEquals("to", new Integer(199012), builder.getParameterValue(1));
	}

	/**
	 * Test SQL for Full-text search on COMMENTS field. 
	 */	
	public void testCINDAComments() {
		String[] columns={"COMMENTS"};
		builder.addColumns(columns);
		StringCriteria criteria= new StringCriteria();
		criteria.addPattern("l'armont",true,true);
		// The empty pattern still counts as a second pattern, giving two LIKE parameters joined by
		// OR.
		criteria.addPattern("",true,true);
		assertFalse(criteria.isSingleValue());
		builder.buildSQLContains(criteria,columns[0]);
		assertEquals("getParametersCount",2,builder.getParametersCount());
		String sql= builder.getSQL();
		assertEquals("query","SELECT "+columns[0]+" FROM "+tableName+"\nWHERE (UPPER("+columns[0]+") LIKE ? OR UPPER("+columns[0]+") LIKE ?)",sql);		
	}	
}
