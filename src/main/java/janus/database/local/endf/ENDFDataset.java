/*
 * Represents one ENDF library within a datatype and reports which data categories that library
 * holds, using existence queries against the local ENDF tables. Each query combines the parent
 * datatype's nsub condition, this library's lib_key condition and a category condition, so a
 * category counts as present only when some section of a material matches all three. getCategory
 * wraps a present category in an object whose parent is this dataset.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.local.LocalDatabaseLevel;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class ENDFDataset extends LocalDatabaseLevel implements DataSet {

    /**
     * Candidates for the eight INTER datatypes; DECAY is not among them, so getCategoriesIds never
     * reports it for those datatypes.
     */
    private static final CategoryId[] supportedInterCategories = { CategoryId.CROSS, CategoryId.ANGULAR,
            CategoryId.ENERGETIC, CategoryId.ENERGYANGLE, CategoryId.FISSION };

    private static final CategoryId[] supportedRadioCategories = { CategoryId.DECAY, CategoryId.FISSION,
            CategoryId.CROSS, CategoryId.ANGULAR, CategoryId.ENERGETIC, CategoryId.ENERGYANGLE };

    /**
     * Key of this library in endf_libraries, resolved by ENDFDatatype before construction and used
     * in every condition this instance builds.
     */
    private int lib_key;

    public ENDFDataset(ENDFDatatype parent, DataSetId id, int lib_key) throws BaseException {
        super(id, parent);
        this.lib_key = lib_key;
    }

    /**
     * Builds the condition for this library, optionally qualified by a table: with lib_key 7 and
     * tableName "m" it yields "m.lib_key=7", and with a null tableName it yields "lib_key=7".
     */
    String buildDatasetCondition(String tableName) {
        StringBuffer sbSql = new StringBuffer();
        if (tableName != null) {
            sbSql.append(tableName + ".");
        }
        sbSql.append("lib_key=");
        sbSql.append(lib_key);
        return sbSql.toString();
    }

    /**
     * Matches a library by name rather than by key, for lookups made before the key is known; a
     * name ab'c gives lib_name='ab''c'.
     */
    static String buildDatasetCondition(String tableName, DataSetId datasetId) {
        StringBuffer sbSql = new StringBuffer();
        if (tableName != null) {
            sbSql.append(tableName + ".");
        }
        sbSql.append("lib_name='");
        // Quotes are doubled so the name stays a single SQL literal
        String name = datasetId.getName();
        sbSql.append(name == null ? null : name.replace("'", "''"));
        sbSql.append("'");
        return sbSql.toString();
    }

    /**
     * Each candidate costs one existence query, so the set holds only categories that have data;
     * an unsupported datatype throws before any query runs.
     */
    public Set getCategoriesIds() throws BaseException {
        CategoryId[] testCategories;
        DataTypeId datatypeId = this.getDatatype().getDatatypeId();
        if (datatypeId.equals(DataTypeId.INTER_ALPHA) || datatypeId.equals(DataTypeId.INTER_DEUTERON)
                || datatypeId.equals(DataTypeId.INTER_ELECTRON) || datatypeId.equals(DataTypeId.INTER_GAMMA)
                || datatypeId.equals(DataTypeId.INTER_HE3) || datatypeId.equals(DataTypeId.INTER_NEUTRON)
                || datatypeId.equals(DataTypeId.INTER_PROTON) || datatypeId.equals(DataTypeId.INTER_TRITON)) {
            testCategories = supportedInterCategories;
        } else if (datatypeId.equals(DataTypeId.RADIO)) {
            testCategories = supportedRadioCategories;
        } else {
            throw new BaseException("Unsupported parent datatype : " + datatypeId);
        }
        Set set = new HashSet();
        for (int i = 0; i < testCategories.length; i++) {
            if (isCategoryPresent(testCategories[i])) {
                set.add(testCategories[i]);
            }
        }
        return set;
    }

    /**
     * Presence is checked first, so an absent category throws instead of yielding an empty object;
     * ANGULAR, ENERGETIC, ENERGYANGLE and any other id not tested below get the generic
     * ENDFCategory.
     */
    public Category getCategory(CategoryId categoryId) throws BaseException {
        if (isCategoryPresent(categoryId)) {
            if (categoryId.equals(CategoryId.FISSION)) {
                return new ENDFCategoryFission(this, categoryId);
            } else if (categoryId.equals(CategoryId.DECAY)) {
                return new ENDFCategoryDecay(this, categoryId);
            } else if (categoryId.equals(CategoryId.CROSS)) {
                return new ENDFCategoryCross(this, categoryId);
            } else {
                return new ENDFCategory(this, categoryId);
            }
        } else {
            throw new BaseException("No " + categoryId + " in " + id);
        }
    }

    public DataSetId getDatasetId() {
        return (DataSetId) id;
    }

    protected ENDFDatatype getDatatype() {
        return (ENDFDatatype) parent;
    }

    /**
     * Passes both tables with four conditions (the materials-sections join, the datatype's nsub
     * values, this library's key, the category), and wraps any SQLException in ENDFBaseException.
     */
    public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
        try {
            boolean exists = connection.safeExecuteExistsQuery(new String[] { "endf_sections",
                    "endf_materials" }, new String[] { ENDFSchema.getJoinMaterialsSections(),
                    getDatatype().buildDatatypeCondition(null), this.buildDatasetCondition(null),
                    ENDFCategory.buildCategoryCondition(categoryId) });
            return exists;
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        }
    }

}
