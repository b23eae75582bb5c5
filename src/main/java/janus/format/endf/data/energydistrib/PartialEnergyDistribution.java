/*
 * Wraps one law of an energy distribution as a leaf of the data tree. The law number LF becomes
 * the leaf's identifier, and the function is kept for callers to evaluate. The nested Id makes two
 * distributions with the same LF compare equal, and gives each listed LF a readable label with a
 * generic one otherwise.
 */
package janus.format.endf.data.energydistrib;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.format.endf.data.ENDF_Function;

import javax.swing.JPanel;

/**
 * One partial energy distribution of an MF5 section: the law LF and its function of (E, E').
 */
public class PartialEnergyDistribution extends DataLeaf {
    public static final long serialVersionUID = 5350643909130537284L;

    private ENDF_Function distribution;

    public PartialEnergyDistribution(int LF, ENDF_Function distribution) {
        super(new Id(LF));
        this.distribution = distribution;
    }

    public ENDF_Function getDistribution() {
        return distribution;
    }

    /**
     * No property editor is offered for this leaf.
     */
    public JPanel getPropertyEditor() {
        return null;
    }

    /** Identifier of a partial distribution: its law LF. */
    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        private int LF;

        public Id(int LF) {
            this.LF = LF;
        }

        /**
         * True when the requested interface is this class or one of its supertypes, so a lookup by
         * producer type finds this leaf.
         */
        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(PartialEnergyDistribution.class);
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            return LF == ((Id) o).LF;
        }

        public String toString() {
            // Unlisted LF values fall to the default label, e.g. 3 gives "Distribution LF=3".
            switch (LF) {
            case 1: return "Tabulated distribution (LF=1)";
            case 5: return "General evaporation spectrum (LF=5)";
            case 7: return "Simple fission spectrum (LF=7)";
            case 9: return "Evaporation spectrum (LF=9)";
            case 11: return "Watt spectrum (LF=11)";
            case 12: return "Madland and Nix spectrum (LF=12)";
            default: return "Distribution LF=" + LF;
            }
        }
    }
}
