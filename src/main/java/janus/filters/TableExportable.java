package janus.filters;

/**
 * Interface that has to be implemented by exportable table.
 */
public interface TableExportable extends Exportable {
  /**
   * Return a 2D array of String that hold informations for each cell of the table.
   */
  public String[][] getExportTableCells();
  
  /**
   * Return a 2D array of String that hold informations for each cell of the headers.
   */
  public String[][] getExportTableHeaders();
}
