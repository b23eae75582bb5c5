package janus.format.endf.data.decay;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_LIST;
import janus.tools.DoubleFormat;
import janus.tools.TimeToolbox;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import javax.swing.JPanel;

/**
 * General decay data of a material.
 * <p>
 * The spectra are not kept here but stored in different <code>
 * DecaySpectrum</code>.
 * 
 * @see DecaySpectrum
 */
public class DecayGeneralInfo extends DataLeaf implements InfoProducer {
    public static final long serialVersionUID = 5350643909130537284L;

    public static final Id ID = new Id();

    /** Material. */
    private MaterialId materialId;

    /**
     * The neutron mass in atomic mass units. fillInfo uses it to turn AWR, a mass relative to the
     * neutron, into a mass in u.
     */
    private static final double NEUTRON_TO_C12 = 1.00866491578;

    /** Atomic weight ratio. */
    private double AWR;

    /** Half-life and its uncertainty in s. */
    private double halfLife, deltaHalfLife;

    /** Mean alpha (baryon) decay energy with uncertainty. */
    private double meanDecayAlpha, deltaMeanDecayAlpha;

    /** Mean beta (lepton) decay energy with uncertainty. */
    private double meanDecayBeta, deltaMeanDecayBeta;

    /** Mean gamma (photon) decay energy with uncertainty. */
    private double meanDecayGamma, deltaMeanDecayGamma;

    /** Ground-state spin. */
    private double spin;

    /** Ground-state parity. */
    private int parity;

    /** The excitation energy (0 for a ground-state) in eV. */
    private double excitationEnergy;

    /** The set of decay modes. */
    private DecayMode[] decayModes;

    /** Constructor. */
    public DecayGeneralInfo(MaterialId materialId, double spin, double parity) {
        super(new Id());
        this.materialId = materialId;
        // NaN marks a value as unknown. fillInfo leaves out any section whose value is NaN.
        this.AWR = Double.NaN;
        this.excitationEnergy = Double.NaN;
        // An infinite half-life makes isStable true and shows "Stable" instead of a half-life.
        this.halfLife = Double.POSITIVE_INFINITY;
        this.deltaHalfLife = 0;
        this.meanDecayBeta = Double.NaN;
        this.deltaMeanDecayBeta = Double.NaN;
        this.meanDecayGamma = Double.NaN;
        this.deltaMeanDecayGamma = Double.NaN;
        this.meanDecayAlpha = Double.NaN;
        this.deltaMeanDecayAlpha = Double.NaN;
        this.spin = spin;
        // Parity is truncated to an int, so -1.0 becomes -1.
        this.parity = (int) parity;
        this.decayModes = new DecayMode[0];
    }

    /** Constructor. */
    public DecayGeneralInfo(MaterialId materialId, double AWR,
            double excitationEnergy, ENDF_LIST listInfo,
            ENDF_LIST listDecayModes) throws ENDF_Exception {
        super(new Id());
        this.materialId = materialId;
        this.AWR = AWR;
        this.excitationEnergy = excitationEnergy;

        // general info

        this.halfLife = listInfo.getC1();
        this.deltaHalfLife = listInfo.getC2();
        double[] data = listInfo.getData();
        // The list order is beta, gamma, alpha, each followed by its uncertainty. The list must
        // hold at least 6 numbers.
        this.meanDecayBeta = data[0];
        this.deltaMeanDecayBeta = data[1];
        this.meanDecayGamma = data[2];
        this.deltaMeanDecayGamma = data[3];
        this.meanDecayAlpha = data[4];
        this.deltaMeanDecayAlpha = data[5];

        // spin and parity

        if (listDecayModes.getC1() < -70) {
            // spin values below -70 are treated as unknown
            this.spin = -77.777;
        } else {
            this.spin = listDecayModes.getC1();
        }
        // Parity is truncated to an int, as in the other constructor.
        this.parity = (int) listDecayModes.getC2();

        // decay modes

        int NDK = listDecayModes.getN2();
        // Each decay mode uses 6 consecutive numbers, so NDK = 3 needs at least 18. Any extra
        // numbers are ignored.
        if (listDecayModes.getData().length < 6 * NDK) {
            throw new ENDF_Exception("Won't be able to read NDK=" + NDK
                    + " decay modes as the list contains "
                    + listDecayModes.getData().length
                    + " numbers, should be 6*NDK");
        }
        this.decayModes = new DecayMode[NDK];
        data = listDecayModes.getData();
        for (int i = 0; i < NDK; i++) {
            // Mode i starts at i * 6. For example, mode 2 reads data[12] to data[17].
            int j = i * 6;
            decayModes[i] = new DecayMode(data[j + 0], data[j + 1], data[j + 2],
                    data[j + 3], data[j + 4], data[j + 5]);
        }
    }

