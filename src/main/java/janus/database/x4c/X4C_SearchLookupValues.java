/*
 * Holds the labs, materials and SF2 to SF9 values found in X4C tables, each in its own set.
 * unionWith merges two holders into a new one. Every set is filled by addAll into a HashSet of
 * this object's own, so later changes to the caller's sets don't reach it.
 */
package janus.database.x4c;

import janus.database.search.SearchLookupValues;

import java.util.HashSet;
import java.util.Set;

/**
 * Values found in the X4C tables of a base: labs, materials and the values of SF2 to SF9.
 */
public class X4C_SearchLookupValues implements SearchLookupValues {
    public static final long serialVersionUID = 5350643909130537284L;

    private Set labs = new HashSet();
    private Set materials = new HashSet();
    /** index i holds the values of SFi (2 to 9) */
    private Set[] sfis = new Set[10];

    /**
     * labs and materials must not be null, since addAll rejects null. The SFi array may be null,
     * shorter than ten or hold nulls; each missing slot becomes an empty set, so none of the ten
     * slots, including the unused 0 and 1, is ever null.
     */
    public X4C_SearchLookupValues(Set labs, Set materials, Set[] sfis) {
        this.labs.addAll(labs);
        this.materials.addAll(materials);
        for (int i = 0; i < this.sfis.length; i++) {
            this.sfis[i] = new HashSet();
            if (sfis != null && i < sfis.length && sfis[i] != null) {
                this.sfis[i].addAll(sfis[i]);
            }
        }
    }

    public SearchLookupValues unionWith(SearchLookupValues other) {
        X4C_SearchLookupValues o = (X4C_SearchLookupValues) other;
        // Starting from a copy of this object leaves both operands unchanged. The other's sets are
        // then added in, so labs {A} here and {A, B} there give {A, B}.
        X4C_SearchLookupValues result = new X4C_SearchLookupValues(labs, materials, sfis);
        result.labs.addAll(o.labs);
        result.materials.addAll(o.materials);
        for (int i = 0; i < sfis.length; i++) {
            result.sfis[i].addAll(o.sfis[i]);
        }
        return result;
    }

    /** Set of LabId */
    public Set getLabs() {
        return labs;
    }

    /** Set of MaterialId */
    public Set getMaterials() {
        return materials;
    }

    /** Set of String, i from 2 to 9 */
    public Set getSF(int i) {
        // Returns the held set itself, not a copy. An index outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return sfis[i];
    }
}
