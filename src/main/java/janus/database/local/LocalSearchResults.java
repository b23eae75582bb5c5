/*
 * Base for search results backed by a JDBC result set, using a one-row look-ahead. The constructor
 * advances to the first row and records whether one exists, so hasNext answers without touching
 * the database. Subclasses read the cursor and the flag through protected fields.
 */
package janus.database.local;

import janus.database.search.SearchException;
import janus.database.search.SearchResults;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class LocalSearchResults implements SearchResults
{
    protected ResultSet resultSet;
    protected boolean hasNext;
    
    public LocalSearchResults(final ResultSet resultSet) throws SearchException
    {
        this.resultSet = resultSet;
        try
        {
            hasNext = this.resultSet.next();
        }
        catch (final SQLException e)
        {
            throw new SearchException(e);
        }
    }

    public void close() throws SearchException
    {
        try
        {
            if (resultSet != null)
            {
                resultSet.close();
                // Clearing the field makes a second close a no-op.
                resultSet = null;
            }
        }
        catch (final SQLException e)
        {
            throw new SearchException(e);
        }
    }

    public boolean hasNext() throws SearchException
    {
        return hasNext;
    }

}
