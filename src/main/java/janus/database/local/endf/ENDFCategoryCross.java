/*
 * Extends the cross section category with materials that have only integral data in endf_inter,
 * adding them to the map cached by the base class. The mini matrix state of each material comes
 * from its endf_inter row for MT102. Both values default to NaN when that row or a column is
 * missing.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.MaterialId;
import janus.database.minimaterials.CrossMiniMaterialState;
import janus.database.minimaterials.MiniMaterialState;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Cross sections: the materials with cross section sections and those with integral data only
 * (INTER, endf_inter), whose general information datablock holds them. The mini matrix shows the
 * capture (MT102) cross section at 2200 m/s and its resonance integral, when imported.
 */
public class ENDFCategoryCross extends ENDFCategory {

    /**
     * Keeps the endf_inter query to one run per level, since the base class returns the same
     * cached map each time.
     */
    private boolean integralMaterialsAdded = false;

    public ENDFCategoryCross(ENDFDataset parent, CategoryId id) {
        super(parent, id);
    }

    protected Map getMaterialsMap() throws BaseException {
        // The returned map is the base class's cache, so entries added below persist for later
        // calls.
        Map result = super.getMaterialsMap();
        if (!integralMaterialsAdded) {
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("SELECT DISTINCT endf_materials.mat_key, z, a, state FROM endf_materials, endf_inter WHERE ");
            sbSql.append(ENDFSchema.getJoinMaterialsInter());
            sbSql.append(" AND ");
            sbSql.append(getDataset().getDatatype().buildDatatypeCondition("endf_materials"));
            sbSql.append(" AND ");
            sbSql.append(getDataset().buildDatasetCondition("endf_materials"));
            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                pst = connection.prepareStatement(sbSql.toString());
                rs = pst.executeQuery();
                while (rs.next()) {
                    MaterialId materialId = ENDF_DatabaseIdConverter.ZA2MaterialId(rs.getInt(2), rs.getInt(3), rs.getInt(4));
                    // Materials already found through their sections keep that mat_key; endf_inter
                    // only adds missing ones.
                    if (!result.containsKey(materialId)) {
                        result.put(materialId, new Integer(rs.getInt(1)));
                    }
                }
            } catch (SQLException e) {
                throw new ENDFBaseException(e);
            } finally {
                ENDFBase.close(rs, pst);
            }
            // Set only after the query succeeded, so a failure lets the next call retry the
            // addition.
            integralMaterialsAdded = true;
        }
        return result;
    }

    protected MiniMaterialState buildMiniMaterialState(ChartableMaterialId materialId, int matKey) throws BaseException {
        // NaN marks a value that was not imported, both when no MT102 row exists and when a column
        // is NULL.
        double cs2200 = Double.NaN;
        double ri = Double.NaN;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement("SELECT sig2200, resinteg FROM endf_inter WHERE mat_key=? AND mt=102");
            pst.setInt(1, matKey);
            rs = pst.executeQuery();
            if (rs.next()) {
                cs2200 = rs.getDouble(1);
                // getDouble returns 0 for SQL NULL, so wasNull, checked right after the read,
                // tells an absent value from a real zero.
                if (rs.wasNull()) {
                    cs2200 = Double.NaN;
                }
                ri = rs.getDouble(2);
                if (rs.wasNull()) {
                    ri = Double.NaN;
                }
            }
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            ENDFBase.close(rs, pst);
        }
        return new CrossMiniMaterialState(materialId, cs2200, ri);
    }
}
