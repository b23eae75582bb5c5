/*
 * Wraps the text of one line as a serializable record and gives it back unchanged from toString.
 */
package janus.format.endf.records;

import java.io.Serializable;

/**
 * ENDF TEXT record: the 66 data columns of a line.
 */
public class ENDF_TEXT implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private String text;

    public ENDF_TEXT(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
