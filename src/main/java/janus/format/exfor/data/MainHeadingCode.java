/*
 * Wraps a DataHeadingCode and forwards its code, expansion and variable-kind queries to it.
 * Equality and hash both come from the heading code string alone, so it can key hash maps and
 * sets: two wrappers of distinct DataHeadingCode objects with the same code count as one key.
 */
package janus.format.exfor.data;

import janus.data.dictionaries.codes.DataHeadingCode;

import java.io.Serializable;

/**
 * The main heading of a group of data headings (e.g. EN for EN, EN-MIN, EN-MAX, EN-ERR).
 * Two instances are equal when they wrap the same heading code.
 */
public class MainHeadingCode implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private DataHeadingCode heading;

    public MainHeadingCode(DataHeadingCode heading) {
        this.heading = heading;
    }

    public String getDataHeadingCode() {
        return heading.getDataHeadingCode();
    }

    public String getExpansion() {
        return heading.getExpansion();
    }

    public boolean isIndependantVariable() {
        return heading.isIndependantVariable();
    }

    public boolean isDependantVariable() {
        return heading.isDependantVariable();
    }

    public boolean equals(Object o) {
        if (!(o instanceof MainHeadingCode)) {
            return false;
        }
        return getDataHeadingCode().equals(((MainHeadingCode) o).getDataHeadingCode());
    }

    public int hashCode() {
        // Uses the same string as equals, so equal objects always hash alike.
        return getDataHeadingCode().hashCode();
    }

    public String toString() {
        return getDataHeadingCode();
    }
}
