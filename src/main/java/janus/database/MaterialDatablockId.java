/*
 * A fixed set of datablock ids that cover a whole material. The private constructor means only the
 * five constants exist, each with a short code, a display name and a sort position. All report the
 * MATERIAL kind and compare among themselves by sort position.
 */
package janus.database;

/**
 * Datablocks that cover a whole material.
 */
public class MaterialDatablockId extends DataBlockId {
    public static final long serialVersionUID = 5350643909130537284L;

    public static final MaterialDatablockId GENERAL_INFORMATION = new MaterialDatablockId("INF", "General information", 0);
    public static final MaterialDatablockId RESONANCES = new MaterialDatablockId("RES", "Resonance parameters", 1);
    public static final MaterialDatablockId FISSION_YIELDS = new MaterialDatablockId("FY", "Fission yields", 2);
    public static final MaterialDatablockId DECAY = new MaterialDatablockId("DCY", "Decay data", 3);
    public static final MaterialDatablockId NUBASE_INFO = new MaterialDatablockId("NUB", "NUBASE information", 4);

    private String code;
    private String name;
    private int sortOrder;

    private MaterialDatablockId(String code, String name, int sortOrder) {
        this.code = code;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    public int getType() {
        return MATERIAL;
    }

    /**
     * Callers must pass another MaterialDatablockId or the cast throws; DataBlockIdComparator
     * ensures this by comparing kinds first. The five sort positions are distinct, so the
     * constants never reach the code tie-break.
     */
    public int compareToDataBlockId(DataBlockId id) {
        MaterialDatablockId other = (MaterialDatablockId) id;
        if (sortOrder != other.sortOrder)
            return (sortOrder < other.sortOrder) ? -1 : 1;
        return code.compareTo(other.code);
    }

    /** The code read by DataBlockId.decode. */
    public String getCode() {
        return code;
    }

    public String toShortString() {
        return code;
    }

    public String toString() {
        return name;
    }
}
