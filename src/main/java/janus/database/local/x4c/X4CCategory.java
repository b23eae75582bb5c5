/*
 * Lists the materials of one X4C category by querying the subworks and reactions tables, filtered
 * by the dataset's datatype and by the SF6 codes the category id converts to. The material ids are
 * read once and cached, so isMaterialPresent, getMaterial and getMiniMaterialMatrix all reuse the
 * result of the first query. getMiniMaterialMatrix turns each chartable material into a chart
 * state whose class follows the category.
 */
package janus.database.local.x4c;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.local.LocalDatabaseLevel;
import janus.database.minimaterials.AngularMiniMaterialState;
import janus.database.minimaterials.CrossMiniMaterialState;
import janus.database.minimaterials.EnergeticMiniMaterialState;
import janus.database.minimaterials.EnergyAngleMiniMaterialState;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.X4C_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A category of the X4C dataset, selected by the SF6 codes of the reactions.
 */
public class X4CCategory extends LocalDatabaseLevel implements Category {

    /**
     * Cache of the MaterialIds of this category; null until getMaterialsIds first completes, and
     * never refreshed afterwards.
     */
    private Set materials;

    public X4CCategory(X4CDataset parent, CategoryId id) {
        super(id, parent);
    }

    /**
     * Condition for this level's own category id, used in the getMaterialsIds query.
     */
    String buildCategoryCondition() throws BaseException {
        return buildCategoryCondition(getCategoryId());
    }

    /** e.g. "sf6 IN ('SIG','SIG/SUM','SIG/RAT')" for the cross sections */
    static String buildCategoryCondition(CategoryId categoryId) throws BaseException {
        String[] sf6s;
        try {
            // A converter error is rethrown as X4CBaseException carrying only its message, so
            // callers see a base error rather than a format error.
            sf6s = X4C_DatabaseIdConverter.CategoryIdtoSF6(categoryId);
        } catch (X4C_Exception e) {
            throw new X4CBaseException(e.getMessage());
        }
        StringBuffer sb = new StringBuffer("sf6 IN (");
        for (int i = 0; i < sf6s.length; i++) {
            // The comma goes before every code but the first, so two codes A and B give sf6 IN
            // ('A','B') with no trailing comma.
            if (i > 0) {
                sb.append(",");
            }
            sb.append("'").append(sf6s[i]).append("'");
        }
        sb.append(")");
        return sb.toString();
    }

    public CategoryId getCategoryId() {
        return (CategoryId) id;
    }

    protected X4CDataset getDataset() {
        return (X4CDataset) parent;
    }

    /**
     * Only ids returned by the cached query can be opened; any other id raises BaseException
     * instead of returning null.
     */
    public Material getMaterial(MaterialId materialId) throws BaseException {
        if (isMaterialPresent(materialId)) {
            return new X4CMaterial(this, materialId);
        }
        throw new BaseException("No " + materialId + " in " + id);
    }

    public Set getMaterialsIds() throws BaseException {
        if (materials == null) {
            Set result = new HashSet();
            StringBuffer sbSql = new StringBuffer();
            // DISTINCT keeps one row per z_no/a_no pair even when many reactions share the same
            // target.
            sbSql.append("SELECT DISTINCT z_no, a_no FROM x4c_subworks, x4c_reactions WHERE ");
            sbSql.append(X4CSchema.getJoinSubworksReactions());
            sbSql.append(" AND ");
            sbSql.append(getDataset().getDatatype().buildDatatypeCondition());
            sbSql.append(" AND ");
            sbSql.append(buildCategoryCondition());
            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                pst = connection.prepareStatement(sbSql.toString());
                rs = pst.executeQuery();
                while (rs.next()) {
                    // a_no is read as a string and converted with z_no into a MaterialId; repeated
                    // ids collapse in the HashSet.
                    result.add(X4C_DatabaseIdConverter.ZAtoMaterialId(rs.getInt(1), rs.getString(2)));
                }
            } catch (SQLException e) {
                throw new X4CBaseException(e);
            } finally {
                // Runs in finally so the result set and statement are released on success and on
                // SQL failure alike.
                X4CBase.close(rs, pst);
            }
            // The cache is set only after a full read, so a failed query leaves it null and the
            // next call retries.
            materials = result;
        }
        return materials;
    }

    public boolean isMaterialPresent(MaterialId materialId) throws BaseException {
        return getMaterialsIds().contains(materialId);
    }

    public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
        MiniMaterialMatrix matrix = new MiniMaterialMatrix();
        CategoryId categoryId = getCategoryId();
        for (Iterator it = getMaterialsIds().iterator(); it.hasNext();) {
            Object materialId = it.next();
            // Ids that are not ChartableMaterialId have no chart cell and are skipped.
            if (!(materialId instanceof ChartableMaterialId)) {
                continue;
            }
            ChartableMaterialId chartableId = (ChartableMaterialId) materialId;
            if (categoryId.equals(CategoryId.CROSS)) {
                // Cross section states are built with NaN for both numbers, as this query reads
                // none.
                matrix.setMiniMaterialState(new CrossMiniMaterialState(chartableId, Double.NaN, Double.NaN));
            } else if (categoryId.equals(CategoryId.ANGULAR)) {
                matrix.setMiniMaterialState(new AngularMiniMaterialState(chartableId));
            } else if (categoryId.equals(CategoryId.ENERGETIC)) {
                matrix.setMiniMaterialState(new EnergeticMiniMaterialState(chartableId));
            } else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
                matrix.setMiniMaterialState(new EnergyAngleMiniMaterialState(chartableId));
            }
        }
        // Categories other than these four add no state, so the matrix can come back empty.
        return matrix;
    }
}
