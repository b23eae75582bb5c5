/*
 * Represents one ENDF material under an ENDFCategory, identified in the database by its integer
 * mat_key. Rows of endf_sections, filtered by mat_key and by a datablock condition from
 * ENDFDatablock, decide which datablocks exist and which sections each one holds. Rows of
 * endf_inter for the same key count as integral data, which can make GENERAL_INFORMATION exist
 * without any section. getDatablock, getDatablocksIds and isDatablockPresent combine these two
 * sources. The static buildMaterialCondition instead builds a z/a/state filter from a MaterialId
 * alone.
 */
package janus.database.local.endf;

import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.IsotopeMaterialId;
import janus.database.Material;
import janus.database.MaterialDatablockId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.local.LocalDatabaseLevel;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.problems.ENDF_Exception;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ENDFMaterial extends LocalDatabaseLevel implements Material {
	private static final Logger logger=Logger.getLogger( ENDFMaterial.class);
    /**
     * Key of the material's rows. Every instance query filters on it rather than on z, a and
     * state.
     */
    private int mat_key;

    public ENDFMaterial(ENDFCategory parent,MaterialId materialId,int mat_key)throws BaseException {
        super(materialId,parent);
        this.mat_key=mat_key;
    }
    /**
     * Returns the bare condition, for example mat_key=42 for key 42, with no parentheses or
     * newline, so callers add their own separators.
     */
    String buildMaterialCondition()throws BaseException{
    	 StringBuffer sbSql=new StringBuffer();
    	 sbSql.append("mat_key=");
    	 sbSql.append(mat_key);
         return sbSql.toString();
    }
  
    /**
     * Builds a parenthesised filter from the identifier alone. An isotope with z 26, a 56 and
     * state 0 gives ( z=26 AND a=56 AND state=0), and a natural element with z 26 gives ( z=26 AND
     * a=0), each followed by a newline. Any other MaterialId subtype throws.
     */
    static String buildMaterialCondition(MaterialId materialId)throws ENDFBaseException{
    	StringBuffer sbSql=new StringBuffer();
        sbSql.append("(");
		if(materialId instanceof IsotopeMaterialId){
		    IsotopeMaterialId isoId=(IsotopeMaterialId)materialId;
		    sbSql.append(new StringBuffer().append(" z=").append(isoId.getZ()).toString());
		    sbSql.append(new StringBuffer().append(" AND a=").append(isoId.getA()).toString());
		    sbSql.append(new StringBuffer().append(" AND state=").append(isoId.getState()).toString());
		}else if(materialId instanceof NaturalMaterialId){
		    NaturalMaterialId natId= (NaturalMaterialId)materialId;
		    sbSql.append(new StringBuffer().append(" z=").append(natId.getZ()).toString());
		    sbSql.append(" AND a=0");
		}else{
		    throw new ENDFBaseException(new StringBuffer().append("Unexpected MaterialId : ").append(materialId).toString());
		}
		sbSql.append(")\n");
        return sbSql.toString();
    }
    /**
     * The cast holds because the constructor only accepts an ENDFCategory as parent.
     */
    private ENDFCategory getCategory(){
        return (ENDFCategory)parent;
    }
    @Override
	public DataBlock getDatablock(DataBlockId blockId) throws BaseException {
    	// In the CROSS category a GENERAL_INFORMATION block may exist through integral data alone,
    	// so it is returned when either sections or integral data are present. Every other block
    	// needs at least one section. A missing block throws instead of returning null.
    	if(blockId.equals( MaterialDatablockId.GENERAL_INFORMATION) && getCategory().getCategoryId().equals(CategoryId.CROSS)) {
        	List sections=getDatablockSections(blockId);
        	boolean integralDataPresent=isIntegralDataPresent();
        	if(sections.size()>0 || integralDataPresent){
        		return new ENDFDatablockGeneralInformation(blockId,this,sections,integralDataPresent);
        	}else{
        		throw new BaseException(new StringBuffer().append("No ").append(blockId).append(" in ").append(id).toString() );
        	}
        }else{
        	List sections=getDatablockSections(blockId);
        	if(sections.size()>0){
        		return new ENDFDatablock(blockId,this,sections);
        	}else{
        		throw new BaseException(new StringBuffer().append("No ").append(blockId).append(" in ").append(id).toString() );
        	}
        }
    }
    /**
     * Lists this material's sections that belong to the given block in the current category, as
     * sec_key/mf/mt triples in whatever order the database returns them, since the query has no
     * ORDER BY.
     */
    private List getDatablockSections(DataBlockId id) throws BaseException {
    	StringBuffer sbSql=new StringBuffer();
        sbSql.append("SELECT sec_key, mf, mt FROM endf_sections \n");
        sbSql.append("WHERE \n");
        sbSql.append(new StringBuffer().append(buildMaterialCondition()).append("\n").toString());
        sbSql.append(" AND ");
		sbSql.append(new StringBuffer().append( ENDFDatablock.buildDatablockCondition(getCategory().getCategoryId(),id)).append("\n").toString());

		List result=new ArrayList();

		// SQL statement
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
		    pst=connection.prepareStatement( sbSql.toString());
		    rs=pst.executeQuery();
		    while(rs.next()){
			    int sec_key= rs.getInt(1);
			    int mf= rs.getInt(2);
			    int mt= rs.getInt(3);
	            result.add(new ENDFDatablock.DatabaseSection(sec_key,mf,mt));
		    }
		    rs.close(); rs=null;
		    pst.close(); pst=null;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		} finally {
		    if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		    if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		}
        return result;

    }
    @Override
	public Set getDatablocksIds()throws BaseException {
		StringBuffer sbSql=new StringBuffer();
		sbSql.append("SELECT mf, mt \n");
		sbSql.append("FROM endf_sections \n");
		sbSql.append("WHERE \n");
		sbSql.append(new StringBuffer().append(buildMaterialCondition()).append("\n").toString());


		// The TreeSet drops duplicates when several (mf, mt) rows map to the same block, and
		// returns the ids sorted. This requires the DataBlockId values to be mutually comparable.
		SortedSet set=new TreeSet();

		// SQL statement
		PreparedStatement pst=null;
		ResultSet rs=null;
		try {
			pst=connection.prepareStatement( sbSql.toString());
		    rs=pst.executeQuery();
			while(rs.next()){
			    int mf= rs.getInt(1);
			    int mt= rs.getInt(2);
		    	try{
		    	    // One mf/mt pair can map to blocks in several categories; only those of this
		    	    // material's category are kept.
		    	    ENDF_DatabaseIdConverter.CategoryIdDatablockId [] converted=ENDF_DatabaseIdConverter.MfMt2CategoryIdDatablockId(mf,mt);
		    	    CategoryId categoryId=getCategory().getCategoryId();
		    	    for(int i=0;i< converted.length;i++){
		    	    	if(converted[i].getCategoryId().equals(categoryId)){
					        set.add(converted[i].getDatablockId());
		    	    	}
		    	    }
		    	}catch(ENDF_Exception e){
		    		// A pair the converter rejects is logged and skipped, so one unknown section
		    		// does not abort the whole listing.
		    		logger.warn(new StringBuffer().append(e.toString()).append(" TODO").toString());
		    	}
			}
			rs.close(); rs=null;
			pst.close(); pst=null;
		}catch(SQLException e){
			 throw new ENDFBaseException(e);
		} finally {
		    if (rs != null) try{rs.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		    if(pst!=null) try{pst.close();}catch(SQLException e){throw new ENDFBaseException(e);}
		}
		// Added after the section loop and outside the category filter. If a section already
		// produced GENERAL_INFORMATION, the set keeps a single copy.
		if(isIntegralDataPresent()){
		    set.add(MaterialDatablockId.GENERAL_INFORMATION);
		}
		return set;
	}
    @Override
	public MaterialId getMaterialId() {
        
        // The constructor passes its MaterialId to the superclass as id, which makes this cast
        // hold.
        return (MaterialId)id;
    }
    @Override
	public boolean isDatablockPresent(DataBlockId id) throws BaseException {
		// Checks for a matching section first, so the endf_inter query below runs only when no
		// section matches.
		try{
			boolean exists=connection.safeExecuteExistsQuery(new String[]{"endf_sections"},new String[]{
					buildMaterialCondition(),
					ENDFDatablock.buildDatablockCondition(getCategory().getCategoryId(),id)});
			if( exists) return true;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		}

		//nothing found in endf_sections;
		//integral data in endf_inter still make a GENERAL_INFORMATION data block
		if(id.equals( MaterialDatablockId.GENERAL_INFORMATION) && isIntegralDataPresent()) return true;
		return false;
	}

    /**
     * True when endf_inter has any row with this material's mat_key.
     */
    private boolean isIntegralDataPresent() throws BaseException {
		try{
			boolean exists=connection.safeExecuteExistsQuery(new String[]{ "endf_inter"},new String[]{buildMaterialCondition()});
			return exists;
		}catch(SQLException e){
			throw new ENDFBaseException(e);
		}
	}
}
