/*
 * A material inside a category. Construction resolves the local file holding the material's
 * highest file version, and the first getDatablock call parses that ENDF file with a filter
 * limited to the sections the category needs. The parser calls back into put, which groups the
 * incoming data into EvaDatablock objects in a cache map keyed by datablock id, and getDatablock
 * reads from that map. getDatablocksIds answers from the database instead, mapping MT numbers of
 * matching sections to datablock ids. Queries build their filters by walking up the parent chain
 * from category to dataset to datatype.
 */
package janus.database.nea.eva;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.Material;
import janus.database.MaterialDatablockId;
import janus.database.MaterialId;
import janus.database.endf.ReactionId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterLoggerDebug;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.ENDF_FilterRequest;
import janus.format.endf.ENDF_Refs;
import janus.format.endf.files.ENDF_MaterialFilter;
import janus.format.endf.filters.ENDF_InputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class EvaMaterial extends EvaDatabaseLevel implements Material,FormatFilterOutput {

	private static final Logger logger = Logger.getLogger(EvaMaterial.class);

	/**
	 * Resolved once in the constructor, so later database changes are not seen by this object.
	 */
	private File evaMaterialFile;
	/**
	 * Null means no parse has run yet or the last one failed; put fills it during a parse.
	 */
	private Map datablockCacheMap = null;

	
	/**
	 * The constructor queries the database, so creating a material throws BaseException when no
	 * file row or directory is found.
	 */
	public EvaMaterial(EvaCategory parent,EvaMaterialId evaMaterialId) throws BaseException {
		// The stored id is the plain MaterialId; methods rebuild an EvaMaterialId from it to get
		// its SQL condition.
		super(evaMaterialId.getMaterialId(),parent);
		this.evaMaterialFile = getMaterialFile();
	}
	
	private EvaCategory getCategory() {
		return (EvaCategory)parent;
	}

	/** Return the DataBlock whose Id is blockId */
	public DataBlock getDatablock(DataBlockId blockId) throws BaseException {
		//Is the file parsed ? If it's not we parse it now
		if (datablockCacheMap == null) parseAllDatablocks();
		// Returns null for an id absent from the parsed file. A failed parse throws.
		return (DataBlock)datablockCacheMap.get(blockId);
	}

	/** Returns the Set of DataBlock's Id present in this file */
	public Set getDatablocksIds() throws BaseException {
		EvaMaterialId evaMaterialId = new EvaMaterialId((MaterialId)id);
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT DISTINCT mf_no, mt_no \n");
		sbSql.append("FROM eva.material, eva.reac_equ, eva.sections \n");
		sbSql.append("WHERE \n");
		// The datatype and dataset filters are qualified with material, while the category filter
		// comes from the parent EvaCategory.
		sbSql.append(getCategory().getDataset().getDatatype().buildDatatypeCondition("material") + "\n");
		sbSql.append(" AND ");
		sbSql.append(getCategory().getDataset().buildDatasetCondition("material") + "\n");
		sbSql.append(" AND ");
		sbSql.append(getCategory().buildCategoryCondition() + "\n");
		sbSql.append(" AND ");
		sbSql.append(evaMaterialId.buildCondition() + "\n");
		// These five equalities join sections to the same material row across library, version,
		// release, category and material number.
		sbSql.append(" AND sections.material_no = material.material_no\n");
		sbSql.append(" AND sections.library_name = material.library_name\n");
		sbSql.append(" AND sections.lib_ver_no = material.lib_ver_no\n");
		sbSql.append(" AND sections.lib_rel_no = material.lib_rel_no\n");
		sbSql.append(" AND sections.category_code = material.category_code");
		Set result = new HashSet();
		// General information is always included, even when the query returns no rows.
		result.add(MaterialDatablockId.GENERAL_INFORMATION);
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = connection.prepareStatement(sbSql.toString());
			rs = pst.executeQuery();
			while (rs.next()) {
				int mf_no = rs.getInt("mf_no");
				int mt_no = rs.getInt("mt_no");
				// MT 151 is skipped, and MT 454 and 459 both map to the single FISSION_YIELDS id.
				// MT 457 maps to DECAY, and any other MT becomes a reaction id; for example, MT
				// 102 yields new ReactionId(102).
				switch (mt_no) {
					case 151:
						break;
					case 454:
					case 459:
						result.add(MaterialDatablockId.FISSION_YIELDS);
						break;
					case 457:
						result.add(MaterialDatablockId.DECAY);
						break;
					default:
						result.add(new ReactionId(mt_no));
				}
			}
			rs.close();rs = null;
			pst.close();pst = null;
			return result;
		} catch (SQLException e) {
			throw new EvaBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
		}			
	}
	
	/** Returns the local file holding the most recent version of this material */
	public File getMaterialFile() throws BaseException {
		EvaMaterialId evaMaterialId = new EvaMaterialId((MaterialId)id);
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("SELECT file_name,mat_file_vers_no \n");
		sbSql.append("FROM eva.mat_file, eva.material \n");
		sbSql.append("WHERE \n");
		sbSql.append(" " + getCategory().getDataset().getDatatype().buildDatatypeCondition("material") + "\n");
		sbSql.append(" AND ");
		sbSql.append(getCategory().getDataset().buildDatasetCondition("material") + "\n");
		sbSql.append(" AND ");
		sbSql.append(evaMaterialId.buildCondition() + "\n");
		sbSql.append(" AND mat_file.library_name=material.library_name \n");
		sbSql.append(" AND mat_file.lib_ver_no=material.lib_ver_no \n");
		sbSql.append(" AND mat_file.lib_rel_no=material.lib_rel_no \n");
		sbSql.append(" AND mat_file.category_code=material.category_code \n");
		sbSql.append(" AND mat_file.material_no=material.material_no \n");
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = connection.prepareStatement(sbSql.toString());
			rs = pst.executeQuery();
			String mostRecentFileName = null;
			// Starting at -1 lets any version of 0 or more replace the initial value. On ties the
			// first row read wins; for example, versions 1, 3 and 2 select the file of version 3.
			int mat_file_vers_noMax = -1;
			while (rs.next()) {
				String file_name = rs.getString("file_name");
				int mat_file_vers_no = rs.getInt("mat_file_vers_no");
				if (mat_file_vers_no > mat_file_vers_noMax) {
					mostRecentFileName = file_name;
					mat_file_vers_noMax = mat_file_vers_no;
				}
			}
			rs.close();rs = null;
			pst.close();pst = null;
			// No matching mat_file row means there is no file to open, so the constructor fails
			// here.
			if (mostRecentFileName == null) throw new BaseException("Can't find file for material : "+id);
			// No separator is inserted, so the directory and file name are joined exactly as
			// stored, then passed through the connection's convertDatabaseToLocalPath.
			String evaFileName = getCategory().getDataset().getMatDirectoryString() + mostRecentFileName;
			String localFileName = connection.convertDatabaseToLocalPath(evaFileName);
			return new File(localFileName);
		} catch (SQLException e) {
			throw new EvaBaseException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
			if (pst != null) {
				try {
					pst.close();			
				} catch (SQLException e) {
					throw new EvaBaseException(e);
				}
			}
		}
	}

	/** Returns this File's Id */
	public MaterialId getMaterialId() {
		return (MaterialId)id;
	}

	/** Is the specified DataBlock present within this File ? */
	public boolean isDatablockPresent(DataBlockId id) throws BaseException {
		return false;
	}
	
	/**
	 * Opens the material file and builds the MF/MT request for this category. The filter then
	 * pushes every parsed value through put into a fresh cache map.
	 */
	private void parseAllDatablocks() throws BaseException {
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(evaMaterialFile);
		} catch (FileNotFoundException e) {
			throw new BaseException("Can't open "+evaMaterialFile);
		}
		CategoryId categoryId = getCategory().getCategoryId();
		ENDF_FilterRequest filterRequest = new ENDF_FilterRequest();
		// Every category requests MF1/MT451 plus its own sections. CROSS also takes four MF1 and
		// MF2 sections and all of MF3, MF9 and MF10.
		if (categoryId.equals(CategoryId.CROSS)) {
			filterRequest.addMFMT(1,451);
			filterRequest.addMFMT(1,452);
			filterRequest.addMFMT(1,455);
			filterRequest.addMFMT(1,456);
			filterRequest.addMFMT(2,151);
			filterRequest.addMF(3);
			filterRequest.addMF(9);
			filterRequest.addMF(10);
		} else if (categoryId.equals(CategoryId.ANGULAR)) {
			filterRequest.addMFMT(1,451);
			filterRequest.addMF(4);
		} else if (categoryId.equals(CategoryId.ENERGETIC)) {
			filterRequest.addMFMT(1,451);
			filterRequest.addMF(5);
		} else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
			filterRequest.addMFMT(1,451);
			filterRequest.addMF(6);
		} else if (categoryId.equals(CategoryId.DECAY)) {
			filterRequest.addMFMT(1,451);
			filterRequest.addMFMT(8,457);
		} else if (categoryId.equals(CategoryId.FISSION)) {
		  	filterRequest.addMFMT(1,451);
		  	filterRequest.addMFMT(8,454); //Fission Yields - Independent Yields
		  	filterRequest.addMFMT(8,459); //Fission Yields - Cumulative Yields
		} else {
			// The stream is closed here because the try/finally that normally closes it has not
			// been entered yet.
			try { fileInputStream.close(); } catch (IOException e) {}
			throw new BaseException("Unexpected Category : "+categoryId);
		}
	
		logger.info("FILTER REQUEST = " + filterRequest);
	
		ENDF_InputStream endfInputStream = new ENDF_InputStream(new BufferedInputStream(fileInputStream));
		ENDF_MaterialFilter filter = new ENDF_MaterialFilter();
		ENDF_FilterContext ctx = new ENDF_FilterContext();
		ctx.in = endfInputStream;
		ctx.request = filterRequest;
		ctx.currentRefs = new AbsoluteRefs();
		ctx.currentENDFRefs = new ENDF_Refs();
		ctx.logger = new FormatFilterLoggerDebug();
		// Setting this object as output routes every parsed value to put below.
		ctx.output = this;
		// Created once the file is open and its category known. A failed parse drops it again, so
		// the next getDatablock call parses anew.
		datablockCacheMap = new HashMap();
		try {
			logger.info("[parse begin]");
			// an evaluation file starts with its tape id line, as a tape does
			endfInputStream.readTPID();
			filter.parseMaterial(ctx);
			logger.info("[parse end]");
		} catch (Throwable e) {
			System.err.println(e);
			datablockCacheMap = null;
			throw new BaseException(String.valueOf(e));
		} finally {
			// The file stream is closed on success and failure alike, and close errors are
			// ignored.
			try { fileInputStream.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Called by the filter during parseAllDatablocks, which creates datablockCacheMap before
	 * parsing, so the map is non-null here.
	 */
	public void put(AbsoluteRefs refs,Data data,FormatRefs formatRefs,Location location)
		throws FormatFilterOutputException {
			logger.debug(refs + " -> " + ((data == null) ? "<NULL>" : data.toString()));
			// Null data returns early, so no empty datablock is created for it.
			if( data == null ) return;
			try {
				EvaDatablock datablock;
				// Data for a datablock id already seen goes into the existing EvaDatablock.
				// Otherwise a new one is created, and either way it is stored back under that id.
				if (datablockCacheMap.containsKey(refs.getDatablockId()))
					datablock = (EvaDatablock)datablockCacheMap.get(refs.getDatablockId());
				else
					datablock = new EvaDatablock(refs.getDatablockId(),this);
				datablock.put(refs,data,formatRefs,location);
				datablockCacheMap.put(refs.getDatablockId(),datablock);
				} catch (BaseException e) {
					throw new FormatFilterOutputException(e.toString());
				} catch (Throwable e) {
					throw new FormatFilterOutputException(e.toString());
				}
			}

		public ArcDicProvider getDicProvider(){
			// Every material returns the same shared INSTANCE.
			return ArcDicResourceProvider.INSTANCE;
		}

}
