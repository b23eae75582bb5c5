/*
 * Collects a weighting spectrum, energy group boundaries and a precision from text fields, then
 * hands them with the cross sections to a WeightedCrossSectionProducer. The Weight button parses
 * every field first. A parse or range error shows a message and leaves the dialog open; valid
 * input hides the dialog and starts the producer. The dialog passes itself to the producer so that
 * the producer can show it again.
 */
package janus.gui.weighting;

import janus.JanisErrorHandler;
import janus.connection.pool.JanisReadWriteConnections;
import janus.format.endf.data.weighting.ENDF_Spectrum;
import janus.format.endf.data.weighting.FissionSpectrum;
import janus.format.endf.data.weighting.FusionSpectrum;
import janus.format.endf.data.weighting.GroupSet;
import janus.format.endf.data.weighting.MaxwellSpectrum;
import janus.format.endf.data.weighting.PWRSpectrum;
import janus.format.endf.data.weighting.SlowingSpectrum;
import janus.format.endf.data.weighting.WeightedCrossSectionProducer;
import janus.gui.Frames;
import janus.gui.module.mframe.RendererSelectionComponent;
import janus.math.DoubleRange;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;

/**
 * Chooses a weighting spectrum, the energy group boundaries and the precision, then weights the
 * selected cross sections in a WeightedCrossSectionProducer; the results appear in the
 * Renderer's selection tree. The producer shows this dialog again after a cancel or an error.
 */
public class WeightingDialog extends JDialog {

    /**
     * The order must match the cases in buildSpectrum: 0 Maxwell, 1 Fission, 2 Fusion, 3 slowing
     * down, and the default branch PWR.
     */
    private static final String[] SPECTRA = { "Maxwell", "Fission", "Fusion", "Slowing down (1/E)", "PWR" };

    private final JanisReadWriteConnections connections;

    private final Map dataFunctions;

    private final RendererSelectionComponent selectionComponent;

    private final JComboBox spectrum = new JComboBox(SPECTRA);

    /**
     * Field labelled C; parsed as a double whatever spectrum is chosen.
     */
    private final JTextField c = new JTextField("1.0");

    private final JTextField theta = new JTextField("0.0253");

    /**
     * Read only when the fusion spectrum is chosen.
     */
    private final JTextField eFus = new JTextField("1.4E7");

    private final JTextField eMin = new JTextField("1.0E-5");

    private final JTextField eMax = new JTextField("2.0E7");

    private final JTextField groupsName = new JTextField("groups");

    /**
     * Boundaries in eV, split by buildGroups on spaces, commas, semicolons or tabs; the default
     * text gives four boundaries.
     */
    private final JTextField boundaries = new JTextField("1.0E-5 0.625 1.0E5 2.0E7");

    private final JTextField precision = new JTextField("1.0E-4");

    /** @param dataFunctions AbsoluteRefs -> DataFunction of the cross sections to weight */
    public WeightingDialog(Frame owner, JanisReadWriteConnections connections, Map dataFunctions,
            RendererSelectionComponent selectionComponent) {
        // Non-modal, so the owner window stays usable while the dialog is open.
        super(owner, "Weighting", false);
        this.connections = connections;
        this.dataFunctions = dataFunctions;
        this.selectionComponent = selectionComponent;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 2));
        fields.add(new JLabel("Spectrum"));
        fields.add(spectrum);
        fields.add(new JLabel("C"));
        fields.add(c);
        fields.add(new JLabel("Theta (eV)"));
        fields.add(theta);
        fields.add(new JLabel("Fusion energy (eV)"));
        fields.add(eFus);
        fields.add(new JLabel("Spectrum from (eV)"));
        fields.add(eMin);
        fields.add(new JLabel("Spectrum to (eV)"));
        fields.add(eMax);
        fields.add(new JLabel("Group set name"));
        fields.add(groupsName);
        fields.add(new JLabel("Group boundaries (eV)"));
        fields.add(boundaries);
        fields.add(new JLabel("Precision"));
        fields.add(precision);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("Weight");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        // The count is fixed at construction from the map passed in.
        getContentPane().add(new JLabel(dataFunctions.size() + " data to weight"), BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        Frames.initializeJDialog(this);
    }

    /**
     * Range ends, C and theta are parsed for every spectrum, so each must hold a number even for
     * PWR, which uses only the range. A bad number throws NumberFormatException, which start
     * reports.
     */
    private ENDF_Spectrum buildSpectrum() throws Exception {
        DoubleRange range = new DoubleRange(Double.parseDouble(eMin.getText().trim()),
            Double.parseDouble(eMax.getText().trim()));
        double cValue = Double.parseDouble(c.getText().trim());
        double thetaValue = Double.parseDouble(theta.getText().trim());
        switch (spectrum.getSelectedIndex()) {
        case 0:
            return new MaxwellSpectrum(range, cValue, thetaValue);
        case 1:
            return new FissionSpectrum(range, cValue, thetaValue);
        case 2:
            return new FusionSpectrum(range, cValue, thetaValue, Double.parseDouble(eFus.getText().trim()));
        case 3:
            return new SlowingSpectrum(range, cValue);
        // Any index beyond 3 ends here, which with the five SPECTRA entries means PWR.
        default:
            return new PWRSpectrum(range);
        }
    }

    private GroupSet buildGroups() {
        // "1.0E-5, 0.625;1.0E5" yields three boundaries; empty or separator-only text yields none.
        StringTokenizer st = new StringTokenizer(boundaries.getText(), " ,;\t");
        double[] b = new double[st.countTokens()];
        for (int i = 0; i < b.length; i++) {
            b[i] = Double.parseDouble(st.nextToken());
        }
        // The count check runs after parsing, so a non-number is reported before a list that is
        // too short.
        if (b.length < 2) {
            throw new IllegalArgumentException("At least two group boundaries are needed");
        }
        return new GroupSet(groupsName.getText().trim(), b);
    }

    /**
     * Parses all input first, then creates and starts the producer; the two phases have separate
     * error paths.
     */
    private void start() {
        ENDF_Spectrum s;
        GroupSet groups;
        double p;
        try {
            s = buildSpectrum();
            groups = buildGroups();
            p = Double.parseDouble(precision.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Not a number: " + e.getMessage(), "Weighting",
                JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Weighting", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            ProgressMonitor monitor = new ProgressMonitor(this, "Weighting", "", 0, 100);
            WeightedCrossSectionProducer producer = new WeightedCrossSectionProducer(connections, dataFunctions,
                monitor, s, groups, p);
            producer.setSelectionComponent(selectionComponent);
            // The producer keeps this dialog so it can show it again after a cancel or an error.
            producer.setWeightingDialog(this);
            // Hidden rather than disposed before start, so the same dialog and its typed values
            // can be shown again.
            setVisible(false);
            producer.start();
        } catch (Throwable t) {
            // Failures while creating or starting the producer go to the application error
            // handler. If the failure came from start, the dialog is already hidden.
            JanisErrorHandler.catchError(t);
        }
    }
}
