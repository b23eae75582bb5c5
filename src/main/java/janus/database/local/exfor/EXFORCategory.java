/*
 * Represents one category of an EXFOR dataset, selected by the WEB_QUANTITY value its CategoryId
 * converts to. Its materials come from one grouped query that joins DIC_213, DIC_236 and
 * EXFOR_REACTIONS. The query filters on this category and on the parent dataset's datatype, and
 * counts reaction rows per SF1 code. The result is cached on first use as a map from MaterialId to
 * count. Material ids, presence checks, material lookup and the mini material matrix all read that
 * cache, so later database changes are not seen.
 */
package janus.database.local.exfor;

import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.minimaterials.EXFORMiniMaterialState;
import janus.database.minimaterials.MiniMaterialState;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Category level of an EXFOR database, giving access to the materials of a category.
 */
public class EXFORCategory extends EXFORDatabaseLevel implements Category {
	
	private static final Logger logger=Logger.getLogger(EXFORCategory.class);
	
    private String webQuantityCode;
    /**
     * MaterialId to Integer reaction count. Null until getMaterialsMap first runs, then reused for
     * the object's lifetime.
     */
    private Map materials;

	/**
	 * EXFORCategory constructor
	 * @param parent parent dataset
	 * @param id identifier to this category
	 * @param webQuantityCode EXFOR WEB_QUANTITY code
	 */
	public EXFORCategory(EXFORDataset parent, CategoryId id, String webQuantityCode) {
		super(id,parent);
		this.webQuantityCode=webQuantityCode;
	}
	
	/**
	 * Delegates to the static form with this category's own id.
	 */
	String buildCategoryCondition() throws EXFORBaseException {
		return buildCategoryCondition(getCategoryId());
	}
	/**
	 * Converts the id and embeds it in a quoted equality. A WEB_QUANTITY of X gives
	 * DIC_213.WEB_QUANTITY = 'X'. A converter failure is rethrown as EXFORBaseException.
	 */
	static String buildCategoryCondition(CategoryId categoryId) throws EXFORBaseException {
		try {
			String webQuantity = EXFOR_DatabaseIdConverter.CategoryIdtoWebQuantity(categoryId);
			return "DIC_213.WEB_QUANTITY = '"+webQuantity+"'";
		}
		catch (EXFOR_Exception exc) {
			throw new EXFORBaseException(exc);
		}
	}

	/* (non-Javadoc)
	 * @see janus.database.Category#getCategoryId()
	 */
	@Override
	public CategoryId getCategoryId() {
		return (CategoryId) id;
	}
    
    protected EXFORDataset getDataset(){
        return (EXFORDataset) parent;
    }

	/* (non-Javadoc)
	 * @see janus.database.Category#getMaterial(janus.database.MaterialId)
	 */
	@Override
	public Material getMaterial(MaterialId materialId) throws BaseException {
		// Presence is read from the cached map, so the query runs at most once per category
		// object.
		if (isMaterialPresent(materialId)) {
			return new EXFORMaterial(this,materialId);
		}
		else {
			throw new BaseException("No "+materialId+" in "+id);
		}
	}

	private Map getMaterialsMap() throws BaseException {
		if (materials==null) {
			materials=new HashMap();
	        StringBuffer sbSql = new StringBuffer();
	        sbSql.append("SELECT SF1,COUNT(*) FROM \n");
	        sbSql.append("DIC_213 INNER JOIN DIC_236 ON DIC_213.REACTION_TYPE = DIC_236.REACTION_TYPE ");
	        sbSql.append("INNER JOIN EXFOR_REACTIONS ON DIC_236.QUANTITY = EXFOR_REACTIONS.QUANTITY ");
	        sbSql.append("WHERE \n");
	        // The joins link each DIC_213 reaction type to its DIC_236 quantities and then to
	        // reactions. The WHERE clause keeps rows matching both this category and the dataset's
	        // datatype.
	        sbSql.append(buildCategoryCondition());
	        sbSql.append(" AND ");
            sbSql.append(getDataset().getDatatype().buildDatatypeCondition());
	        // Grouping gives one row per SF1 code, with COUNT(*) as the number of matching
	        // reaction rows.
	        sbSql.append(" GROUP BY SF1 ");
			
			PreparedStatement pst = null;
			ResultSet rs = null;
			try {
				pst = connection.prepareStatement(sbSql.toString());
				rs=pst.executeQuery();
				String sf1;
				int nbReactions;
				while (rs.next()) {
					sf1=rs.getString(1);
					nbReactions=rs.getInt(2);
					// An unconvertible SF1 is logged and skipped. If two codes convert to equal
					// MaterialIds, the later row's count replaces the earlier one. For example,
					// rows (a, 3) and (b, 5) become two entries holding 3 and 5.
					try {
						MaterialId materialId = EXFOR_DatabaseIdConverter.SF1toMaterialId(dicProvider,sf1);
						materials.put(materialId,new Integer(nbReactions));
					}
					catch (EXFOR_Exception exc) {
						logger.warn(exc.toString());
					}
				}
				rs.close();
				rs=null;
				pst.close();
				pst=null;
			}
			catch (SQLException exc) {
				throw new EXFORBaseException(exc);
			}
			finally {
				if (rs!=null) {
					try {
						rs.close();
					}
					catch (SQLException exc) {
						throw new EXFORBaseException(exc);
					}
				}
				if (pst!=null) {
					try {
						pst.close();
					}
					catch (SQLException exc) {
						throw new EXFORBaseException(exc);
					}
				}
			}
		}
		return materials;
	}
	
	/* (non-Javadoc)
	 * @see janus.database.Category#getMaterialsIds()
	 */
	@Override
	public Set getMaterialsIds() throws BaseException {
		// The key set is a view of the cached map, not a copy.
		return getMaterialsMap().keySet();
	}

	/* (non-Javadoc)
	 * @see janus.database.Category#getMiniMaterialMatrix()
	 */
	@Override
	public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
		MiniMaterialMatrix matrix = new MiniMaterialMatrix();
		Iterator it = getMaterialsMap().entrySet().iterator();
		Map.Entry entry;
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			MaterialId materialId = (MaterialId) entry.getKey();
			Integer nbReactions = (Integer) entry.getValue();
			// Only chartable ids reach the matrix. Other materials still appear in
			// getMaterialsIds.
			if (materialId instanceof ChartableMaterialId) {
				MiniMaterialState miniState = new EXFORMiniMaterialState((ChartableMaterialId) materialId, nbReactions);
				matrix.setMiniMaterialState(miniState);				
			}
		}
		return matrix;
	}

	/* (non-Javadoc)
	 * @see janus.database.Category#isMaterialPresent(janus.database.MaterialId)
	 */
	@Override
	public boolean isMaterialPresent(MaterialId id) throws BaseException {
		// The parameter hides the inherited id field.
		return getMaterialsIds().contains(id);
	}
}
