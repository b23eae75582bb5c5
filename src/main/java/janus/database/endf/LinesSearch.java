/*
 * Base class for searches of decay lines. Subclasses supply the libraries and materials present,
 * tell whether the base holds any line, and run the typed search. getLookupValues fills only the
 * library and material sets of an ENDFSearchLookupValues, so the ENDF panel type can serve this
 * search too.
 */
package janus.database.endf;

import janus.database.BaseException;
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
 * Search of decay lines (gamma, alpha...) by library, material, energy, intensity and half life.
 * Its lookup values are the libraries and materials, in an ENDFSearchLookupValues.
 */
public abstract class LinesSearch implements Search {

    private AbsoluteRefs refs;

    public LinesSearch(AbsoluteRefs refs) {
        this.refs = refs;
    }

    public SearchType getType() {
        return SearchType.DECAYLINES;
    }

    public AbsoluteRefs getRefs() {
        return refs;
    }

    public SearchLookupValues getLookupValues() throws BaseException {
        // The datatype, MF and MT sets are new empty sets, because a lines search offers no
        // criterion on them.
        return new ENDFSearchLookupValues(new HashSet(), getLibraries(), getMaterials(), new HashSet(), new HashSet());
    }

    /**
     * The cast selects the LinesSearchParameters overload. Any other parameters type fails with a
     * ClassCastException.
     */
    public SearchResults search(SearchParameters parameters) throws SearchException {
        return search((LinesSearchParameters) parameters);
    }

    public abstract Set getLibraries() throws BaseException;

    public abstract Set getMaterials() throws BaseException;

    /** true when the base holds no decay line */
    public abstract boolean isEmpty() throws BaseException;

    public abstract LinesSearchResults search(LinesSearchParameters parameters) throws SearchException;
}
