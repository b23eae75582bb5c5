/*
 * Base class for searches of resonances. Subclasses supply the datatypes, libraries and materials
 * present, plus the isotopes of a given material that have resonances, and run the typed search.
 * getLookupValues fills the first three sets of an ENDFSearchLookupValues and leaves MF and MT
 * empty. getIsotopes stays outside the lookup values and is asked per material.
 */
package janus.database.endf;

import janus.database.BaseException;
import janus.database.MaterialId;
import janus.database.search.Search;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Search of resonances by datatype, library, material and energy. Its lookup values are the
 * datatypes, libraries and materials, in an ENDFSearchLookupValues.
 */
public abstract class ResonancesSearch implements Search {

    private AbsoluteRefs refs;

    public ResonancesSearch(AbsoluteRefs refs) {
        this.refs = refs;
    }

    public SearchType getType() {
        return SearchType.RESONANCES;
    }

    public AbsoluteRefs getRefs() {
        return refs;
    }

    public SearchLookupValues getLookupValues() throws BaseException {
        // The MF and MT sets are new empty sets, since a resonances search has no criterion on
        // them.
        return new ENDFSearchLookupValues(getDatatypes(), getLibraries(), getMaterials(), new HashSet(), new HashSet());
    }

    /**
     * The cast selects the ResonancesSearchParameters overload. Any other parameters type fails
     * with a ClassCastException.
     */
    public SearchResults search(SearchParameters parameters) throws SearchException {
        return search((ResonancesSearchParameters) parameters);
    }

    public abstract Set getDatatypes() throws BaseException;

    /** Set of Integer: the mass numbers of the isotopes with resonances */
    public abstract Set getIsotopes(MaterialId materialId) throws BaseException;

    public abstract Set getLibraries() throws BaseException;

    public abstract Set getMaterials() throws BaseException;

    public abstract ResonancesSearchResults search(ResonancesSearchParameters parameters) throws SearchException;
}
