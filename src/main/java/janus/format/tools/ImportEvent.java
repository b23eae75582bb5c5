/*
 * Carries one import notification from the engine to its listeners. It holds an int type plus the
 * payload that type uses: a string, a material, a long count, or a result with its base. Each
 * constructor sets one payload and leaves the others at null or zero, so a reader must use the
 * getter that matches the type.
 */
package janus.format.tools;

import janus.database.BaseId;
import janus.database.MaterialId;

import java.util.EventObject;

/**
 * An event of an import. Types: 1 new phase, 2 clear, 3 begin file, 4 end file, 5 new material,
 * 6 new material with ZA unknown, 7 end material, 8 new part, 9 new subpart, 20 total bytes,
 * 21 position, 22 progression end, 30 warning, 31 error, 32 message, 40 end of import (result
 * 1 ok, 2 base error, 3 stopped).
 */
public class ImportEvent extends EventObject {

    /**
     * A fixed serial version, so that serialized events keep the same identity when this class is
     * rebuilt.
     */
    public static final long serialVersionUID = 5350643909130537284L;

    public static final int PHASE = 1;
    public static final int CLEAR = 2;
    public static final int BEGIN_FILE = 3;
    public static final int END_FILE = 4;
    public static final int MATERIAL = 5;
    public static final int MATERIAL_ZA_UNKNOWN = 6;
    public static final int END_MATERIAL = 7;
    public static final int PART = 8;
    public static final int SUBPART = 9;
    public static final int PROGRESSION_TOTAL = 20;
    public static final int PROGRESSION_POSITION = 21;
    public static final int PROGRESSION_END = 22;
    public static final int WARNING = 30;
    public static final int ERROR = 31;
    public static final int MESSAGE = 32;
    public static final int IMPORT_END = 40;

    private int type;

    private String string = null;

    private MaterialId materialId = null;

    /**
     * Zero unless the event is built with the long constructor, e.g. the byte total of
     * PROGRESSION_TOTAL or the position of PROGRESSION_POSITION.
     */
    private long longValue = 0;

    private int result = 0;

    private BaseId baseId = null;

    public ImportEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public ImportEvent(Object source, int type, String string) {
        this(source, type);
        this.string = string;
    }

    public ImportEvent(Object source, int type, MaterialId materialId) {
        this(source, type);
        this.materialId = materialId;
    }

    public ImportEvent(Object source, int type, long longValue) {
        this(source, type);
        this.longValue = longValue;
    }

    /**
     * The only constructor that sets two payloads: the end result code and the base that was
     * written.
     */
    public ImportEvent(Object source, int type, int result, BaseId baseId) {
        this(source, type);
        this.result = result;
        this.baseId = baseId;
    }

    public int getType() {
        return type;
    }

    public String getString() {
        return string;
    }

    public MaterialId getMaterialId() {
        return materialId;
    }

    public long getLong() {
        return longValue;
    }

    /** Result of an import end event: 1 ok, 2 base error, 3 stopped. */
    public int getResult() {
        return result;
    }

    public BaseId getBaseId() {
        return baseId;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ImportEvent[").append(type);
        if (string != null) sb.append(" ").append(string);
        if (materialId != null) sb.append(" ").append(materialId);
        // The long value is printed only for the two progression types, since for other types it
        // is just the unused zero; likewise, result and base are printed only for IMPORT_END.
        if (type == PROGRESSION_TOTAL || type == PROGRESSION_POSITION) sb.append(" ").append(longValue);
        if (type == IMPORT_END) sb.append(" result=").append(result).append(" base=").append(baseId);
        sb.append("]");
        return sb.toString();
    }
}
