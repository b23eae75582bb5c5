/*
 * Wraps an ENDF file number so it can be stored in lookup sets, sorted and shown in lists and
 * tables. Its description comes from a fixed table scanned by getMFDescription. An MF absent from
 * that table has no description, which also marks it as rarely used. Equality, hashing and
 * ordering all depend on the number alone, so a set keeps each MF once.
 */
package janus.database.endf;

import janus.data.IntCode;

import java.io.Serializable;

/**
 * An ENDF file number (MF), as a search lookup value.
 */
public class MFCode implements Serializable, Comparable, IntCode {
    public static final long serialVersionUID = 5350643909130537284L;

    /** MF, description. */
    private static final Object[][] MF_DESCRIPTIONS = {
        { new Integer(1), "General information" },
        { new Integer(2), "Resonance parameters" },
        { new Integer(3), "Reaction cross sections" },
        { new Integer(4), "Angular distributions of secondary particles" },
        { new Integer(5), "Energy distributions of secondary particles" },
        { new Integer(6), "Energy-angle distributions of secondary particles" },
        { new Integer(7), "Thermal neutron scattering law data" },
        { new Integer(8), "Radioactivity and fission-product yield data" },
        { new Integer(9), "Multiplicities for radioactive nuclide production" },
        { new Integer(10), "Cross sections for radioactive nuclide production" },
        { new Integer(12), "Multiplicities for photon production" },
        { new Integer(13), "Cross sections for photon production" },
        { new Integer(14), "Angular distributions for photon production" },
        { new Integer(15), "Energy distributions for photon production" },
        { new Integer(23), "Photo-atomic interaction cross sections" },
        { new Integer(26), "Electro-atomic angle and energy distributions" },
        { new Integer(27), "Atomic form factors or scattering functions" },
        { new Integer(28), "Atomic relaxation data" },
        { new Integer(31), "Covariances of fission multiplicities" },
        { new Integer(32), "Covariances of resonance parameters" },
        { new Integer(33), "Covariances of neutron cross sections" },
        { new Integer(34), "Covariances of angular distributions" },
        { new Integer(35), "Covariances of energy distributions" },
        { new Integer(39), "Covariances of radionuclide production yields" },
        { new Integer(40), "Covariances of radionuclide production cross sections" },
    };

    private int mf;

    public MFCode(int mf) {
        this.mf = mf;
    }

    /** Null when the MF has no description. */
    public static String getMFDescription(int mf) {
        // Linear scan over the table. For example, 3 gives "Reaction cross sections", while 11,
        // which is not listed, falls through to null.
        for (int i = 0; i < MF_DESCRIPTIONS.length; i++) {
            if (((Integer) MF_DESCRIPTIONS[i][0]).intValue() == mf)
                return (String) MF_DESCRIPTIONS[i][1];
        }
        return null;
    }

    public int compareTo(Object o) {
        int otherMf = ((MFCode) o).mf;
        // Compares with explicit tests rather than subtraction, which could overflow for values
        // far apart. Comparing with a non-MFCode throws ClassCastException.
        return (mf < otherMf) ? -1 : ((mf == otherMf) ? 0 : 1);
    }

    public boolean equals(Object o) {
        // Agrees with compareTo and hashCode: two codes are equal exactly when their MF numbers
        // are equal.
        return (o instanceof MFCode) && ((MFCode) o).mf == mf;
    }

    public int hashCode() {
        return mf;
    }

    public int intValue() {
        return mf;
    }

    public boolean isRarelyUsed() {
        // True exactly when the MF is missing from the description table, for example MF 11.
        return getMFDescription(mf) == null;
    }

    public String toListString() {
        // MF 3 gives "MF=3 : Reaction cross sections", and MF 11 gives just "MF=11".
        String description = getMFDescription(mf);
        return (description == null) ? toString() : toString() + " : " + description;
    }

    public String toListTooltip() {
        return null;
    }

    public String toTableString() {
        return toListString();
    }

    public String toTableTooltip() {
        // Null for MFs without a description, so those table cells get no tooltip.
        return getMFDescription(mf);
    }

    public String toString() {
        return "MF=" + mf;
    }
}
