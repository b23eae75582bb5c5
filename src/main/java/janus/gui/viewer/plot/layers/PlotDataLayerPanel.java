/*
 * Form for one PlotDataLayer, rebuilt whenever setEditedLayer is called. It shows a legend field
 * and a value field for each variable of the layer's data except the plotter's current X variable.
 * Fields apply on Enter by calling the layer's setters, and the last button asks the data producer
 * for an available value of each such variable and rebuilds the form to show them.
 */
package janus.gui.viewer.plot.layers;

import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.math.units.AbstractValue;
import janus.math.units.ValueFormat;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one PlotDataLayer: its legend and the value of each of its fixed variables.
 */
public class PlotDataLayerPanel extends JPanel {

    private PlotDataLayer layer;

    public PlotDataLayerPanel() {
        // Zero rows and two columns: every label/field pair takes one row.
        super(new GridLayout(0, 2, 4, 2));
    }

    public void setEditedLayer(PlotDataLayer newLayer) {
        this.layer = newLayer;
        // Old fields are dropped; nothing from a previous layer is kept.
        removeAll();
        if (layer != null) {
            add(new JLabel("Legend"));
            final JTextField legendField = new JTextField(layer.getLegend());
            // An ActionListener fires on Enter only, so typing alone changes nothing.
            legendField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    layer.setLegend(legendField.getText());
                }
            });
            add(legendField);
            Variable[] variables = layer.getRenderData().getVariables();
            Variable x = layer.getPlotData().getPlotter().getPlotterParameters().getXVariable();
            for (int i = 0; i < variables.length; i++) {
                final Variable v = variables[i];
                // The X variable spans the plot axis, so it gets no fixed value field.
                if (v.equals(x)) {
                    continue;
                }
                add(new JLabel(v.getName()));
                AbstractValue value = layer.getDataParameters().getVariableFixedValue(v);
                // An empty field stands for a variable with no fixed value yet.
                final JTextField field = new JTextField(value == null ? "" : ValueFormat.formatBestUnit(value));
                field.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            layer.setVariableValue(v, ValueFormat.parse(field.getText()));
                        } catch (RuntimeException ex) {
                            JOptionPane.showMessageDialog(PlotDataLayerPanel.this, ex.getMessage(),
                                v.getName(), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
                add(field);
            }
            // Empty label fills the left cell so the button sits in the right column.
            add(new JLabel(""));
            JButton other = new JButton("Available value");
            other.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Variables and X are read again at click time, since they may have changed
                    // since the form was built.
                    Variable[] vs = layer.getRenderData().getVariables();
                    Variable xv = layer.getPlotData().getPlotter().getPlotterParameters().getXVariable();
                    for (int i = 0; i < vs.length; i++) {
                        if (vs[i].equals(xv)) {
                            continue;
                        }
                        // Each choice is made with the layer's parameters as they stand, including
                        // values set earlier in this loop.
                        DataVariableValues values = layer.getRenderData().getProducer2D()
                            .getVariableAvailableValues(layer.getDataParameters(), vs[i]);
                        if (values != null && !values.isEmpty()) {
                            layer.setVariableValue(vs[i], values.chooseAValue());
                        }
                    }
                    // Rebuilding the form is what shows the newly chosen values in the fields.
                    setEditedLayer(layer);
                }
            });
            add(other);
        }
        revalidate();
        repaint();
    }
}
