/*
 * Represents one category of an EVA dataset by turning its CategoryId into SQL conditions on ENDF
 * file and section numbers, then querying the eva schema and ENDF files for that category.
 * getMaterialsIds and getMaterialFiles both combine the dataset's datatype condition, its dataset
 * condition and buildCategoryCondition on the shared database connection inherited as
 * super.connection. getMiniMaterialMatrix builds the category's matrix in one of three ways. For
 * DECAY it parses the newest file of each material through an ENDF tape filter. For FISSION and
 * the other categories it derives states from the material id set. Results are cached in transient
 * fields and built lazily on first request.
 */
package janus.database.nea.eva;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.database.BaseException;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.minimaterials.AngularMiniMaterialState;
import janus.database.minimaterials.CrossMiniMaterialState;
import janus.database.minimaterials.DecayMiniMaterialState;
import janus.database.minimaterials.EnergeticMiniMaterialState;
import janus.database.minimaterials.EnergyAngleMiniMaterialState;
import janus.database.minimaterials.FissionMiniMaterialState;
import janus.database.minimaterials.MiniMaterialState;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterLoggerDebug;
import janus.format.FormatFilterOutput;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.ENDF_FilterRequest;
import janus.format.endf.ENDF_Refs;
import janus.format.endf.data.decay.DecayGeneralInfo;
import janus.format.endf.files.ENDF_TapeFilter;
import janus.format.endf.filters.ENDF_InputStream;
import janus.tools.io.FileSequenceInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class EvaCategory
extends EvaDatabaseLevel implements Category {
   private static final Logger logger = Logger.getLogger(EvaCategory.class);
   /**
    * Cache filled once by getMiniMaterialMatrix; for DECAY and FISSION it ends up referencing the
    * same object as decayMatrix or fissionMatrix. Marked transient, so Java serialization skips it
    * and it is rebuilt on the next request.
    */
   transient private MiniMaterialMatrix matrix = null;
   /**
    * Reset to null when parsing fails, so a half-filled matrix is never cached and the next call
    * parses again.
    */
   transient private MiniMaterialMatrix decayMatrix = null;
   transient private MiniMaterialMatrix fissionMatrix = null;
   /**
    * Holds MaterialId values from the last successful query; reset to null when that query throws
    * SQLException.
    */
   transient private Set materialsIdsSet = null;

   public EvaCategory(EvaDataset parent, CategoryId id) {
      super(id,parent);
   }

   protected String buildCategoryCondition()
   throws BaseException {
      return buildCategoryCondition(getCategoryId());
   }

   /**
    * Returns a WHERE fragment: a parenthesised mf_no/mt_no test followed by joins of sections to
    * reac_equ on five key columns, with reac_equ limited to r_format_id 'EB6'. Callers must list
    * eva.sections and eva.reac_equ in FROM and add the fragment after " AND ". Example: ANGULAR
    * gives "(mf_no=4)" plus those join lines; an unknown id throws BaseException.
    */
   protected static String buildCategoryCondition(CategoryId categoryId)
   throws BaseException {
      StringBuffer sbSql = new StringBuffer();
      sbSql.append("(");
      // The three CROSS alternatives are joined by OR inside the outer parenthesis opened above,
      // so the ORs cannot bind to the join conditions appended later.
      if (categoryId.equals(CategoryId.CROSS)) {
         sbSql.append("(mf_no=1 AND mt_no IN (452,455,456))");
         sbSql.append(" OR (mf_no=2 AND mt_no=151)");
         sbSql.append(" OR (mf_no IN (3,9,10))");
      }
      else if (categoryId.equals(CategoryId.ANGULAR)) {
         sbSql.append("mf_no=4");
      }
      else if (categoryId.equals(CategoryId.ENERGETIC)) {
         sbSql.append("mf_no=5");
      }
      else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
         sbSql.append("mf_no=6");
      }
      else if (categoryId.equals(CategoryId.DECAY)) {
         // DECAY and FISSION share mf_no=8 but use disjoint mt_no sets, so a section falls into at
         // most one of them.
         sbSql.append("(mf_no=8 AND mt_no=457)");
      }
      else if (categoryId.equals(CategoryId.FISSION)) {
         sbSql.append("(mf_no=8 AND mt_no IN (454,459))");
      }
      else {
         throw new BaseException(
               new StringBuffer().append("Unexpected CategoryId : ").append(categoryId).toString()
               );
      }
      // This closing parenthesis must come before the joins; otherwise the AND clauses would
      // attach only to the last OR branch.
      sbSql.append(")\n");
      sbSql.append(" AND sections.projec_code = reac_equ.projec_code\n");
      sbSql.append(" AND sections.process_name = reac_equ.process_name\n");
      sbSql.append(" AND sections.parameter_name = reac_equ.parameter_name\n");
      sbSql.append(" AND sections.modifier_name = reac_equ.modifier_name\n");
      sbSql.append(" AND sections.cons_part_code = reac_equ.cons_part_code\n");
      sbSql.append(" AND reac_equ.r_format_id='EB6'");
      return sbSql.toString();
   }

   public CategoryId getCategoryId() {
      return (CategoryId)id;
   }

   protected EvaDataset getDataset() {
      return (EvaDataset)super.parent;
   }

   /**
    * Concatenates the newest file of every DECAY material into one stream and parses it as an ENDF
    * tape, asking only for MF 8 / MT 457. The anonymous receiver turns each decoded item into a
    * DecayMiniMaterialState in decayMatrix.
    */
   private MiniMaterialMatrix getDecayMinimaterialMatrix()
   throws BaseException {
      if ( decayMatrix == null ) {
         FileSequenceInputStream sequenceStream = new FileSequenceInputStream(
               getMaterialFiles(CategoryId.DECAY)
               );
         ENDF_FilterRequest filterRequest = new ENDF_FilterRequest();
         // Restricts the tape filter to the one section the receiver can use.
         filterRequest.addMFMT(8,457);

         // Must exist before parseTape runs, because the receiver writes into this field while
         // parsing.
         this.decayMatrix = new MiniMaterialMatrix();
         FormatFilterOutput receiver = new FormatFilterOutput() {
	    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location) {
               if ((data == null)) {
                  return;
               }
               // Only general decay info for chartable materials produces a state; other data
               // types and non-chartable ids are dropped silently.
               if (data instanceof DecayGeneralInfo && refs.getMaterialId() instanceof ChartableMaterialId) {
                  DecayGeneralInfo decayGeneralInfo = (DecayGeneralInfo)data;
                  ChartableMaterialId chartId = (ChartableMaterialId)refs.getMaterialId();
                  DecayMiniMaterialState minimatState = new DecayMiniMaterialState(
		     chartId,
		     decayGeneralInfo.getParity(),
		     decayGeneralInfo.getSpin(),
		     decayGeneralInfo.getHalfLife(),
		     Double.NaN,
		     Double.NaN,
		     decayGeneralInfo.getDecayModes()
		  );
		  EvaCategory.this.decayMatrix.setMiniMaterialState(minimatState);
               }
            }
	    public ArcDicProvider getDicProvider() {
               return ArcDicResourceProvider.INSTANCE;
            }
	 };
         ENDF_InputStream endfInputStream = new ENDF_InputStream(new BufferedInputStream(sequenceStream));
         // Every context field is filled in before parseTape, which reads input, request, refs,
         // logger and output from this object.
         ENDF_FilterContext ctx = new ENDF_FilterContext();
         ctx.in = endfInputStream;
         ctx.request = filterRequest;
         ctx.currentRefs = new AbsoluteRefs();
         ctx.currentENDFRefs = new ENDF_Refs();
         ctx.logger = new FormatFilterLoggerDebug();
         ctx.output = receiver;
         ENDF_TapeFilter filter = new ENDF_TapeFilter();

         try {
            logger.info("[parse begin]");
            filter.parseTape(ctx);
            logger.info("[parse end]");
         }
         catch (Throwable e) {
            System.err.println(e);
            this.decayMatrix = null;
            throw new BaseException(String.valueOf(e));
         }
      }
      return this.decayMatrix;
   }

   /**
    * Reads no ENDF files. It adds one FissionMiniMaterialState, with a null second argument and
    * type 1, for each chartable id from getMaterialsIds; non-chartable ids are skipped.
    */
   private MiniMaterialMatrix getFissionMinimaterialMatrix()
   throws BaseException {
      if ( fissionMatrix == null ) {
         fissionMatrix = new MiniMaterialMatrix();
         Iterator it = getMaterialsIds().iterator();
         while(it.hasNext()) {
            MaterialId materialId = (MaterialId)it.next();
            if (materialId instanceof ChartableMaterialId) {
               ChartableMaterialId chartMatId = (ChartableMaterialId)materialId;
               int minimaterialType = 1;
               MiniMaterialState minimaterialState = new FissionMiniMaterialState(
                  chartMatId,
                  null,
                  minimaterialType
                  );
               this.fissionMatrix.setMiniMaterialState(minimaterialState);
            }
         }
      }
      return fissionMatrix;
   }

   /**
    * Runs the count query of isMaterialPresent on every call, with no cache, and returns a new
    * EvaMaterial each time. A missing material throws a BaseException whose message is "No
    * <material> in <category>".
    */
   public Material getMaterial(MaterialId materialId)
   throws BaseException {
      EvaMaterialId evaMaterialId = new EvaMaterialId(materialId);
      if ( isMaterialPresent(materialId) ) {
         return new EvaMaterial(this,evaMaterialId);
      }
      else {
         throw new BaseException(
               new StringBuffer().append("No ")
               .append(materialId)
               .append(" in ")
               .append(id)
               .toString()
               );
      }
   }

   /**
    * Finds, for each material_no matching the dataset, datatype and given category, the file row
    * with the largest mat_file_vers_no. It returns that file as a local File. The list order
    * follows HashMap iteration, not material number. No matching rows give an empty list.
    */
   private List getMaterialFiles(CategoryId categoryId)
   throws BaseException {
      List result = new ArrayList();
      StringBuffer sbSql = new StringBuffer();
      sbSql.append("SELECT file_name,mat_file.material_no,mat_file_vers_no \n");
      sbSql.append("FROM eva.mat_file,eva.sections,eva.reac_equ \n");
      sbSql.append("WHERE \n");
      sbSql.append(
            new StringBuffer()
            .append(" ")
            .append(getDataset().getDatatype().buildDatatypeCondition("mat_file"))
            .append("\n")
            .toString()
            );
      sbSql.append(" AND ");
      sbSql.append(
            new StringBuffer()
            .append(getDataset().buildDatasetCondition("mat_file"))
            .append("\n")
            .toString()
            );
      sbSql.append(" AND ");
      sbSql.append(
            new StringBuffer()
            .append(buildCategoryCondition(categoryId))
            .append("\n")
            .toString()
            );
      sbSql.append(" AND sections.material_no = mat_file.material_no\n");
      sbSql.append(" AND sections.library_name = mat_file.library_name\n");
      sbSql.append(" AND sections.lib_ver_no = mat_file.lib_ver_no\n");
      sbSql.append(" AND sections.lib_rel_no = mat_file.lib_rel_no\n");
      // The query yields one row per matching section, so a file can repeat; the maps below
      // collapse the repeats per material.
      sbSql.append(" AND sections.category_code = mat_file.category_code");

      HashMap mapMostRecentFileName = new HashMap();
      PreparedStatement pst = null;
      ResultSet rs = null;
      try {
         pst = super.connection.prepareStatement(sbSql.toString());
         rs = pst.executeQuery();
         HashMap mapMaxFileVersNo = new HashMap();
         while(rs.next()) {
            String file_name = rs.getString("file_name");
            Integer material_no = new Integer(rs.getInt("material_no"));
            Integer mat_file_vers_no = new Integer(rs.getInt("mat_file_vers_no"));
            // Keeps the strictly higher version, so on a tie the first row read wins. Example:
            // rows (m, 1, a), (m, 3, b), (m, 2, c) leave version 3 and file b for m.
            if (mapMaxFileVersNo.containsKey(material_no)) {
               Integer previous = (Integer)mapMaxFileVersNo.get(material_no);
               if (previous.intValue() < mat_file_vers_no.intValue()) {
                  mapMaxFileVersNo.put(material_no,mat_file_vers_no);
                  mapMostRecentFileName.put(material_no,file_name);
               }
            }
            else {
               mapMaxFileVersNo.put(material_no,mat_file_vers_no);
               mapMostRecentFileName.put(material_no,file_name);
            }
         }
         // Closing here and nulling the references lets the finally block close resources only
         // when an exception skipped this point.
         rs.close();
         rs = null;
         pst.close();
         pst = null;
      }
      catch (SQLException e) {
         // An SQLException thrown while closing in the finally block would replace this one.
         throw new EvaBaseException(e);
      }
      finally {
         if (rs != null) {
            try {
               rs.close();
            }
            catch (SQLException e) {
               throw new EvaBaseException(e);
            }
         }
         if (pst != null) {
            try {
               pst.close();
            }
            catch (SQLException e) {
               throw new EvaBaseException(e);
            }
         }
      }
      // The directory string and file name are concatenated with no separator added, then mapped
      // by the connection from the database's path form to a local path.
      String matDirectoryString = getDataset().getMatDirectoryString();
      Iterator it = mapMostRecentFileName.values().iterator();
      while(it.hasNext()) {
         String mostRecentFileName = (String)it.next();
         String evaFileName = new StringBuffer()
         .append(matDirectoryString)
         .append(mostRecentFileName)
         .toString();
         String localFileName = super.connection.convertDatabaseToLocalPath(evaFileName);
         result.add(
               new File(localFileName)
               );
      }
      return result;
   }

   /**
    * Lazily runs a DISTINCT query over the four columns that identify a material. Each row is
    * turned into an EvaMaterialId and its MaterialId is stored, so ids that compare equal are kept
    * once.
    */
   public Set getMaterialsIds()
   throws BaseException {
      if (materialsIdsSet == null ) {
         StringBuffer sbSql = new StringBuffer();
         sbSql.append("SELECT DISTINCT z_no,iso_no,exc_lev_code,compound_no \n");
         sbSql.append("FROM eva.material, eva.reac_equ, eva.sections \n");
         sbSql.append("WHERE \n");
         sbSql.append(
               new StringBuffer()
               .append(getDataset().getDatatype().buildDatatypeCondition("material"))
               .append("\n")
               .toString()
               );
         sbSql.append(" AND ");
         sbSql.append(
               new StringBuffer()
               .append(getDataset().buildDatasetCondition("material"))
               .append("\n")
               .toString()
               );
         sbSql.append(" AND ");
         sbSql.append(
               new StringBuffer()
               .append(buildCategoryCondition(getCategoryId()))
               .append("\n")
               .toString()
               );
         sbSql.append(" AND sections.material_no = material.material_no\n");
         sbSql.append(" AND sections.library_name = material.library_name\n");
         sbSql.append(" AND sections.lib_ver_no = material.lib_ver_no\n");
         sbSql.append(" AND sections.lib_rel_no = material.lib_rel_no\n");
         sbSql.append(" AND sections.category_code = material.category_code");

         // Created before the query so rows can be added while reading; the catch below nulls it
         // again, so a failed query is not cached as an empty or partial set.
         materialsIdsSet = new HashSet();
         PreparedStatement pst = null;
         ResultSet rs = null;
         try {
            pst = super.connection.prepareStatement(sbSql.toString());
            rs = pst.executeQuery();
            while(rs.next()) {
               int z_no = rs.getInt("z_no");
               int iso_no = rs.getInt("iso_no");
               String exc_lev_code = rs.getString("exc_lev_code");
               int compound_no = rs.getInt("compound_no");
               EvaMaterialId evaMaterialId = new EvaMaterialId(
                  z_no,iso_no,exc_lev_code,compound_no
                  );
               materialsIdsSet.add(evaMaterialId.getMaterialId());
            }
            rs.close();
            rs = null;
            pst.close();
            pst = null;
         }
         catch (SQLException e) {
            materialsIdsSet = null;
            throw new EvaBaseException(e);
         }
         finally {
            if (rs != null) {
               try {
                  rs.close();
               }
               catch (SQLException e) {
                  throw new EvaBaseException(e);
               }
            }
            if (pst != null) {
               try {
                  pst.close();
               }
               catch (SQLException e) {
                  throw new EvaBaseException(e);
               }
            }
         }
      }
      return materialsIdsSet;
   }

   /**
    * Picks a builder by category. DECAY parses ENDF data and FISSION uses its own cached matrix.
    * The remaining categories create one state per chartable material id, with the state type
    * chosen by category.
    */
   public MiniMaterialMatrix getMiniMaterialMatrix()
   throws BaseException {
      if (matrix == null) {
         if (getCategoryId().equals(CategoryId.DECAY)) {
            matrix = getDecayMinimaterialMatrix();
         }
         else if (getCategoryId().equals(CategoryId.FISSION)) {
            matrix = getFissionMinimaterialMatrix();
         }
         else {
            matrix = new MiniMaterialMatrix();
            Iterator it = getMaterialsIds().iterator();
            while(it.hasNext()) {
               MaterialId materialId = (MaterialId)it.next();
               if (materialId instanceof ChartableMaterialId) {
                  ChartableMaterialId chartMatId = (ChartableMaterialId)materialId;
                  MiniMaterialState minimaterialState;
                  if (getCategoryId().equals(CategoryId.CROSS)) {
                     // The cross-section state is created with both numeric arguments set to NaN.
                     minimaterialState = new CrossMiniMaterialState(
                        chartMatId,
                        Double.NaN,
                        Double.NaN
                        );
                  }
                  else if (getCategoryId().equals(CategoryId.ANGULAR)) {
                     minimaterialState = new AngularMiniMaterialState(
                        chartMatId
                        );
                  }
                  else if (getCategoryId().equals(CategoryId.ENERGETIC)) {
                     minimaterialState = new EnergeticMiniMaterialState(
                        chartMatId
                        );
                  }
                  else if (getCategoryId().equals(CategoryId.ENERGYANGLE)) {
                     minimaterialState = new EnergyAngleMiniMaterialState(
                        chartMatId
                        );
                  }
                  else {
                     throw new RuntimeException(
                           new StringBuffer()
                           .append("Unexpected category : ")
                           .append(getCategoryId())
                           .toString()
                           );
                  }
                  matrix.setMiniMaterialState(minimaterialState);
               }
            }
         }
      }
      return matrix;
   }

   /**
    * Answers by counting rows that match the datatype, dataset, category and this material's own
    * condition; any count above zero means present. The database is queried on every call.
    */
   public boolean isMaterialPresent(MaterialId materialId)
   throws BaseException {
      EvaMaterialId evaMaterialId = new EvaMaterialId(materialId);

      StringBuffer sbSql = new StringBuffer();
      sbSql.append("SELECT count(*) \n");
      sbSql.append("FROM eva.material, eva.reac_equ, eva.sections \n");
      sbSql.append("WHERE \n");
      sbSql.append(
            new StringBuffer()
            .append(getDataset().getDatatype().buildDatatypeCondition("material"))
            .append("\n")
            .toString()
            );
      sbSql.append(" AND ");
      sbSql.append(
            new StringBuffer()
            .append(getDataset().buildDatasetCondition("material"))
            .append("\n")
            .toString()
            );
      sbSql.append(" AND ");
      sbSql.append(
            new StringBuffer()
            .append(buildCategoryCondition(getCategoryId()))
            .append("\n")
            .toString()
            );
      sbSql.append(" AND ");
      sbSql.append(
            new StringBuffer()
            .append(evaMaterialId.buildCondition())
            .append("\n")
            .toString()
            );
      sbSql.append(" AND sections.material_no = material.material_no\n");
      sbSql.append(" AND sections.library_name = material.library_name\n");
      sbSql.append(" AND sections.lib_ver_no = material.lib_ver_no\n");
      sbSql.append(" AND sections.lib_rel_no = material.lib_rel_no\n");
      sbSql.append(" AND sections.category_code = material.category_code");

      PreparedStatement pst = null;
      ResultSet rs = null;
      try {
         pst = super.connection.prepareStatement(sbSql.toString());
         rs = pst.executeQuery();
         // A count(*) query with no GROUP BY always returns exactly one row, so the result of
         // next() is not checked.
         rs.next();
         int count = rs.getInt(1);
         rs.close();
         rs = null;
         pst.close();
         pst = null;
         return (count > 0);
      }
      catch (SQLException e) {
         throw new EvaBaseException(e);
      }
      finally {
         if (rs != null) {
            try {
               rs.close();
            }
            catch (SQLException e) {
               throw new EvaBaseException(e);
            }
         }
         if (pst != null) {
            try {
               pst.close();
            }
            catch (SQLException e) {
               throw new EvaBaseException(e);
            }
         }
      }
   }
}
