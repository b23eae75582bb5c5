/*
 * Gives the categories of an EXFOR dataset. They are found by mapping each distinct reaction
 * quantity of the datatype to a category id and a web quantity code. The map is built on first use
 * and cached, and all three category methods read it. So categories imported after the first call
 * are not seen by this instance.
 */
package janus.database.local.exfor;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The EXFOR dataset of a datatype: its categories are those of the quantities of its reactions.
 */
public class EXFORDataset extends EXFORDatabaseLevel implements DataSet {
    private static final Logger logger = Logger.getLogger(EXFORDataset.class);

    public EXFORDataset(EXFORDatatype parent, DataSetId id) {
        super(id, parent);
    }

    public DataSetId getDatasetId() {
        return (DataSetId) id;
    }

    protected EXFORDatatype getDatatype() {
        return (EXFORDatatype) parent;
    }

    /** CategoryId -> web quantity code, read once */
    private Map categories;

    /**
     * The categories of the quantities of the reactions, as the import gave them. Quantities with
     * no category are logged and left out.
     */
    private Map getCategoriesMap() throws BaseException {
        if (categories != null) {
            return categories;
        }
        // Two quantities with the same category id leave one entry, holding the web code of the
        // last one read.
        Map result = new HashMap();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement("SELECT DISTINCT QUANTITY FROM EXFOR_REACTIONS WHERE " + getDatatype().buildDatatypeCondition());
            rs = pst.executeQuery();
            while (rs.next()) {
                String quantity = rs.getString(1);
                try {
                    EXFOR_DatabaseIdConverter.CategoryIdWebQuantity c = EXFOR_DatabaseIdConverter.quantitytoCategoryId(dicProvider, quantity);
                    result.put(c.getCategoryId(), c.getWebQuantityCode());
                } catch (EXFOR_Exception e) {
                    logger.warn(e.toString());
                }
            }
        } catch (SQLException e) {
            // Errors while closing the result set or statement are also wrapped, so callers see
            // only EXFORBaseException.
            throw new EXFORBaseException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pst != null) {
                    pst.close();
                }
            } catch (SQLException e) {
                throw new EXFORBaseException(e);
            }
        }
        categories = result;
        return categories;
    }

    public Set getCategoriesIds() throws BaseException {
        return getCategoriesMap().keySet();
    }

    /**
     * An absent category throws rather than returning null. The category built gets the web
     * quantity code that was cached with it.
     */
    public Category getCategory(CategoryId categoryId) throws BaseException {
        String webQuantity = (String) getCategoriesMap().get(categoryId);
        if (webQuantity == null) {
            throw new BaseException("No " + categoryId + " in " + id);
        }
        return new EXFORCategory(this, categoryId, webQuantity);
    }

    public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
        return getCategoriesMap().containsKey(categoryId);
    }
}
