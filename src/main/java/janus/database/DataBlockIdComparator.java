/*
 * Orders datablock ids of mixed kinds: the integer from getType decides first, lower first.
 */
package janus.database;

/**
 * Order of datablock ids of any kind: by kind (material blocks first, then ENDF, X4C, EXFOR,
 * GENDF), then by the kind's own order.
 */
public class DataBlockIdComparator {

    private DataBlockIdComparator() {
    }

    public static int compare(DataBlockId id1, DataBlockId id2) {
        int type1 = id1.getType();
        int type2 = id2.getType();
        // Only ids of the same kind reach compareToDataBlockId, whose implementations may then
        // cast the other id to their own class.
        if (type1 != type2)
            return (type1 < type2) ? -1 : 1;
        return id1.compareToDataBlockId(id2);
    }
}
