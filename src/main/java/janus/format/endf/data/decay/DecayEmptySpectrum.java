/*
 * Represents a radiation type that has no spectrum, keeping only its average decay energy and its
 * uncertainty. Both normalization values passed to the superclass are NaN, and the nested Id,
 * keyed on STYP, labels it with the plain radiation name.
 */
package janus.format.endf.data.decay;

import janus.data.DataLeafId;

import javax.swing.JPanel;

/**
 * Empty spectrum data.
 * <p>
 * Some information can be retrieved from the average decay energy even when a
 * spectrum is not defined.
 */
public class DecayEmptySpectrum extends DecaySpectrum {
    public static final long serialVersionUID = 5350643909130537284L;

    /** Constructor. */
    public DecayEmptySpectrum(int STYP, double averageDecayEnergy,
            double deltaAverageDecayEnergy) {
        // NaN stands in for both normalization values because an empty spectrum has none to
        // report.
        super(new Id(STYP), STYP, Double.NaN, Double.NaN, averageDecayEnergy,
                deltaAverageDecayEnergy);
    }

    public JPanel getPropertyEditor() {
        return new DecayEmptySpectrumPropertyEditor(this);
    }

    // inner class

    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        private int STYP;

        public Id(int STYP) {
            super();
            this.STYP = STYP;
        }

        public boolean isProducer(Class producerInterface) {
            // This id claims only interfaces or superclasses that DecayEmptySpectrum can be
            // assigned to; it offers no plot or table producer.
            return producerInterface.isAssignableFrom(DecayEmptySpectrum.class);
        }

        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof Id))
                return false;
            Id oId = (Id) o;
            if (this.STYP != oId.STYP)
                return false;
            return true;
        }

        public String toString() {
            return DecaySpectrum.getRadiationName(STYP);
        }
    }
}
