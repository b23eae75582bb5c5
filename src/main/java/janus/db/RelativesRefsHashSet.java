/*
 * Hash set of RelativesRefs, such as the groups of a command line. It tells whether it holds
 * exactly one refs, collects the distinct ids at one level across all its refs, and prints them
 * back as short strings.
 */
package janus.db;

import java.util.HashSet;
import java.util.Iterator;

public class RelativesRefsHashSet extends HashSet implements RelativesRefsSet {

    public static final long serialVersionUID = 5350643909130537284L;

    public RelativesRefsHashSet() {
        super();
    }

    public boolean isSimple() {
        return size() == 1;
    }

    public RelativesRefs getSimpleRefs() {
        if (!isSimple())
            throw new IllegalStateException("Not a single refs : " + size() + " refs");
        // With the size checked to be one, the iterator's first item is the only refs.
        return (RelativesRefs) iterator().next();
    }

    public JanisIdSet getIds(int level) {
        // Each id is kept once by the ids' equality, so two refs naming the same connection give a
        // level-0 set of size 1.
        JanisIdSet result = new JanisIdHashSet();
        for (Iterator it = iterator(); it.hasNext();) {
            RelativesRefs refs = (RelativesRefs) it.next();
            // Levels past the data ids the refs holds count as unset.
            if (level >= 6 && level - 6 >= refs.getDataIds().length)
                continue;
            // Example: a refs with one data id is asked for level 6. Level 7 gives 7 - 6 = 1,
            // which is not below 1, so that refs is skipped before getId is called.
            JanisId id = refs.getId(level);
            if (id != null)
                result.add(id);
        }
        return result;
    }

    /** The groups' short strings, each closed by "!" as on the command line. */
    public String toShortString() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = iterator(); it.hasNext();) {
            RelativesRefs refs = (RelativesRefs) it.next();
            // Groups are separated by one space and each is followed by " !". Two refs with short
            // strings x and y give "x ! y !"; an empty set gives "".
            if (sb.length() > 0)
                sb.append(" ");
            sb.append(refs.toShortString());
            sb.append(" !");
        }
        return sb.toString();
    }
}
