/*
 * Turns each row of a reaction search result set into an EXFOR_SearchResult: it reads twenty
 * columns by position, advances the cursor and records whether another row follows. For each row
 * it runs two more prepared queries on the shared connection, one for the author list and one for
 * the title of the accession number. Both strings are kept in per-instance caches keyed by
 * accession, so later rows of the same entry reuse them. Codes read from the row are resolved
 * through the dictionary provider, and a conversion or dictionary lookup that fails is logged and
 * leaves that part null instead of stopping the row.
 */
package janus.database.local.exfor;

import janus.data.dictionaries.institutes.InstituteCode;
import janus.data.dictionaries.quantities.DicNewQuantityCodes;
import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.data.dictionaries.quantities.WebQuantityCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.database.MaterialId;
import janus.database.exfor.EXFOR_SearchResult;
import janus.database.exfor.EXFOR_SearchResults;
import janus.database.local.LocalConnection;
import janus.database.local.LocalSearchResults;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_DataId;
import janus.format.exfor.data.EXFOR_DataIdEx;
import janus.format.exfor.data.codes.EXFOR_Author;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;
import janus.format.exfor.data.reference.EXFOR_Reference;
import janus.format.exfor.data.reference.EXFOR_ReferenceParser;
import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Value;
import janus.tools.SoftHashMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class EXFORLocalSearchResults extends LocalSearchResults implements EXFOR_SearchResults {
  private static final Logger logger = Logger
      .getLogger(EXFORLocalSearchResults.class);

  private LocalConnection connection;
  private EXFORDicProvider dicProvider;

  /**
   * Maps an accession number to the title string built by getTitle; it is shared by every row this
   * object returns, so an entry spanning several subentries is queried once.
   */
  private SoftHashMap titleCache = new SoftHashMap();
  /**
   * Maps an accession number to the comma-separated author list built by getAuthors, reused across
   * rows in the same way as titleCache.
   */
  private SoftHashMap authorsCache = new SoftHashMap();

  public EXFORLocalSearchResults(ResultSet resultSet,
      EXFORDicProvider dicProvider, LocalConnection connection)
      throws SearchException {
    // The superclass receives the result set; next() reads from the inherited resultSet field and
    // updates the inherited hasNext flag.
    super(resultSet);
    this.dicProvider = dicProvider;
    this.connection = connection;
  }

  /**
   * @see EXFOR_SearchResults#getColumnClass(int)
   */
  public Class getColumnClass(int columnIndex) {
    // Both column methods index the inherited columnsClasses and columnsHeaders arrays directly,
    // so an index outside 0 to getColumnCount()-1 throws ArrayIndexOutOfBoundsException.
    return columnsClasses[columnIndex];
  }

  /**
   * @see EXFOR_SearchResults#getColumnCount()
   */
  public int getColumnCount() {
    return columnsClasses.length;
  }

  /**
   * @see EXFOR_SearchResults#getColumnName(int)
   */
  public String getColumnName(int columnIndex) {
    return columnsHeaders[columnIndex];
  }

  /**
   * @see EXFOR_SearchResults#next()
   */
  public SearchResult next() throws SearchException {
    // Reads the row the cursor is on now, so the cursor must already sit on a row; all twenty
    // columns are read before the cursor moves.
    try {

      // Column positions: 1 accession, 2 subaccession, 3 pointer, 4 to 12 the nine SF fields, 13
      // quantity, 14 general modifiers, 15 point count, 16 and 17 energy bounds, 18 institute, 19
      // reference type, 20 reference; changing the select list means changing this order.
      int i = 1;
      // EXFOR_REACTIONS
      String accessionNumber = resultSet.getString(i++);
      int subaccessionNumber = resultSet.getInt(i++);
      String pointerStr = resultSet.getString(i++);
      Character pointer = null;
      if (pointerStr != null)
        pointer = new Character(pointerStr.charAt(0));
      // sf[0] feeds the target material and sf[3] the product material below, and the whole array
      // is also passed to the reaction.
      String[] sf = new String[9];
      for (int sfi = 0; sfi < sf.length; sfi++)
        sf[sfi] = resultSet.getString(i++);
      String quantityWithoutGlModifiers = resultSet.getString(i++);
      String generalModifiers = resultSet.getString(i++);
      int nbPoints = resultSet.getInt(i++);
      double eMin = resultSet.getDouble(i++);
      Value energyMin = null;
      // wasNull must be checked right after getDouble, which returns 0 for SQL NULL; a NULL bound
      // stays a null Value rather than becoming 0 eV.
      if (!resultSet.wasNull())
        energyMin = new DoubleValue(eMin, NuclearUnit.ELECTRONVOLT);
      double eMax = resultSet.getDouble(i++);
      Value energyMax = null;
      if (!resultSet.wasNull())
        energyMax = new DoubleValue(eMax, NuclearUnit.ELECTRONVOLT);

      String institute = resultSet.getString(i++);
      // EXFOR_REFERENCES
      String referenceType = resultSet.getString(i++);
      String exforReference = resultSet.getString(i++);

      // On avance !
      hasNext = resultSet.next();

      // The cursor has already moved, so only the local copies of the row are used from here;
      // these two lookups run their own statements on the connection and can throw
      // SearchException.
      String authors = getAuthors(accessionNumber);
      String title = getTitle(accessionNumber);

      // On gere les differentes erreurs et exceptions pour completer la
      // SearchQuery

      MaterialId targetMaterialId = null;
      try {
        // A failing conversion is only logged; targetMaterialId stays null and is still passed to
        // the reaction constructor.
        targetMaterialId = EXFOR_DatabaseIdConverter.SF1toMaterialId(
            dicProvider, sf[0]);
      } catch (EXFOR_Exception e) {
        logger.warn(e);
      }

      MaterialId productMaterialId = null;
      try {
        // SF4 may be NULL in the row, and then no product material is looked up.
        if (sf[3] != null)
          productMaterialId = EXFOR_DatabaseIdConverter.SF4toMaterialId(
              dicProvider, sf[3]);
      } catch (EXFOR_Exception e) {
        logger.warn(e);
      }

      WebQuantityCode webQuantityCode = null;
      try {
        webQuantityCode = EXFOR_DatabaseIdConverter.quantityToWebQuantity(
            dicProvider, quantityWithoutGlModifiers);
      } catch (EXFOR_Exception e) {
        logger.warn(e);
      }

      NewQuantityCode quantityWithoutGlModifiersCode = null;
      DicNewQuantityCodes dicNewQuantityCodes = dicProvider
          .getNewQuantityCodes();
      // Unknown quantity codes, like unknown institutes and reference types below, are logged and
      // left null rather than rejected.
      if (dicNewQuantityCodes.containsKey(quantityWithoutGlModifiers))
        quantityWithoutGlModifiersCode = dicProvider.getNewQuantityCodes()
            .getNewQuantityCode(quantityWithoutGlModifiers);
      else
        logger.warn(new StringBuffer().append("Unexpected Quantity [")
            .append(quantityWithoutGlModifiers).append("]").toString());

      InstituteCode instituteCode = null;
      if (dicProvider.getInstituteCodes().containsKey(institute))
        instituteCode = dicProvider.getInstituteCodes().getInstituteCode(
            institute);
      else
        logger.warn(new StringBuffer().append("Unexpected Institute [").append(
            institute).append("]").toString());

      ReferenceType referenceTypeCode = null;
      if (dicProvider.getReferenceTypes().containsKey(referenceType))
        referenceTypeCode = dicProvider.getReferenceTypes().getReferenceType(
            referenceType);
      else
        logger.warn(new StringBuffer()
            .append("Unexpected ReferenceType [").append(referenceType).append(
                "]").toString());

      // The parser gets the reference type and the reference joined by a comma, so type T and
      // reference R give T,R.
      String referenceString = new StringBuffer().append(referenceType).append(
          ',').append(exforReference).toString();
      EXFOR_Reference simpleReference = null;
      try {
        simpleReference = EXFOR_ReferenceParser.parseSimple(dicProvider,
            referenceString);
      } catch (EXFOR_Exception e) {
        logger.warn(e);
      }

      EXFOR_ReactionImpl reaction = null;
      try {
        // If the constructor fails, reaction stays null and is passed as null to
        // reactionToDatablockRefs below.
        reaction = new EXFOR_ReactionImpl(targetMaterialId, productMaterialId,
            sf, quantityWithoutGlModifiersCode, quantityWithoutGlModifiers,
            generalModifiers);
      } catch (EXFOR_Exception e) {
        logger.warn(e);
      }

      // Conversion de janus.db.AbsoluteRefs vers
      // janus.db.RelativesRefs
      RelativesRefs refs = null;
      try {
        AbsoluteRefs absRefs = EXFOR_DatabaseIdConverter
            .reactionToDatablockRefs(dicProvider, reaction);
        // A conversion failure is logged as an error and leaves refs null, which skips the
        // extended data id and gives the search result null refs.
        refs = new RelativesRefs(absRefs);
      } catch (EXFOR_Exception e) {
        logger.error(e);
      }
      // The plain id goes into the returned result; the extended id, with point count, year and
      // first author, only goes into slot 0 of refs.
      EXFOR_DataId dataId = new EXFOR_DataId(accessionNumber,
          subaccessionNumber, pointer);
      if (refs != null) {
        // On rajoute les infos dataId, refs ,DATA
        // A reference that failed to parse leaves the year out.
        EXFOR_DataId dataIdEx = new EXFOR_DataIdEx(accessionNumber,
            subaccessionNumber, pointer, nbPoints, simpleReference == null ? null : new Integer(simpleReference
                .getReferenceDate().getYear()), getFirstAuthor(authors));
        // Overwrites the data id at index 0 of the relative references.
        refs.setDataId(0, dataIdEx);
      }

      return new EXFOR_SearchResult(dataId, refs, reaction, webQuantityCode,
          quantityWithoutGlModifiersCode, nbPoints, energyMin, energyMax,
          authors, title, instituteCode, referenceTypeCode, simpleReference);
    } catch (SQLException e) {
      // Any SQL failure while reading the row is wrapped, so callers only see SearchException.
      throw new SearchException(e);
    }
  }

  /**
   * Builds the title from the free-text lines of the accession whose KW_KEY is 1, joined by single
   * spaces in FREETEXT_INDEX order, so lines A and B give A B; an accession with no such lines
   * yields and caches the empty string.
   */
  protected String getTitle(String acc) throws SearchException {
    if (titleCache.containsKey(acc))
      return (String) titleCache.get(acc);
    StringBuffer sbTitle = new StringBuffer();
    PreparedStatement pst = null;
    ResultSet rs = null;
    try {
      final String query =
          "SELECT FREETEXT, FREETEXT_INDEX"
              + " FROM EXFOR_FREETEXTS INNER JOIN EXFOR_PTRS ON EXFOR_PTRS.PTR_KEY = EXFOR_FREETEXTS.PTR_KEY"
              + " WHERE EXFOR_FREETEXTS.KW_KEY = 1 AND EXFOR_PTRS.ACC = ?"
              + " ORDER BY FREETEXT_INDEX";
      pst = connection.prepareStatement(query);
      pst.setString(1, acc);
      rs = pst.executeQuery();
      boolean firstLine = true;
      while (rs.next()) {
        String title = rs.getString(1);
        if (!firstLine)
          sbTitle.append(' ');
        sbTitle.append(title);
        firstLine = false;
      }
      // Closing here and nulling the references keeps the finally block from closing them a second
      // time; the finally block only closes what an exception left open.
      rs.close();
      rs = null;
      pst.close();
      pst = null;
    } catch (SQLException e) {
      throw new SearchException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          throw new SearchException(e);
        }
      }
      if (pst != null) {
        try {
          pst.close();
        } catch (SQLException e) {
          throw new SearchException(e);
        }
      }
    }
    String title = sbTitle.toString();
    titleCache.put(acc, title);
    return title;
  }

  /**
   * Shortens an author list to its first name plus a plus sign when a comma follows at least one
   * character, so Ab, Cd gives Ab+; a list without such a comma, including the empty list, is
   * returned as is.
   */
  private String getFirstAuthor(String authors) {
    if (authors.indexOf(',') > 0)
      return new StringBuffer().append(
          authors.substring(0, authors.indexOf(','))).append("+").toString();
    return authors;
  }

  /**
   * Loads the authors of an accession in AUTHOR_INDEX order, passes each through
   * EXFOR_Author.initCap and joins them with comma and space; the result, which is empty when
   * there are no author rows, is cached per accession.
   */
  protected String getAuthors(String acc) throws SearchException {
    if (authorsCache.containsKey(acc))
      return (String) authorsCache.get(acc);
    StringBuffer sbAuthors = new StringBuffer();
    PreparedStatement pst = null;
    ResultSet rs = null;
    try {
      final String query =
          "SELECT AUTHOR, AUTHOR_INDEX"
              + " FROM EXFOR_AUTHORS INNER JOIN EXFOR_PTRS ON EXFOR_PTRS.PTR_KEY = EXFOR_AUTHORS.PTR_KEY"
              + " WHERE EXFOR_PTRS.ACC = ?" + " ORDER BY AUTHOR_INDEX";
      pst = connection.prepareStatement(query);
      pst.setString(1, acc);
      rs = pst.executeQuery();
      boolean firstAuthor = true;
      while (rs.next()) {
        String author = EXFOR_Author.initCap(rs.getString(1));
        if (!firstAuthor)
          sbAuthors.append(", ");
        sbAuthors.append(author);
        firstAuthor = false;
      }
      rs.close();
      rs = null;
      pst.close();
      pst = null;
    } catch (SQLException e) {
      throw new SearchException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          throw new SearchException(e);
        }
      }
      if (pst != null) {
        try {
          pst.close();
        } catch (SQLException e) {
          throw new SearchException(e);
        }
      }
    }
    String authors = sbAuthors.toString();
    authorsCache.put(acc, authors);
    return authors;
  }

}
