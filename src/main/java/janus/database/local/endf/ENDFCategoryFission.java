/*
 * Marks each material of the fission yield category as a fission product or a fissioning target,
 * from the product flag in endf_matrix_fission.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.minimaterials.FissionMiniMaterialState;
import janus.database.minimaterials.MiniMaterialState;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Fission yields: the mini matrix tells fissioning targets from fission products
 * (endf_matrix_fission).
 */
public class ENDFCategoryFission extends ENDFCategory {

    public ENDFCategoryFission(ENDFDataset parent, CategoryId id) {
        super(parent, id);
    }

    protected MiniMaterialState buildMiniMaterialState(ChartableMaterialId materialId, int matKey) throws BaseException {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement("SELECT product FROM endf_matrix_fission WHERE mat_key=?");
            pst.setInt(1, matKey);
            rs = pst.executeQuery();
            // A missing row or a false or NULL flag all give TARGET.
            boolean product = rs.next() && rs.getBoolean(1);
            return new FissionMiniMaterialState(materialId, null, product ? FissionMiniMaterialState.PRODUCT : FissionMiniMaterialState.TARGET);
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            ENDFBase.close(rs, pst);
        }
    }
}
