/*
 * Adds to SearchResults the column headers and column classes of an X4C result table, as two
 * parallel arrays of eight entries.
 */
package janus.database.x4c;

import janus.database.MaterialId;
import janus.database.search.SearchResults;

/**
 * Rows of X4C_SearchResult.
 */
public interface X4C_SearchResults extends SearchResults {

    public static final String[] columnsHeaders = { "Work", "Material", "Reaction", "Lab", "Year", "# points",
        "E min (eV)", "E max (eV)" };

    /**
     * Entry i here is the class of what X4C_SearchResult.getValueAt(i) returns, so both arrays and
     * that switch must change together.
     */
    public static final Class[] columnsClasses = { String.class, MaterialId.class, String.class, String.class,
        Integer.class, Integer.class, Double.class, Double.class };
}
