/*
 * The common form of a search criterion: serializable, testable for emptiness and printable as a
 * condition on a variable.
 */
package janus.database.search;

import java.io.Serializable;

/**
 * One criterion of a search. An empty criterion sets no condition.
 */
public interface SearchCriteria extends Serializable {

    boolean isEmpty();

    /**
     * The criterion as a condition on the named variable ("E <= 2.0"). Criteria without such a
     * form give their plain text.
     */
    default String toString(String variable) {
        return toString();
    }
}
