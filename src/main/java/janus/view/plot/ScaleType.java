/*
 * Enumeration of three axis scale kinds, each with a key and a display name. readResolve swaps a
 * deserialized copy for the constant with the same key, so == comparisons still hold after
 * serialization.
 */
package janus.view.plot;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Kind of axis scale: linear, logarithmic or linear on integers. One instance per kind, kept so
 * by readResolve (instances are compared with ==).
 */
public final class ScaleType implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    public static final ScaleType LIN_SCALE = new ScaleType("LIN", "Linear");

    public static final ScaleType LOG_SCALE = new ScaleType("LOG", "Logarithmic");

    public static final ScaleType LIN_INT_SCALE = new ScaleType("LIN_INT", "Linear (integers)");

    private static final ScaleType[] ALL = { LIN_SCALE, LOG_SCALE, LIN_INT_SCALE };

    private final String key;

    private final String name;

    private ScaleType(String key, String name) {
        this.key = key;
        this.name = name;
    }

    private Object readResolve() throws ObjectStreamException {
        for (int i = 0; i < ALL.length; i++)
            if (ALL[i].key.equals(key))
                return ALL[i];
        // An unknown key keeps the deserialized object, which then matches none of the constants
        // under ==.
        return this;
    }

    public String toString() {
        return name;
    }
}
