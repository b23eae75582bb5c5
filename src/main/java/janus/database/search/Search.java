/*
 * One kind of search over one base: it offers the values for its criteria and turns parameters
 * into a stream of rows.
 */
package janus.database.search;

import janus.database.BaseException;
import janus.db.AbsoluteRefs;

/**
 * A search of one kind over a base.
 */
public interface Search {

    SearchType getType();

    /** Refs of the base searched. */
    AbsoluteRefs getRefs();

    SearchLookupValues getLookupValues() throws BaseException;

    SearchResults search(SearchParameters parameters) throws SearchException;
}
