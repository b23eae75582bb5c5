package janus.database.local.endf;

import janus.database.search.MaterialIdCriteria;
import janus.database.search.QueryBuilder;

import org.apache.log4j.Logger;

/**
 *  This class contains one of several helper classes that help build the SQL queries for ENDF
 *  internal databases. This one is derived from the original {@link QueryBuilder} and added ENDF specific
 *  fields: Z and A.
 */
public class ENDFQueryBuilder extends QueryBuilder {

    /**
     * The logger is keyed by this class, resolved once and cached in queryBuilderClass.
     */
    private static final Logger logger = Logger.getLogger(ENDFQueryBuilder.queryBuilderClass == null ? (ENDFQueryBuilder.queryBuilderClass = classForName("janus.database.local.endf.ENDFQueryBuilder")) : ENDFQueryBuilder.queryBuilderClass);

    /**
     * Constructor
     *
     * @param tablesNames String that denotes the tables names
     */
    public ENDFQueryBuilder(String tablesNames) {
        super(tablesNames);
    }

    public void buildSQL(MaterialIdCriteria criteria, String zColumnName, String aColumnName, boolean isAStoredAsString) {
        // Same as the full overload with no state column.
        this.buildSQL(criteria, zColumnName, aColumnName, null, isAStoredAsString);
    }

    public void buildSQL(MaterialIdCriteria criteria, String zColumnName, String aColumnName, String stateColumnName, boolean isAStoredAsString) {
        // Null criteria add no clauses. Each criterion that is present adds its own clause, so A,
        // natural and compound code can all constrain the A column together.
        if (criteria != null) {
            if(criteria.getZ() != null) {
                addCriteria(zColumnName , criteria.getZ());
            }
            if(criteria.getA() != null) {
                // A is compared as its string form.
                this.addCriteria(aColumnName, criteria.getA().toString() );
            }
            if(criteria.getNatural() != null && criteria.getNatural().booleanValue() == true) {
                // Natural material is expressed as A equal to "0".
                this.addCriteria(aColumnName, "0");
            }
            if(criteria.getCompoundCode()!= null) {
                // The compound code is matched against the A column too.
                this.addCriteria(aColumnName, criteria.getCompoundCode());
            }
            // SpecialCode is not considered ANYWHERE
            if(criteria.getSpecialCode()!= null) {
                // A special code never changes the query; it is only logged.
                logger.warn("Unexpected special code " + criteria.getSpecialCode());
            }
        }
    }

    /**
     *  Adds IN criteria
     */
    public void addInCriteria(String column , Object[] values){
        StringBuffer clause = new StringBuffer(column);
        clause.append(" IN (");
        // Writes one placeholder per value, e.g. 3 values give "col IN (?, ?, ?) ". An empty array
        // still yields one placeholder but binds no parameter, so callers must pass at least one
        // value.
        for (int i = 0; i < values.length - 1 ; i++) {
            clause.append("?, ");
        }
        clause.append("?) ");
        this.whereClauses.add(clause.toString());
        for (int i = 0; i < values.length ; i++) {
            // Parameters are appended in placeholder order.
            this.parameters.add(values[i]);
        }
    }

    static Class queryBuilderClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
