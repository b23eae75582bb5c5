/*
 * Declares the five result columns as two parallel arrays that must stay aligned, index for index,
 * with ENDFSearchResult.getValueAt.
 */
package janus.database.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.search.SearchResults;

/**
 * Rows of ENDFSearchResult: datatype, library, material, MF, MT.
 */
public interface ENDFSearchResults extends SearchResults {

    public static final String[] columnsHeaders = { "Datatype", "Library", "Material", "MF", "MT" };

    public static final Class[] columnsClasses = { DataTypeId.class, DataSetId.class, MaterialId.class, Integer.class, Integer.class };
}