    /**
     * Indicates if it seems that this material is stable (infinite half-life).
     * 
     * @return <code>true</code> if the half-life is infinite.
     */
    public boolean isStable() {
        return Double.isInfinite(halfLife);
    }

    /**
     * Returns the decay mode of given index.
     * 
     * @param decayModeIndex
     *            the index of a decay mode.
     * 
     * @return the requested decay mode.
     */
    public DecayMode getDecayMode(int decayModeIndex) {
        // Indices outside 0 to count - 1 raise a RuntimeException instead of an array index error.
        if ((decayModeIndex < 0) || (decayModes.length <= decayModeIndex)) {
            throw new RuntimeException(
                    "DecayMode.getDecayMode(i = " + decayModeIndex
                            + ") : out of bounds");
        }
        return decayModes[decayModeIndex];
    }

    /**
     * Returns the decay modes.
     * 
     * @return the decay mode array.
     */
    public DecayMode[] getDecayModes() {
        return decayModes;
    }

    /**
     * Returns the number of decay mode.
     * 
     * @return the number of decay mode.
     */
    public int getDecayModesCount() {
        return decayModes.length;
    }

    /**
     * Returns the uncertainty in the half-life.
     * 
     * @return the uncertainty in the half-life in s.
     */
    public double getDeltaHalfLife() {
        return deltaHalfLife;
    }

    /**
     * Returns the human-readable half-life (uncertainty is included).
     * 
     * @return the human-readable half-life.
     */
    private String getFormattedHalfLife() {
        StringBuffer sb = new StringBuffer();
        sb.append(TimeToolbox.getFormattedTime(halfLife));
        // The uncertainty is appended only when it is positive, so zero or NaN shows the bare
        // value.
        if (deltaHalfLife > 0) {
            sb.append(" +/- ");
            sb.append(TimeToolbox.getFormattedTime(deltaHalfLife));
        }
        sb.append("  [");
        sb.append(Double.toString(halfLife));
        sb.append(" s");
        if (deltaHalfLife > 0) {
            sb.append(" +/- ");
            sb.append(Double.toString(deltaHalfLife));
            sb.append(" s");
        }
        sb.append("]");

        return sb.toString();
    }

    private String getFormattedMeanDecayEnergy(double E, double deltaE) {
        StringBuffer sb = new StringBuffer();
        // Energies are stored in eV and shown in MeV. For example, 1.5e6 eV prints as 1.5.
        sb.append(Double.toString(E / 1.0e6));
        if (deltaE > 0) {
            sb.append(" +/-");
            sb.append(Double.toString(deltaE / 1.0e6));
        }
        return sb.toString();
    }

    /**
     * Returns the half-life.
     * 
     * @return the half-life in s.
     */
    public double getHalfLife() {
        return halfLife;
    }
    
    /**
     * Returns the Info for this material.
     * 
     * @return the Info for this material.
     */
    public Info getInfo() {
        return getInfoHTML();
    }

