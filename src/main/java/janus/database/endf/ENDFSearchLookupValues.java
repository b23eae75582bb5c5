/*
 * Holds five sets of lookup values for the search panels. It can be built by copying the five
 * given sets, and unionWith merges two instances into a new one that modifies neither. The
 * searches with fewer criteria pass empty sets for the kinds they do not offer.
 */
package janus.database.endf;

import janus.database.search.SearchLookupValues;

import java.util.HashSet;
import java.util.Set;

/**
 * Values found in the ENDF tables of a base, offered by the ENDF search panel (also used by the
 * decay lines and resonances searches, which leave the unused sets empty).
 */
public class ENDFSearchLookupValues implements SearchLookupValues {
    public static final long serialVersionUID = 5350643909130537284L;

    private Set datatypes = new HashSet();
    private Set libraries = new HashSet();
    private Set materials = new HashSet();
    private Set mfs = new HashSet();
    private Set mts = new HashSet();

    public ENDFSearchLookupValues() {
    }

    /**
     * Copies each argument into this object's own HashSet, so later changes to the caller's sets
     * do not reach it. A value passed twice is kept once, and a null set throws
     * NullPointerException.
     */
    public ENDFSearchLookupValues(Set datatypes, Set libraries, Set materials, Set mfs, Set mts) {
        this.datatypes.addAll(datatypes);
        this.libraries.addAll(libraries);
        this.materials.addAll(materials);
        this.mfs.addAll(mfs);
        this.mts.addAll(mts);
    }

    /**
     * Starts from a copy of this object and adds the other's values, so neither input changes. An
     * argument that is not an ENDFSearchLookupValues fails with a ClassCastException.
     */
    public SearchLookupValues unionWith(SearchLookupValues other) {
        ENDFSearchLookupValues o = (ENDFSearchLookupValues) other;
        ENDFSearchLookupValues result = new ENDFSearchLookupValues(datatypes, libraries, materials, mfs, mts);
        result.datatypes.addAll(o.datatypes);
        result.libraries.addAll(o.libraries);
        result.materials.addAll(o.materials);
        result.mfs.addAll(o.mfs);
        result.mts.addAll(o.mts);
        return result;
    }

    /** Set of DataTypeId */
    public Set getDatatypes() {
        // The getters return the live sets rather than copies: adding to or clearing a returned
        // set changes this object.
        return datatypes;
    }

    /** Set of DataSetId */
    public Set getLibraries() {
        return libraries;
    }

    /** Set of MaterialId */
    public Set getMaterials() {
        return materials;
    }

    /** Set of MFCode */
    public Set getMFs() {
        return mfs;
    }

    /** Set of MTCode */
    public Set getMTs() {
        return mts;
    }
}
