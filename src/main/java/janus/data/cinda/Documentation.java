/*
 * Holds a CINDA documentation reference as three code strings, plus an optional source that only
 * the Book, Journal and Report setters can fill. Equality, hashing, ordering and the printed form
 * all come from the three components, joined in the fixed order root, volume, end. The source
 * plays no part in identity, so two references with different sources still count as equal.
 */
package janus.data.cinda;

import janus.data.StringCode;

import java.io.Serializable;

/**
 * Reference to a documentation unit (journal, conference, technical report, etc.)
 * used in CINDA.
 */
public class Documentation implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    // reference code components (e.g. AAU 18,90 195805 etc. )
    private String referenceRoot = null;
    private String referenceVolume = null;
    private String referenceEnd = null;

    private StringCode source = null;

    /**
     * Create a reference from its
     * code components (e.g. AAU 18,90 195805 etc. )
     */
    public Documentation(String root, String volume, String end) {
        referenceRoot = root;
        referenceVolume = volume;
        referenceEnd = end;
        // Source stays null until one of the typed setSource overloads is called.
        source = null;
    }

    /**
     * Orders by the concatenated toString form, so root "AAU", volume "18,90" and end "195805"
     * compare as "AAU18,90195805". Any object that is not a Documentation sorts as if this one
     * were greater (returns 1).
     */
    public int compareTo(Object o) {
        if (!(o instanceof Documentation)) return 1;
        Documentation other = (Documentation) o;
        return (this.toString().compareTo(other.toString()));
    }

    public boolean equals(Object o) {
        if (!(o instanceof Documentation)) return false;
        Documentation other = (Documentation) o;
        // All three components must be non-null on this object, or the equals call throws
        // NullPointerException.
        return ((referenceRoot.equals(other.referenceRoot)) &&
                (referenceVolume.equals(other.referenceVolume)) &&
                (referenceEnd.equals(other.referenceEnd)));
    }

    public String getReferenceEnd() {
        return referenceEnd;
    }

    public String getReferenceRoot() {
        return referenceRoot;
    }

    public String getReferenceVolume() {
        return referenceVolume;
    }

    public StringCode getSource() {
        return source;
    }

    public int hashCode() {
        // Builds the same concatenation as toString, so equal references always have equal hashes.
        // A null component is appended as the text "null".
        return (new StringBuffer().append(referenceRoot).append(referenceVolume).
                append(referenceEnd).toString()).hashCode();
    }

    public void setSource(Book value) {
        source = value;
    }

    public void setSource(Journal value) {
        source = value;
    }

    public void setSource(Report value) {
        source = value;
    }

    public String stringValue() {
        return null;
    }

    public String toString() {
        return new StringBuffer().append(referenceRoot).append(referenceVolume).
                append(referenceEnd).toString();
    }
}