    /**
     * Fills the given info with the decay data of this material.
     * 
     * @param info
     *            the info to fill.
     */
    public void fillInfo(Info info) {

        // Atomic weight ratio and mass in atomic mass unit

        if (!Double.isNaN(AWR)) {
            info.addString("Mass :", "bold");
            info.addString("   in atomic mass unit : ", "bold");
            // For example, AWR 235.0 gives 235.0 * 1.00866491578, about 237.036 u.
            double c12Related = AWR * NEUTRON_TO_C12;
            DoubleFormat df = new DoubleFormat(1, 3);
            info.addString("     " + df.format(c12Related),
                    "normal");
            info.addString("   relative to neutron mass : ", "bold");
            info.addString("     " + String.valueOf(AWR), "normal");
            info.addSpace();
        }

        // excitation energy

        if (!Double.isNaN(excitationEnergy)) {
            info.addString("Excitation energy :", "bold");
            info.addString("     " + excitationEnergy + " eV", "normal");
            info.addSpace();
        }

        // spin/parity

        info.addString("Spin/Parity : ", "bold");
        info.addString("   "
                + DecayToolbox.getFormattedSpinParityShort(spin, parity),
                "normal");
        info.addSpace();

        // half-life

        if (!Double.isInfinite(halfLife)) {
            info.addString("Half-life : ", "bold");
            info.addString("   " + getFormattedHalfLife(), "normal");
        } else {
            info.addString("Stable", "bold");
        }
        info.addSpace();

        // mean decay energies

        if (!Double.isNaN(meanDecayAlpha) || !Double.isNaN(meanDecayBeta)
                || !Double.isNaN(meanDecayGamma)) {
            info.addString("Mean decay energies (MeV) : ", "bold");
        }
        if (!Double.isNaN(meanDecayAlpha)) {
            info.addString("    Baryon : "
                    + getFormattedMeanDecayEnergy(meanDecayAlpha,
                            deltaMeanDecayAlpha), "normal");
        }
        if (!Double.isNaN(meanDecayBeta)) {
            info.addString("    Lepton : "
                    + getFormattedMeanDecayEnergy(meanDecayBeta,
                            deltaMeanDecayBeta), "normal");
        }
        if (!Double.isNaN(meanDecayGamma)) {
            info.addString("    Photon : "
                    + getFormattedMeanDecayEnergy(meanDecayGamma,
                            deltaMeanDecayGamma), "normal");
        }
        if (!Double.isNaN(meanDecayAlpha) || !Double.isNaN(meanDecayBeta)
                || !Double.isNaN(meanDecayGamma)) {
            info.addSpace();
        }

        // decay modes

        if (decayModes.length > 0) {
            info.addString("Decay modes : ", "bold");
        }
        for (int i = 0; i < decayModes.length; i++) {
            DecayMode dm = decayModes[i];
            info.addSpace();
            info.addString("  " + dm.getFormattedMode(), "normal");
            info.addString("    Branching ratio : "
                    + dm.getFormattedBranchingRatio(), "normal");
            info.addString("    QValue : " + dm.getFormattedDecayEnergy(),
                    "normal");
            // A product is shown only for isotope materials, and only when the mode yields a
            // non-null product.
            if (materialId instanceof IsotopeMaterialId) {
                IsotopeMaterialId isotopeMaterialId = (IsotopeMaterialId) materialId;
                if (dm.getProduct(isotopeMaterialId) != null) {
                    info.addString("    Product : "
                            + dm.getProduct(isotopeMaterialId).toString(),
                            "normal");
                }
            }
        }

    }

    /**
     * Returns a plain <code>Info</code> filled with the decay data.
     * 
     * @return the <code>Info</code>.
     */
    public Info getInfoRTF() {
        Info info = new Info(materialId.toString() + " decay information");
        fillInfo(info);
        return info;
    }

    /**
     * Returns an <code>InfoHTML</code> filled with the decay data.
     * 
     * @return the <code>InfoHTML</code>.
     */
    public Info getInfoHTML() {
        InfoHTML info = new InfoHTML(materialId.toString() + " decay information");
        fillInfo(info);
        // The HTML info is closed only after fillInfo has added all of its content.
        info.close();
        return info;
    }

    /**
     * Returns the material id.
     * 
     * @return the material id.
     */
    public MaterialId getMaterialId() {
        return materialId;
    }

    /**
     * Returns the parity.
     * 
     * @return the parity.
     */
    public int getParity() {
        return parity;
    }

    public JPanel getPropertyEditor() {
        // This leaf has no property editor, so callers receive null.
        return null;
    }

    /**
     * Returns the spin.
     * 
     * @return the spin. {@link #spin}
     */
    public double getSpin() {
        return spin;
    }

    // inner class

    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        public Id() {
            super();
        }

        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(DecayGeneralInfo.class);
        }

        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof Id))
                return false;
            Id oId = (Id) o;
            // Equality is by type alone, so every Id of this class equals ID and every other
            // instance.
            return true;
        }

        public String toString() {
            return "Decay general data";
        }
    }
}
