/*
 * A serializable set of criteria, tagged with the kind of search.
 */
package janus.database.search;

import java.io.Serializable;

/**
 * The criteria of one search.
 */
public interface SearchParameters extends Serializable {

    SearchType getSearchType();

    boolean isEmpty();
}
