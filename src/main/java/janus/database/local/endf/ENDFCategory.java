/*
 * Lists the materials of one ENDF dataset that have at least one section matching the category's
 * MF/MT predicate. The list is joined from endf_materials and endf_sections with the datatype and
 * dataset conditions, and cached on first use as MaterialId to mat_key. Material levels and the
 * mini matrix are built from that map. Subclasses change what one material's mini matrix state
 * holds, and the cross section subclass also adds more materials.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.local.LocalDatabaseLevel;
import janus.database.minimaterials.AngularMiniMaterialState;
import janus.database.minimaterials.EnergeticMiniMaterialState;
import janus.database.minimaterials.EnergyAngleMiniMaterialState;
import janus.database.minimaterials.MiniMaterialState;
import janus.format.endf.ENDF_DatabaseIdConverter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A category of an ENDF dataset: the materials having at least one section of the category's
 * MF/MT. Cross sections, decay and fission yields have their own subclasses (mini matrix).
 */
public class ENDFCategory extends LocalDatabaseLevel implements Category {

    /** MaterialId -> Integer mat_key, read once */
    private Map materials;

    public ENDFCategory(ENDFDataset parent, CategoryId id) {
        super(id, parent);
    }

    /**
     * MF/MT predicate of a category on the (unqualified) mf and mt columns. The general
     * information (MF1/MT451) belongs to no category, since every material has it.
     */
    static String buildCategoryCondition(CategoryId categoryId) throws ENDFBaseException {
        // Uses ENDF file numbers: MF3 cross sections, MF9/MF10 production data, MF33 covariances,
        // the MF1 nu-bar and fission energy MTs and the MF2/MT151 resonance parameters all count
        // as cross section data.
        if (categoryId.equals(CategoryId.CROSS)) {
            return "(mf IN (3,9,10,33) OR (mf=1 AND mt IN (452,455,456,458)) OR (mf=2 AND mt=151))";
        } else if (categoryId.equals(CategoryId.ANGULAR)) {
            return "(mf=4)";
        } else if (categoryId.equals(CategoryId.ENERGETIC)) {
            return "(mf=5)";
        } else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
            return "(mf=6)";
        } else if (categoryId.equals(CategoryId.DECAY)) {
            return "(mf=8 AND mt=457)";
        } else if (categoryId.equals(CategoryId.FISSION)) {
            return "(mf=8 AND mt IN (454,459))";
        }
        // Any other category id makes every query of this level fail.
        throw new ENDFBaseException("Unexpected category : " + categoryId);
    }

    public CategoryId getCategoryId() {
        return (CategoryId) id;
    }

    protected ENDFDataset getDataset() {
        return (ENDFDataset) parent;
    }

    /** MaterialId -> Integer mat_key of the materials of this category. */
    protected Map getMaterialsMap() throws BaseException {
        // Filled lazily on the first call and never refreshed, so later imports are not seen by an
        // existing level.
        if (materials == null) {
            Map result = new HashMap();
            StringBuffer sbSql = new StringBuffer();
            // DISTINCT collapses the many matching sections of one material into one row per
            // mat_key.
            sbSql.append("SELECT DISTINCT endf_materials.mat_key, z, a, state FROM endf_materials, endf_sections WHERE ");
            sbSql.append(ENDFSchema.getJoinMaterialsSections());
            sbSql.append(" AND ");
            sbSql.append(getDataset().getDatatype().buildDatatypeCondition("endf_materials"));
            sbSql.append(" AND ");
            sbSql.append(getDataset().buildDatasetCondition("endf_materials"));
            sbSql.append(" AND ");
            sbSql.append(buildCategoryCondition(getCategoryId()));
            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                pst = connection.prepareStatement(sbSql.toString());
                rs = pst.executeQuery();
                while (rs.next()) {
                    // If two mat_keys convert to the same MaterialId, the last row read overwrites
                    // the earlier one.
                    MaterialId materialId = ENDF_DatabaseIdConverter.ZA2MaterialId(rs.getInt(2), rs.getInt(3), rs.getInt(4));
                    result.put(materialId, new Integer(rs.getInt(1)));
                }
            } catch (SQLException e) {
                throw new ENDFBaseException(e);
            } finally {
                ENDFBase.close(rs, pst);
            }
            // Stored only after the query succeeds, so a failed query leaves the cache null and
            // the next call tries again.
            materials = result;
        }
        return materials;
    }

    public Material getMaterial(MaterialId materialId) throws BaseException {
        Integer matKey = (Integer) getMaterialsMap().get(materialId);
        if (matKey == null) {
            throw new BaseException("No " + materialId + " in " + id);
        }
        // Each call builds a new material level carrying the mat_key that later queries filter on.
        return new ENDFMaterial(this, materialId, matKey.intValue());
    }

    public Set getMaterialsIds() throws BaseException {
        // Returns the key view of the cached map itself, not a separate set.
        return getMaterialsMap().keySet();
    }

    public boolean isMaterialPresent(MaterialId materialId) throws BaseException {
        return getMaterialsMap().containsKey(materialId);
    }

    public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
        MiniMaterialMatrix matrix = new MiniMaterialMatrix();
        Iterator it = getMaterialsMap().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Only chartable material ids have a place in the matrix; other ids are skipped.
            if (entry.getKey() instanceof ChartableMaterialId) {
                MiniMaterialState state = buildMiniMaterialState((ChartableMaterialId) entry.getKey(), ((Integer) entry.getValue()).intValue());
                // A null state means the subclass has nothing to show for this material.
                if (state != null) {
                    matrix.setMiniMaterialState(state);
                }
            }
        }
        return matrix;
    }

    /** State of one material in the mini matrix, or null to leave it out. */
    protected MiniMaterialState buildMiniMaterialState(ChartableMaterialId materialId, int matKey) throws BaseException {
        // Angular, energetic and energy-angle states need only the id. The cross section, decay
        // and fission subclasses override this method, and any other category gives null, which
        // leaves an empty matrix.
        CategoryId categoryId = getCategoryId();
        if (categoryId.equals(CategoryId.ANGULAR)) {
            return new AngularMiniMaterialState(materialId);
        } else if (categoryId.equals(CategoryId.ENERGETIC)) {
            return new EnergeticMiniMaterialState(materialId);
        } else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
            return new EnergyAngleMiniMaterialState(materialId);
        }
        return null;
    }
}
