/*
 * Set of RelativesRefs that can tell whether it holds a single refs, return that refs, gather ids
 * per level and print itself in short form.
 */
package janus.db;

import java.util.Set;

/**
 * Set of RelativesRefs, e.g. the groups given on the command line.
 */
public interface RelativesRefsSet extends Set {

    /** True when the set holds exactly one refs. */
    boolean isSimple();

    /** The only refs of a simple set. */
    RelativesRefs getSimpleRefs();

    /** The distinct non-null ids the refs have at a level (0 = connection). */
    JanisIdSet getIds(int level);

    /**
     * One short string covering every refs of the set.
     */
    String toShortString();
}
