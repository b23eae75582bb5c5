/*
 * Gives EXFOR process codes a shared contract: codes are matched without regard to case, and
 * subclasses report whether a code is rarely used and define equality. Each subclass gives a rank
 * for its kind, and sorting uses that rank first. Only when two processes have the same rank does
 * it hand over to the subclass's own comparison.
 */
package janus.database.exfor;

import janus.data.StringCode;

import java.io.Serializable;

/**
 * Process of an EXFOR search (SF3): a process code, a particle, a heavy particle or a
 * combination of them.
 */
public abstract class Process implements StringCode, Comparable, Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    /** EXFOR codes are matched ignoring case. */
    public boolean isCaseSensitive() {
        return false;
    }

    public abstract boolean isRarelyUsed();

    /** Rank of the kind of process, which orders processes of different kinds. */
    protected abstract int getOrderCode();

    /** Compares with a process of the same kind. */
    protected abstract int compareToSameType(Process o);

    /**
     * Orders by kind, then within the kind.
     */
    public int compareTo(Object o) {
        Process other = (Process) o;
        int order = getOrderCode();
        int otherOrder = other.getOrderCode();
        // The ranks are compared directly, not subtracted, so the result is always -1 or 1. For
        // example, ranks 2 and 5 give -1.
        if (order != otherOrder)
            return (order < otherOrder) ? -1 : 1;
        // Equal ranks mean the same kind, so compareToSameType may assume the other process is of
        // its own kind.
        return compareToSameType(other);
    }

    public abstract boolean equals(Object o);

    public abstract int hashCode();
}
