package janus.database.local.x4c;

import janus.database.BaseException;
import janus.database.CompoundMaterialId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.IsotopeMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.local.LocalDatabaseLevel;
import janus.database.x4c.X4CWorkId;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.data.X4C_ReactionString;
import janus.math.DoubleRange;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.TreeSet;

/**
 * A Material datablock implementation for the local X4C datatype.
 * 
 */

public class X4CMaterial extends LocalDatabaseLevel implements Material {

  /**
   * Cache of the set of X4CWorkId's in the material.
   */
  transient private Set/* <X4CWorkId> */datablocksIdsSet;

  /**
   * New X4C Material.
   * 
   * @param parent
   *          parent category
   * @param materialId
   *          material identifier
   */
  public X4CMaterial(X4CCategory parent, MaterialId materialId)
      throws BaseException {
    super(materialId, parent);
  }

  /**
   * Returns the SQL where condition to get a material with this materialId.
   * 
   * @return SQL condition string.
   * @throws BaseException if the materialId cannot be understood as a material id.
   */
  String buildMaterialCondition() throws BaseException {
    return buildMaterialCondition(getMaterialId());
  }

  /**
   * Returns the SQL where condition to get a material with the given material id.
   * 
   * @return SQL condition string.
   * @throws BaseException if the materialId cannot be understood as a material id.
   */
  static String buildMaterialCondition(MaterialId materialId) throws BaseException {
    // The condition is enclosed in parentheses so callers can join it to other conditions with
    // AND.
    StringBuffer sbSql = new StringBuffer();
    sbSql.append("(");
    if (materialId instanceof IsotopeMaterialId) {
      IsotopeMaterialId isoId = (IsotopeMaterialId) materialId;
      sbSql.append(" z_no=" + isoId.getZ());
      // a_no is compared as text, and the isotope's mass number goes in as a decimal string. For
      // example, Z=26 and A=56 gives "( z_no=26 AND a_no='56')" followed by a newline.
      sbSql.append(" AND a_no='" + Integer.toString(isoId.getA()) + "'");
    } else if (materialId instanceof NaturalMaterialId) {
      NaturalMaterialId natId = (NaturalMaterialId) materialId;
      sbSql.append(" z_no=" + natId.getZ());
      // Natural elements are matched with a_no '0'.
      sbSql.append(" AND a_no='0'");
    } else if (materialId instanceof CompoundMaterialId) {
      CompoundMaterialId comId = (CompoundMaterialId) materialId;
      sbSql.append(" z_no=" + comId.getZ());
      // For compounds, a_no holds the compound code, which is inserted into the literal as-is.
      sbSql.append(" AND a_no='" + comId.getCompoundCode() + "'");
    } else {
      // Any other MaterialId type has no matching condition here and is rejected.
      throw new BaseException("Unexpected MaterialId : " + materialId);
    }
    sbSql.append(")\n");
    return sbSql.toString();
  }

  /**
   * Returns the parent Category as a X4CCategory.
   * 
   * @return the Category as a X4CCategory.
   */
  private X4CCategory getCategory() {
    // The constructor accepts only an X4CCategory parent, so this cast holds.
    return (X4CCategory) parent;
  }

  /**
   * @see janus.database.Material#getDatablock
   */
  public DataBlock getDatablock(DataBlockId blockId) throws BaseException {
    if (isDatablockPresent(blockId)) {
      // The cast relies on isDatablockPresent accepting only X4CWorkId ids.
      return new X4CDatablock(this, (X4CWorkId) blockId);
    } else {
      throw new BaseException("No " + blockId + " in " + id);
    }
  }

