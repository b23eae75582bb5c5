/*
 * One result row: its cell values by column and the object shown when the row is opened.
 */
package janus.database.search;

/**
 * One row of search results.
 */
public interface SearchResult {

    /** What opening this row shows (refs, search parameters...). */
    Object getOpenObject();

    Object getValueAt(int columnIndex);

    boolean isCellEditable(int columnIndex);
}
