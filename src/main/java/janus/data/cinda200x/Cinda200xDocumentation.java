/*
 * Holds a reference as one whole code string, such as "PR/C9,4,1671 196003", plus an optional
 * source set through typed setters. Identity, hash, ordering and printed form all come from that
 * single string.
 */
package janus.data.cinda200x;

import janus.data.StringCode;
import janus.data.cinda.Book;
import janus.data.cinda.Journal;
import janus.data.cinda.Report;

import java.io.Serializable;

public class Cinda200xDocumentation implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    // reference code (e.g. PR/C9,4,1671 196003 )
    private String reference = null;
    private StringCode source = null;

    /**
     * Create a documentation reference from its reference code
     */
    public Cinda200xDocumentation(String reference) {
        // Source stays null until a setSource overload is called.
        this.reference = reference;
    }

    public int compareTo(Object o) {
        if (!(o instanceof Cinda200xDocumentation)) return 1;
        Cinda200xDocumentation other = (Cinda200xDocumentation) o;
        // toString returns the raw reference, so this is a plain string comparison of the codes. A
        // non-matching type gets 1.
        return (toString().compareTo(other.toString()));
    }

    public boolean equals(Object o) {
        if (!(o instanceof Cinda200xDocumentation)) return false;
        Cinda200xDocumentation other = (Cinda200xDocumentation) o;
        // A null reference on this object throws NullPointerException here and in hashCode.
        return reference.equals(other.reference);
    }

    public String getReference() {
        return reference;
    }

    public StringCode getSource() {
        return source;
    }

    public int hashCode() {
        return reference.hashCode();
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
        return reference;
    }

}
