/*
 * Presents an open JDBC result set from an X4C search as a sequence of search results. Each call
 * to next turns the current row's eleven positional columns into an X4CWorkId wrapped in an
 * X4C_SearchResult. It then advances the cursor and stores in hasNext whether another row exists.
 * The column metadata comes from the columnsClasses and columnsHeaders arrays inherited from
 * LocalSearchResults.
 */
package janus.database.local.x4c;

import janus.database.MaterialId;
import janus.database.local.LocalSearchResults;
import janus.database.search.SearchException;
import janus.database.search.SearchResult;
import janus.database.x4c.X4CWorkId;
import janus.database.x4c.X4C_SearchResult;
import janus.database.x4c.X4C_SearchResults;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.data.X4C_ReactionString;
import janus.math.DoubleRange;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A LocalSearchResults implementation for a X4C query class.
 * 
 */

public class X4CLocalSearchResults extends LocalSearchResults implements
    X4C_SearchResults {

  /**
   * Construct the results for a given search.
   * 
   * @param resultSet
   *          the result set resulting of the search
   * @exception SearchException
   *              if a problem occurred
   */
  public X4CLocalSearchResults(ResultSet resultSet) throws SearchException {
    // The result set is handed to LocalSearchResults, and next later reads it through the
    // inherited resultSet field.
    super(resultSet);
  }

  /**
   * @see SearchResults#getColumnClass(int)
   */
  public Class getColumnClass(int columnIndex) {
    return columnsClasses[columnIndex];
  }

  /**
   * @see SearchResults#getColumnCount()
   */
  public int getColumnCount() {
    return columnsClasses.length;
  }

  /**
   * @see SearchResults#getColumnName(int)
   */
  public String getColumnName(int columnIndex) {
    return columnsHeaders[columnIndex];
  }

  /**
   * @see SearchResults#next()
   */
  public SearchResult next() throws SearchException {
    try {
      // Works ID
      String work = resultSet.getString(1);
      int subwork = resultSet.getInt(2);
      String rpStr = resultSet.getString(3);
      // Only the first character of the reaction pointer column is kept.
      char reactionPointer = rpStr.charAt(0);
      String reactionStr = resultSet.getString(4);
      String labCode = resultSet.getString(5);
      int year = resultSet.getInt(6);
      int nbPoints = resultSet.getInt(7);
      double eMin = resultSet.getDouble(8);
      double eMax = resultSet.getDouble(9);
      // Columns 8 and 9 give the lower and upper bounds of the energy range.
      DoubleRange eRange = new DoubleRange(eMin, eMax);
      int z = resultSet.getInt(10);
      String aStr = resultSet.getString(11);
      // z_no and the a_no string are decoded into a MaterialId in the same way as in
      // X4CLocalSearch.getMaterials.
      MaterialId materialId = X4C_DatabaseIdConverter.ZAtoMaterialId(z, aStr);
      X4C_ReactionString reaction = new X4C_ReactionString(reactionStr);
      X4CWorkId workId = new X4CWorkId(work, subwork, reactionPointer, reaction,
          labCode, year, nbPoints, eRange, materialId);
      X4C_SearchResult result = new X4C_SearchResult(workId);
      // The row that is read is the one the cursor is on when next is called, and advancing
      // afterwards sets hasNext to false once the last row has been returned.
      hasNext = resultSet.next(); // Moves to the next row, if any
      return result;
    } catch (SQLException e) {
      throw new SearchException(e);
    }
  }
}
