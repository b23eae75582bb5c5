package janus.database.search;

import java.io.Serializable;

/**
 * The values a search offers for its criteria (materials, labs, quantities...).
 */
public interface SearchLookupValues extends Serializable {

    /** The values of both, as lookups of a search over several connections. */
    SearchLookupValues unionWith(SearchLookupValues other);
}
