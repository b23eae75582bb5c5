/*
 * Represents one record of a raw dictionary: a key, some update metadata (alter flag, status code,
 * last update) and a positional array of field values. Identity, hashing and ordering use the key
 * alone. Field readers index straight into the array given to setFields, so that must be called
 * before any field access.
 */
package janus.data.dictionaries;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One entry in a raw dictionary.
 */
public class ArcDicEntry implements Serializable, Comparable {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Must be non-null: equals, hashCode and compareTo all dereference it.
     */
    private String key;
    private Character alterFlag;
    private String statusCode;
    private Date lastUpdate;
    /**
     * Null until setFields is called. getFieldCount and the field readers throw
     * NullPointerException before then, and ArrayIndexOutOfBoundsException for an index outside
     * the array.
     */
    private Serializable[] fields;

    public ArcDicEntry(String key) {
        this.key = key;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ArcDicEntry)) {
            return false;
        }
        ArcDicEntry other = (ArcDicEntry) o;
        return key.equals(other.key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    /** Ordered by key, as equals. */
    public int compareTo(Object o) {
        // Uses the same key as equals, so ordering and equality agree. A non-ArcDicEntry argument
        // throws ClassCastException.
        return key.compareTo(((ArcDicEntry) o).key);
    }

    public void setFields(Serializable[] fields) {
        this.fields = fields;
    }

    public String getKey() {
        return key;
    }

    public int getFieldCount() {
        return fields.length;
    }

    public Object getField(int iField) {
        return fields[iField];
    }

    public String getFieldString(int iField) {
        // A null field yields the text "null" rather than throwing.
        return String.valueOf(fields[iField]);
    }

    public int getFieldInt(int iField) {
        // Accepts Integer, Long and BigDecimal. A Long is narrowed to its low 32 bits, so
        // 4294967297L becomes 1, and a BigDecimal drops its fraction, so 12.9 becomes 12. Any
        // other type throws ClassCastException naming its class, and a null field throws
        // NullPointerException at getClass.
        Object obj = fields[iField];
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        if (obj instanceof Long) {
            return (int) (((Long) obj).longValue());
        }
        if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).intValue();
        }
        throw new ClassCastException(obj.getClass().toString());
    }

    public Character getAlterFlag() {
        return alterFlag;
    }

    public void setAlterFlag(Character alterFlag) {
        this.alterFlag = alterFlag;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
