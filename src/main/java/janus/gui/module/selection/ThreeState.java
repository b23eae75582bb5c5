/*
 * Constants for three selection levels and for a bit mask of viewer kinds, plus the rule that
 * derives a parent's level from how many of its children are selected.
 */
package janus.gui.module.selection;

/**
 * State of a node of a selection tree: not selected, partly (some children), or fully selected.
 * The producer bits say which viewers a selection is shown in.
 */
public class ThreeState {

    public static final int NOT_SELECTED = 0;

    public static final int PARTLY_SELECTED = 1;

    public static final int SELECTED = 2;

    public static final int PLOT_PRODUCER_BIT = 1;

    public static final int TABLE_PRODUCER_BIT = 2;

    public static final int INFO_PRODUCER_BIT = 4;

    public static final int TABLE_SIMPLE_PRODUCER_BIT = 8;

    public static final int ALL_PRODUCERS_BITS = PLOT_PRODUCER_BIT | TABLE_PRODUCER_BIT
        | INFO_PRODUCER_BIT | TABLE_SIMPLE_PRODUCER_BIT;

    private ThreeState() {
    }

    /** The state of a parent from the count of its selected children. */
    public static int fromCounts(int selected, int total) {
        // Zero or a negative count gives NOT_SELECTED; otherwise 2 of 5 gives PARTLY_SELECTED, and
        // 5 of 5 or more gives SELECTED.
        if (selected <= 0) {
            return NOT_SELECTED;
        }
        return selected >= total ? SELECTED : PARTLY_SELECTED;
    }
}
