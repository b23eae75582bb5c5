/*
 * Declares the five resonance result columns as parallel header and class arrays, aligned with
 * ResonancesSearchResult.getValueAt.
 */
package janus.database.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.search.SearchResults;

/**
 * Rows of ResonancesSearchResult.
 */
public interface ResonancesSearchResults extends SearchResults {

    public static final String[] columnsHeaders = { "Datatype", "Library", "Material", "Isotope", "Energy (eV)" };

    public static final Class[] columnsClasses = { DataTypeId.class, DataSetId.class, MaterialId.class,
        IsotopeMaterialId.class, Double.class };
}
