/*
 * A cursor over the rows of one search: hasNext and next walk the rows, close ends the reading,
 * and the column methods describe the table.
 */
package janus.database.search;

/**
 * The rows of one search, read one after the other, with the description of their columns.
 */
public interface SearchResults {

    boolean hasNext() throws SearchException;

    SearchResult next() throws SearchException;

    void close() throws SearchException;

    int getColumnCount();

    String getColumnName(int columnIndex);

    Class getColumnClass(int columnIndex);
}
