/*
 * HashSet of ids that also carries the JanisIdSet type; duplicates collapse by the ids' own
 * equality.
 */
package janus.db;

import java.util.Collection;
import java.util.HashSet;

public class JanisIdHashSet extends HashSet implements JanisIdSet {

    public static final long serialVersionUID = 5350643909130537284L;

    public JanisIdHashSet() {
        super();
    }

    /**
     * Fills the new set from the elements of the given collection.
     */
    public JanisIdHashSet(Collection ids) {
        super(ids);
    }
}
