package janus.database.cinda200x;

import janus.database.search.IntegerRangeCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.QueryBuilder;
import janus.database.search.ReferenceCriteria;
import janus.database.search.StringCriteria;
import janus.tools.StringToolbox;

import org.apache.log4j.Logger;

/**
 * Cinda200xQueryBuilder is a specialized version that implements a Cinda200x based query builder.
 * This implementation also ensures an extended value is built from the reference date.
 */
public class Cinda200xQueryBuilder extends QueryBuilder {

	private static final Logger logger = Logger.getLogger(Cinda200xQueryBuilder.class);

	public Cinda200xQueryBuilder(String tableName) {
		super(tableName);

	}

	/**
	 * Builds SQL for a material based on a Cinda200x version.
	 * @param criteria
	 * @param zColumnName
	 * @param aColumnName
	 * @param stateColumnName
	 */
	public void buildSQL(MaterialIdCriteria criteria,String zColumnName, String aColumnName, String stateColumnName,boolean isAStoredAsString) {
		// A null criteria adds no conditions.
		if(criteria != null) {
		    
		  int state= 0;
		  
		  // Only one condition constrains the A column, checked in this order: natural, compound
		  // code, special code, then A. Natural is matched as "  0", the three-character form of
		  // zero.
		  if (criteria.getNatural()!=null && criteria.getNatural().booleanValue()==true)
		  {
		  	addCriteria(aColumnName,"  0");
		  }
		  else if (criteria.getCompoundCode()!=null)
		  {
		  	addCriteria(aColumnName,criteria.getCompoundCode());
		  }
		  else if (criteria.getSpecialCode()!=null)
		  {
		  	String specialCode=criteria.getSpecialCode();
		  	// special codes are mapped to their stored A values
			if ( "MANY".compareToIgnoreCase(specialCode)==0 )
			 {
				 addCriteria(aColumnName,"MNY");
			 }
			 else if ( "FPROD".compareToIgnoreCase(specialCode)==0 )
			 { 
				 addCriteria(aColumnName,"LPF");
			 }
			 else
			 {
			 	// An unknown special code is only logged and adds no A condition, so the query
			 	// matches more rows.
			 	logger.warn("Unexpected special code "+specialCode);
			 }
		  }	
		  else if (criteria.getA()!=null)
			{
				// A is right-justified to three characters with spaces to match the stored form.
				// For example, 56 becomes " 56" and 238 stays "238".
				addCriteria(aColumnName,StringToolbox.rightJustisfy(criteria.getA().toString(), 3,' '));
			} 

		  if(	criteria.getZ() != null )
			{
				addCriteria(zColumnName,criteria.getZ());
			} 
					
			if (criteria.getState()!=null) {
				state = criteria.getState().intValue();
				String cindaState= Cinda200x_DatabaseIdConverter.getCindaStateString(state);
				// State 0 matches both blank and "G". Any other state matches its converted value
				// alone; the test shows 1 becoming "M".
				if(state!=0) {
					addCriteria(stateColumnName,cindaState);				
				} else {
					// or condition GROUND+EMPTY.
					String[] states={" " , "G"};
 					addInCriteria(stateColumnName,states);	
				}							 
			}			
			
		}	    
	}
	
	/**
	 * Build A SQL statement based on a Reference condition. 
	 * @param criteria
	 * @param referenceTypeColumnName TYPE
	 * @param referenceCodeColumnName CODE
	 * @param referenceDateColumnName YEAR
	 */
	public void buildSQL(ReferenceCriteria criteria, String referenceTypeColumnName, String referenceCodeColumnName,String referenceDateColumnName){		
		
		// The criteria must not be null; empty criteria add nothing.
		if(!criteria.isEmpty()) {	    
		    StringCriteria referenceTypeCriteria= criteria.getReferenceTypeCriteria();
		    if (referenceTypeCriteria!=null)
		    	buildSQL(referenceTypeCriteria,referenceTypeColumnName);
	    
		    StringCriteria referenceCodeCriteria= criteria.getReferenceCodeCriteria();
		    if (referenceCodeCriteria!=null)
		        buildSQLStartsWith(referenceCodeCriteria,referenceCodeColumnName);
		    	
		    IntegerRangeCriteria referenceDateCriteria=criteria.getReferenceDateCriteria();
		    if (referenceDateCriteria!=null)
		    {	
				// Rewrites the caller's criteria in place. Six-digit values are left unchanged, so
				// normalizing twice gives the same result.
				normalizeIntegerRangeCriteria(referenceDateCriteria);			    
				    
		    	// stored dates of 4 digits are scaled by 100 to compare with the normalized range
				buildSQL(referenceDateCriteria,"CASE WHEN length("+referenceDateColumnName+") = 4 THEN "+referenceDateColumnName+"*100 ELSE "+referenceDateColumnName+" END");
		    }
		}
	}
	
	/**
	 * Normalize the year/month to 6 digit values YYYYMM.
	 * @param yearMonth
	 * @return
	 */
	private int normalizeYearMonth(int yearMonth) {		
		// Examples: 29 becomes 202900, 30 becomes 193000, 1998 becomes 199800, and 199803 is
		// unchanged. Values of 1, 3, 5 or more than 6 digits also pass through unchanged.
		String yearMonthStr=Integer.toString(yearMonth);
		if ( yearMonthStr.length()==2)
		{
			if (yearMonth<=29)
				return (2000+yearMonth)*100;
			else
				return (1900+yearMonth)*100;	
		}
		else if ( yearMonthStr.length()==4)
		{
			return 100*yearMonth;
		} else return yearMonth;
	}	
	
	/**
	 * Normalize an IntegerRangeCriteria assuming the values are years.
	 * @param dateCrit the IntegerRangeCriteria to be normalized.
	 */
	private void normalizeIntegerRangeCriteria(IntegerRangeCriteria dateCrit) {
		// A null bound stays null, leaving that end of the range open.
		if (dateCrit.getMin()!=null)
		{
			dateCrit.setMin(normalizeYearMonth(dateCrit.getMin().intValue()));
		}
		if (dateCrit.getMax()!=null)
		{
			// A plain year as maximum covers every month of that year.
			int max=dateCrit.getMax().intValue();
			int normalizedMax=normalizeYearMonth(max);
			dateCrit.setMax(normalizedMax!=max ? normalizedMax+12 : normalizedMax);
		}
	}    
}
