/*
 * Base class for searches of ENDF sections. Subclasses report the datatypes, libraries, materials,
 * MFs and MTs present in their base through the five abstract getters. getLookupValues copies
 * those sets into one ENDFSearchLookupValues. The generic search entry point narrows its
 * parameters and passes them to the typed abstract search.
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

import java.util.Set;

/**
 * Search of ENDF sections by datatype, library, material, MF and MT.
 */
public abstract class ENDFSearch implements Search {

    private AbsoluteRefs refs;

    public ENDFSearch(AbsoluteRefs refs) {
        this.refs = refs;
    }

    public SearchType getType() {
        return SearchType.ENDF;
    }

    public AbsoluteRefs getRefs() {
        return refs;
    }

    public SearchLookupValues getLookupValues() throws BaseException {
        return new ENDFSearchLookupValues(getDatatypes(), getLibraries(), getMaterials(), getMFs(), getMTs());
    }

    /**
     * The cast makes the call pick the ENDFSearchParameters overload, so this does not recurse.
     * Any other parameters type fails here with a ClassCastException.
     */
    public SearchResults search(SearchParameters parameters) throws SearchException {
        return search((ENDFSearchParameters) parameters);
    }

    public abstract Set getDatatypes() throws BaseException;

    public abstract Set getLibraries() throws BaseException;

    public abstract Set getMaterials() throws BaseException;

    public abstract Set getMFs() throws BaseException;

    public abstract Set getMTs() throws BaseException;

    public abstract ENDFSearchResults search(ENDFSearchParameters parameters) throws SearchException;
}
