/*
 * Target material of an EXFOR category. Its datablocks are the distinct (SF3, SF4) reaction types
 * found by joining the reaction type and quantity dictionaries to the reactions. The query is
 * filtered by three SQL conditions: the category's, the datatype's and this material's. The id set
 * is cached after the first query. getDatablock and isDatablockPresent both go through it, so the
 * first of these calls runs the query.
 */
package janus.database.local.exfor;

import janus.database.BaseException;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.exfor.EXFORDatablockId;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Target material (SF1) of a category: its datablocks are the reaction types (SF3, SF4) of its
 * reactions.
 */
public class EXFORMaterial extends EXFORDatabaseLevel implements Material {

    private Set datablocks;

    public EXFORMaterial(EXFORCategory parent, MaterialId id) {
        super(id, parent);
    }

    /** e.g. "SF1 IN ('26-FE-56')": every SF1 spelling of the material */
    String buildMaterialCondition() throws BaseException {
        // A material can have several SF1 spellings, and all are matched. Converter errors are
        // wrapped, and an empty list is refused so that "SF1 IN ()" is never built.
        String[] sf1s;
        try {
            sf1s = EXFOR_DatabaseIdConverter.MaterialIdtoSF1(dicProvider, getMaterialId());
        } catch (EXFOR_Exception e) {
            throw new EXFORBaseException(e);
        }
        if (sf1s.length == 0) {
            throw new EXFORBaseException("No SF1 for " + getMaterialId());
        }
        StringBuffer sb = new StringBuffer("SF1 IN (");
        for (int i = 0; i < sf1s.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            // Each spelling has its single quotes doubled, as for SF2.
            sb.append("'").append(sf1s[i].replace("'", "''")).append("'");
        }
        sb.append(")");
        return sb.toString();
    }

    EXFORCategory getCategory() {
        return (EXFORCategory) parent;
    }

    public MaterialId getMaterialId() {
        return (MaterialId) id;
    }

    public DataBlock getDatablock(DataBlockId datablockId) throws BaseException {
        if (isDatablockPresent(datablockId)) {
            return new EXFORDatablock(this, (EXFORDatablockId) datablockId);
        }
        throw new BaseException("No " + datablockId + " in " + id);
    }

    /**
     * DIC_213 ties reaction types to SF3/SF4, and DIC_236 ties reaction types to quantities.
     * Joining them to EXFOR_REACTIONS through the quantity gives the reaction types present for
     * this category, datatype and material.
     */
    public Set getDatablocksIds() throws BaseException {
        if (datablocks == null) {
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("SELECT DISTINCT SF3, SF4 FROM ");
            sbSql.append("DIC_213 INNER JOIN DIC_236 ON DIC_213.REACTION_TYPE = DIC_236.REACTION_TYPE ");
            sbSql.append("INNER JOIN EXFOR_REACTIONS ON DIC_236.QUANTITY = EXFOR_REACTIONS.QUANTITY ");
            sbSql.append("WHERE ");
            sbSql.append(getCategory().buildCategoryCondition());
            sbSql.append(" AND ");
            sbSql.append(getCategory().getDataset().getDatatype().buildDatatypeCondition());
            sbSql.append(" AND ");
            sbSql.append(buildMaterialCondition());
            // A TreeSet returns the ids sorted, which requires EXFORDatablockId to be comparable.
            Set result = new TreeSet();
            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                pst = connection.prepareStatement(sbSql.toString());
                rs = pst.executeQuery();
                while (rs.next()) {
                    String sf3 = rs.getString(1);
                    // Rows without SF3 are skipped. A null SF4 is kept as it is.
                    if (sf3 != null) {
                        result.add(new EXFORDatablockId(sf3, rs.getString(2)));
                    }
                }
            } catch (SQLException e) {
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
            datablocks = result;
        }
        return datablocks;
    }

    /**
     * The first call runs the datablock query, and later calls use the cached set.
     */
    public boolean isDatablockPresent(DataBlockId datablockId) throws BaseException {
        return getDatablocksIds().contains(datablockId);
    }
}
