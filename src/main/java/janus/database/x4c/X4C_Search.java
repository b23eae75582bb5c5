/*
 * Base for searches over X4C works. A subclass supplies the lab, material and SFi value sets and
 * the typed search, and this class adapts them to the generic Search interface. getLookupValues
 * gathers the three sets into one X4C_SearchLookupValues. The untyped search narrows its
 * parameters to X4C_SearchParameters before handing them on.
 */
package janus.database.x4c;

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
 * Search of X4C works by work, lab, year, reaction subfields, material, points and energy.
 */
public abstract class X4C_Search implements Search {

    private AbsoluteRefs refs;

    public X4C_Search(AbsoluteRefs refs) {
        this.refs = refs;
    }

    public SearchType getType() {
        return SearchType.X4C;
    }

    public AbsoluteRefs getRefs() {
        return refs;
    }

    public SearchLookupValues getLookupValues() throws BaseException {
        // The three abstract lookups run in this order: labs, then materials, then SFi. A
        // BaseException from any of them stops the rest and propagates to the caller.
        return new X4C_SearchLookupValues(getLabPossibilities(), getMaterials(), getSFiPossibilities());
    }

    public SearchResults search(SearchParameters parameters) throws SearchException {
        // The cast is what makes this call pick the abstract X4C overload; without it the call
        // would resolve to this same method and recurse. Parameters of another search type fail
        // here with a ClassCastException.
        return search((X4C_SearchParameters) parameters);
    }

    public abstract Set getLabPossibilities() throws BaseException;

    public abstract Set getMaterials() throws BaseException;

    /** index i (2 to 9) holds the Set of the values of SFi */
    public abstract Set[] getSFiPossibilities() throws BaseException;

    public abstract X4C_SearchResults search(X4C_SearchParameters parameters) throws SearchException;
}
