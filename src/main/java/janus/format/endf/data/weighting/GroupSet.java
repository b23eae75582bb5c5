/*
 * A named energy group structure that hands out its groups one at a time through an internal
 * cursor. The cursor next is 0 at construction, reset returns it to 0, and each nextGroup call
 * advances it by one.
 */
package janus.format.endf.data.weighting;

import janus.math.DoubleRange;

import java.io.Serializable;

/**
 * A named group structure given by its ascending boundaries; group i is
 * [boundaries[i], boundaries[i+1]]. Groups are read in order with reset/hasMoreGroups/nextGroup.
 */
public class GroupSet implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private String name;
    private double[] boundaries;
    private int next;

    public GroupSet(String name, double[] boundaries) {
        this.name = name;
        this.boundaries = boundaries;
    }

    public String getName() {
        return name;
    }

    public DoubleRange getDefinitionRange() {
        // Spans from the first boundary to the last, which relies on the ascending order of the
        // boundaries.
        return new DoubleRange(boundaries[0], boundaries[boundaries.length - 1]);
    }

    public void reset() {
        next = 0;
    }

    public boolean hasMoreGroups() {
        // n boundaries make n-1 groups: 4 boundaries give groups 0, 1 and 2, after which this
        // returns false.
        return next < boundaries.length - 1;
    }

    public Group nextGroup() {
        Group result = new Group(new DoubleRange(boundaries[next], boundaries[next + 1]));
        next++;
        return result;
    }
}
