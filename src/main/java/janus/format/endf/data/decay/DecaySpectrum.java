/*
 * Holds the common values of one decay radiation spectrum: its radiation type code, a
 * normalization factor and an average decay energy, each with an uncertainty. The constructor
 * stores them unchanged, and subclasses add the spectrum shapes. The static getRadiationName turns
 * a type code into display text and falls back to the raw code for any unlisted value.
 */
package janus.format.endf.data.decay;

import janus.data.DataLeaf;
import janus.data.DataLeafId;

/**
 * One spectrum of radiation type STYP of an MF8/MT457 section, with its normalization factor and
 * average decay energy.
 */
public abstract class DecaySpectrum extends DataLeaf {
    public static final long serialVersionUID = 5350643909130537284L;

    /** STYP of the spectrum. */
    protected int decayRadiationType;
    /** FD (discrete) or FC (continuous) and its uncertainty. */
    protected double normalizationFactor;
    protected double deltaNormalizationFactor;
    /** ER_AV and its uncertainty, in eV. */
    protected double averageDecayEnergy;
    protected double deltaAverageDecayEnergy;

    /**
     * Values are stored as given, with no range or sign check; FD fills whichever of FD or FC the
     * subclass stands for.
     */
    public DecaySpectrum(DataLeafId id, int STYP, double FD, double deltaFD,
            double averageDecayEnergy, double deltaAverageDecayEnergy) {
        super(id);
        this.decayRadiationType = STYP;
        this.normalizationFactor = FD;
        this.deltaNormalizationFactor = deltaFD;
        this.averageDecayEnergy = averageDecayEnergy;
        this.deltaAverageDecayEnergy = deltaAverageDecayEnergy;
    }

    public int getDecayRadiationType() {
        return decayRadiationType;
    }

    public double getNormalizationFactor() {
        return normalizationFactor;
    }

    public double getDeltaNormalizationFactor() {
        return deltaNormalizationFactor;
    }

    public double getAverageDecayEnergy() {
        return averageDecayEnergy;
    }

    public double getDeltaAverageDecayEnergy() {
        return deltaAverageDecayEnergy;
    }

    /** Name of the ENDF radiation type STYP. */
    public static String getRadiationName(int STYP) {
        // Code 3 is not listed, so it gives the fallback text like any unknown value, e.g. 3 gives
        // "STYP=3".
        switch (STYP) {
        case 0: return "gamma";
        case 1: return "beta-";
        case 2: return "EC, beta+";
        case 4: return "alpha";
        case 5: return "neutrons";
        case 6: return "spontaneous fission fragments";
        case 7: return "protons";
        case 8: return "discrete electrons";
        case 9: return "X-rays";
        default: return "STYP=" + STYP;
        }
    }
}
