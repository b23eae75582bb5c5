/*
 * Represents the EXFOR dataset under one X4C datatype and answers category questions by querying
 * the x4c_reactions table through the inherited connection. Every query is narrowed by the parent
 * datatype's sf2 condition, so categories come only from reactions of that datatype. Categories
 * are read from the sf6 column and converted to CategoryId values.
 */
package janus.database.local.x4c;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.local.LocalDatabaseLevel;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.X4C_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class X4CDataset extends LocalDatabaseLevel implements DataSet {
    private static final Logger logger = Logger.getLogger(X4CDataset.class);

    public X4CDataset(X4CDatatype parent) throws BaseException {
        super(DataSetId.EXFOR, parent);
    }

    /**
     * Collects the distinct sf6 values of this datatype's reactions and converts each one to a
     * CategoryId. A value the converter rejects is logged as a warning and skipped, so the set can
     * be smaller than the row count, or empty. The HashSet also merges sf6 values that convert to
     * equal ids.
     */
    public Set getCategoriesIds() throws BaseException {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT DISTINCT sf6 FROM x4c_reactions \n");
        sbSql.append("WHERE \n");
        sbSql.append(getDatatype().buildDatatypeCondition() + "\n");

        Set set = new HashSet();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                String sf6 = rs.getString(1);
                try {
                    CategoryId categoryId = X4C_DatabaseIdConverter.SF6toCategoryId(sf6);
                    set.add(categoryId);
                } catch (X4C_Exception e) {
                    logger.warn(e.toString());
                }
            }
            // On success the result set and statement are closed and set to null here, so the
            // finally block closes them only when an SQLException interrupted the loop.
            rs.close();
            rs = null;
            pst.close();
            pst = null;
            return set;
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new X4CBaseException(e);
                }
            }

            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    throw new X4CBaseException(e);
                }
            }
        }
    }

    public Category getCategory(CategoryId categoryId) throws BaseException {
        // The presence check runs first, so an X4CCategory is built only when isCategoryPresent
        // returns true. Otherwise a BaseException names the category and this dataset's id.
        if (isCategoryPresent(categoryId)) {
            return new X4CCategory(this, categoryId);
        } else {
            throw new BaseException("No " + categoryId + " in " + id);
        }
    }

    public DataSetId getDatasetId() {
        return (DataSetId) id;
    }

    protected X4CDatatype getDatatype() {
        return (X4CDatatype) parent;
    }

    public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
        try {
            // Both the datatype condition and the category condition go to the connection's exists
            // query over x4c_reactions. Any SQLException is rethrown as X4CBaseException.
            boolean exists = connection.safeExecuteExistsQuery(new String[]{"x4c_reactions"}, new String[]{getDatatype().buildDatatypeCondition(), X4CCategory.buildCategoryCondition(categoryId)});
            return exists;
        } catch (SQLException e) {
            throw new X4CBaseException(e);
        }
    }

}
