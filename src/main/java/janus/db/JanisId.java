package janus.db;

import java.io.Serializable;

/**
 * Id of one level of the browse tree (connection, datatype, dataset, category, material,
 * datablock, data). Ids are ordered, so sets of ids can be sorted.
 */
public interface JanisId extends Comparable, Serializable {

    /** Writes this id into its own level of refs (for a data id: appends it). */
    void completeRefs(AbsoluteRefs refs);

    /** Short label, used in refs' short strings. */
    String toShortString();
}
