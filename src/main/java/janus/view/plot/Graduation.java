/*
 * Holds an axis's tic marks as parallel lists: levels[i] is a sorted set of Values for detail
 * level i, and interleaves[i] is the Integer it was built with. Levels run from coarse to fine.
 * Lookups index straight into these lists, so asking for a level outside
 * 0..getDetailLevelsCount()−1 throws IndexOutOfBoundsException. The one-value constructor builds a
 * single-level graduation with interleave 1.
 */
package janus.view.plot;

import janus.math.units.DoubleValue;
import janus.math.units.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Tic values of an axis, by detail level from coarse to fine, as built by GraduationFactory.
 * Each level is a SortedSet of Values, with the interleave (step or divider) it was built with.
 */
public class Graduation {

    /** SortedSet of Value per level */
    private List levels;

    /** Integer per level */
    private List interleaves;

    /** No level. */
    public Graduation() {
        this(new ArrayList(), new ArrayList());
    }

    /** One level holding one value. */
    public Graduation(DoubleValue value) {
        this();
        SortedSet level = new TreeSet();
        level.add(value);
        levels.add(level);
        // An interleave of 1 marks a level with no spacing to report.
        interleaves.add(new Integer(1));
    }

    /**
     * @param levels SortedSet of Values per level, coarse first
     * @param interleaves Integer per level
     */
    public Graduation(List levels, List interleaves) {
        // Both lists are kept, not copied, so the caller must not change them afterwards. Levels
        // must hold mutually comparable Values, since they are sorted sets.
        this.levels = levels;
        this.interleaves = interleaves;
    }

    public int getDetailLevelsCount() {
        return levels.size();
    }

    public int getValuesCount(int level) {
        return getDetailLevelValues(level).size();
    }

    public SortedSet getDetailLevelValues(int level) {
        // The live set is returned, so changes to it alter this graduation.
        return (SortedSet) levels.get(level);
    }

    public Value[] getDetailLevelValuesArray(int level) {
        SortedSet set = getDetailLevelValues(level);
        // The array follows the set's sorted order, smallest value first.
        return (Value[]) set.toArray(new Value[set.size()]);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < levels.size(); i++) {
            sb.append("level ").append(i);
            // The guard tolerates an interleaves list shorter than levels, where the level is
            // printed without its interleave.
            if (i < interleaves.size())
                sb.append(" (").append(interleaves.get(i)).append(")");
            sb.append(" :");
            for (Iterator it = getDetailLevelValues(i).iterator(); it.hasNext();)
                sb.append(" ").append(it.next());
            sb.append("\n");
        }
        return sb.toString();
    }
}
