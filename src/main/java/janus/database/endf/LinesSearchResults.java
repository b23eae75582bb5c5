/*
 * Declares the eight columns of a decay-line result as parallel header and class arrays, aligned
 * with LinesSearchResult.getValueAt. Values are shown as given, so energies must be in eV and half
 * lives in seconds to match the headers.
 */
package janus.database.endf;

import janus.database.DataSetId;
import janus.database.MaterialId;
import janus.database.search.SearchResults;

/**
 * Rows of LinesSearchResult.
 */
public interface LinesSearchResults extends SearchResults {

    public static final String[] columnsHeaders = { "Library", "Material", "Half life (s)", "Radiation",
        "Energy (eV)", "dE (eV)", "Intensity", "dI" };

    public static final Class[] columnsClasses = { DataSetId.class, MaterialId.class, Double.class, String.class,
        Double.class, Double.class, Double.class, Double.class };
}
