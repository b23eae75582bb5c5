/*
 * Collects directory lines into an array whose size is fixed at construction, filled in the order
 * addEntry is called.
 */
package janus.format.endf.records;

import java.io.Serializable;

/**
 * The directory of MF1/MT451: the list of the sections of a material.
 */
public class ENDF_Directory implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private ENDF_DIR[] entries;
    private int nbEntries = 0;

    public ENDF_Directory(int nbEntry) {
        entries = new ENDF_DIR[nbEntry];
    }

    public void addEntry(ENDF_DIR entry) {
        // Adding more than nbEntry entries throws ArrayIndexOutOfBoundsException; slots never
        // filled stay null.
        entries[nbEntries++] = entry;
    }
}
