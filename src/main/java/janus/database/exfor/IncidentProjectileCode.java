/*
 * Gives EXFOR incident projectile codes a shared contract: codes are matched without regard to
 * case, and subclasses report whether a code is rarely used and define equality. Sorting puts
 * codes of different concrete classes by kind first, and codes of the same class by their string
 * value.
 */
package janus.database.exfor;

import janus.data.StringCode;

import java.io.Serializable;

/**
 * Incident projectile of an EXFOR search (SF2): a particle or a heavy particle.
 */
public abstract class IncidentProjectileCode implements StringCode, Comparable, Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    /** EXFOR codes are matched ignoring case. */
    public boolean isCaseSensitive() {
        return false;
    }

    public abstract boolean isRarelyUsed();

    /**
     * Orders particles before heavy particles, then by EXFOR code (the search lists sort them).
     */
    public int compareTo(Object o) {
        IncidentProjectileCode other = (IncidentProjectileCode) o;
        // The classes differ: this side sorts first (-1) when it is an IncidentParticleCode, and
        // last (1) otherwise, so the order never falls through to the string comparison.
        if (getClass() != other.getClass())
            return (this instanceof IncidentParticleCode) ? -1 : 1;
        return stringValue().compareTo(other.stringValue());
    }

    public abstract boolean equals(Object o);

    public abstract int hashCode();
}