  /**
   * @see janus.database.Material#getDatablocksIds
   */
  public Set getDatablocksIds() throws BaseException {
    // The query runs only on the first call, and later calls return the same cached set. The cache
    // is transient, so it is not serialized and is rebuilt on demand.
    if (datablocksIdsSet == null) {
      // Builds SQL request.
      StringBuffer sbSql = new StringBuffer();
      sbSql.append("SELECT x4c_reactions.work_no, x4c_reactions.subwork_no, x4c_reactions.reaction_pointer, reaction, \n");
      sbSql.append("  lab, work_year, nbpoints, emin, emax, z_no, a_no\n");
      sbSql.append("FROM x4c_works, x4c_subworks, x4c_reactions \n");
      sbSql.append("WHERE \n");
      // Adds joins as WHERE conditions
      sbSql.append(X4CSchema.getJoinSubworksReactions());
      sbSql.append(" AND ");
      sbSql.append(X4CSchema.getJoinWorksSubworks());
      // Adds the datatype, category and material conditions
      sbSql.append(" AND ");
      sbSql.append(getCategory().getDataset().getDatatype()
          .buildDatatypeCondition()
          + "\n");
      sbSql.append(" AND ");
      sbSql.append(getCategory().buildCategoryCondition() + "\n");
      sbSql.append(" AND ");
      sbSql.append(buildMaterialCondition() + "\n");
      // Validate and execute the request
      Set idsSet = new TreeSet();
      PreparedStatement pst = null;
      ResultSet rs = null;
      try {
        pst = connection.prepareStatement(sbSql.toString());
        rs = pst.executeQuery();
        while (rs.next()) {
          String work = rs.getString(1);
          int subwork = rs.getInt(2);
          String rpStr = rs.getString(3);
          // A reaction pointer must be exactly one character. Anything else aborts the whole load
          // instead of being truncated.
          if (rpStr.length() != 1) {
            throw new X4CBaseException(
                "Reaction pointer is not a simple character [" + rpStr + "]");
          }
          char reactionPointer = rpStr.charAt(0);
          String reactionStr = rs.getString(4);
          String labCode = rs.getString(5);
          int year = rs.getInt(6);
          int nbPoints = rs.getInt(7);
          double eMin = rs.getDouble(8);
          double eMax = rs.getDouble(9);
          DoubleRange eRange = new DoubleRange(eMin, eMax);
          int z = rs.getInt(10);
          String aStr = rs.getString(11);
          MaterialId materialId = X4C_DatabaseIdConverter.ZAtoMaterialId(z,
              aStr);
          X4C_ReactionString reaction = new X4C_ReactionString(reactionStr);
          X4CWorkId workId = new X4CWorkId(work, subwork, reactionPointer,
              reaction, labCode, year, nbPoints, eRange, materialId);
          idsSet.add(workId);
        }
        // The result set and statement are closed and nulled on success, so the finally block only
        // closes them on the failure path.
        rs.close();
        rs = null;
        pst.close();
        pst = null;
        datablocksIdsSet = idsSet;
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
    return datablocksIdsSet;
  }

  /**
   * @see janus.database.Material#getMaterialId
   */
  public MaterialId getMaterialId() {
    return (MaterialId) id;
  }

  /**
   * @see janus.database.Material#isDatablockPresent
   */
  public boolean isDatablockPresent(DataBlockId datablockId)
      throws BaseException {
    // Uses pre-cached values
    if (datablocksIdsSet != null)
      return getDatablocksIds().contains(datablockId);

    // Check the type
    if (!(datablockId instanceof X4CWorkId))
      return false;
    // Gets a more specific X4CWorkId
    X4CWorkId workId = (X4CWorkId) datablockId;
    // Validate and executes the request
    try {
      // Without a cache, presence is checked with an exists query instead of loading the whole
      // set. It uses the same tables, joins and datatype, category and material conditions as
      // getDatablocksIds, plus the condition for this one work id.
      boolean exists = connection.safeExecuteExistsQuery(new String[] {
          "x4c_works", "x4c_subworks", "x4c_reactions" },
          new String[] {
              // Adds joins as WHERE conditions
              X4CSchema.getJoinSubworksReactions(),
              X4CSchema.getJoinWorksSubworks(),
              // Adds the datatype,category, material and datablock conditions
              getCategory().getDataset().getDatatype()
                  .buildDatatypeCondition(),
              getCategory().buildCategoryCondition(),
              buildMaterialCondition(),
              X4CDatablock.buildDatablockCondition(workId) });
      return exists;
    } catch (SQLException e) {
      throw new X4CBaseException(e);
    }
  }

}
