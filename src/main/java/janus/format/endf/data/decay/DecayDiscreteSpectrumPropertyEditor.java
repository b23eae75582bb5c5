/*
 * Read-only Swing panel built once from a discrete decay spectrum. Each addRow call appends a
 * label and its value to a two-column grid, so the rows appear in call order.
 */
package janus.format.endf.data.decay;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Property editor of a DecayDiscreteSpectrum: shows its radiation type, normalization factor and
 * average decay energy.
 */
public class DecayDiscreteSpectrumPropertyEditor extends JPanel {
    public static final long serialVersionUID = 5350643909130537284L;

    private JPanel grid = new JPanel(new GridLayout(0, 2, 8, 2));

    public DecayDiscreteSpectrumPropertyEditor(DecayDiscreteSpectrum spectrum) {
        setName("DecayDiscreteSpectrumPropertyEditor");
        addRow("Radiation type", DecaySpectrum.getRadiationName(spectrum.getDecayRadiationType()));
        // Each value and its uncertainty are joined as text around a plus-minus sign, using the
        // default double formatting.
        addRow("Normalization factor", spectrum.getNormalizationFactor() + " \u00b1 " + spectrum.getDeltaNormalizationFactor());
        addRow("Average decay energy (eV)", spectrum.getAverageDecayEnergy() + " \u00b1 " + spectrum.getDeltaAverageDecayEnergy());
        // getDecayLines must not return null, since its length is read directly.
        addRow("Number of lines", String.valueOf(spectrum.getDecayLines().length));
        addRow("Sum of intensities", String.valueOf(spectrum.getSumOfIntensities()));
        add(grid);
    }

    private void addRow(String label, String value) {
        grid.add(new JLabel(label + " :"));
        grid.add(new JLabel(value));
    }
}
