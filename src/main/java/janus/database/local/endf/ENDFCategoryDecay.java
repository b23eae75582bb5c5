/*
 * Builds the decay mini matrix state of a material from its single endf_matrix_decay row:
 * excitation energy, up to three decay modes with their branchings, spin, parity and half life.
 * SQL NULL doubles become NaN. A stable flag replaces the half life with positive infinity.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.minimaterials.DecayMiniMaterialState;
import janus.database.minimaterials.MiniMaterialState;
import janus.format.endf.data.decay.DecayMode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Radioactive decay: the mini matrix shows half life, spin, parity and the (up to three) main
 * decay modes stored in endf_matrix_decay. Materials without such a row are left out.
 */
public class ENDFCategoryDecay extends ENDFCategory {

    public ENDFCategoryDecay(ENDFDataset parent, CategoryId id) {
        super(parent, id);
    }

    protected MiniMaterialState buildMiniMaterialState(ChartableMaterialId materialId, int matKey) throws BaseException {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = connection.prepareStatement("SELECT eex, decaymode1, branching1, decaymode2, branching2, decaymode3, branching3, "
                + "spin, parity, halflife, stable FROM endf_matrix_decay WHERE mat_key=?");
            pst.setInt(1, matKey);
            rs = pst.executeQuery();
            if (!rs.next()) {
                // No decay row means a null state, so the material is left out of the mini matrix.
                return null;
            }
            double eEx = getDouble(rs, 1);
            List modes = new ArrayList();
            // Mode and branching columns come in pairs: for i = 0 they are columns 2 and 3, for i
            // = 2 columns 6 and 7.
            for (int i = 0; i < 3; i++) {
                int mode = rs.getInt(2 + 2 * i);
                // wasNull refers to the latest read, so it must be checked before the branching
                // column is read.
                boolean noMode = rs.wasNull();
                double branching = getDouble(rs, 3 + 2 * i);
                if (!noMode) {
                    // Only the mode and its branching are known here; the other DecayMode fields
                    // are filled with 0 and NaN.
                    modes.add(new DecayMode(mode, 0, Double.NaN, Double.NaN, branching, Double.NaN));
                }
            }
            double spin = getDouble(rs, 8);
            // A NULL parity is read as 0.
            int parity = rs.getInt(9);
            double halfLife = getDouble(rs, 10);
            if (rs.getBoolean(11)) {
                // The stable flag wins over any stored half life value.
                halfLife = Double.POSITIVE_INFINITY;
            }
            return new DecayMiniMaterialState(materialId, parity, spin, halfLife, Double.NaN, eEx,
                (DecayMode[]) modes.toArray(new DecayMode[0]));
        } catch (SQLException e) {
            throw new ENDFBaseException(e);
        } finally {
            ENDFBase.close(rs, pst);
        }
    }

    private static double getDouble(ResultSet rs, int column) throws SQLException {
        double d = rs.getDouble(column);
        return rs.wasNull() ? Double.NaN : d;
    }
}
