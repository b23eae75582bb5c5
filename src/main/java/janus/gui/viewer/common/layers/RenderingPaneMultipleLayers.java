/*
 * Builds a panel that edits the layers of one RenderDataLayered: a table whose rows are the layers
 * and whose columns are all of the data's variables, over a row of buttons. The table model reads
 * the data live, so every button that changes the layers calls fireTableDataChanged afterwards.
 * The variable combo drives the value combo through fillValues. The Set button applies the picked
 * variable and the value picked or typed, as parsed by getChosenValue, to the selected table row,
 * whose index is the layer index.
 */
package janus.gui.viewer.common.layers;

import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.gui.viewer.common.RenderDataLayered;
import janus.math.units.AbstractValue;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Lists the layers of a data (one row a layer, one column a variable other than the X one), with
 * buttons to add a layer, remove the selected one, and set a variable of the selected layer to
 * one of its available values.
 */
public class RenderingPaneMultipleLayers extends JPanel {

    private final RenderDataLayered data;

    /**
     * Holds no copy of the layers; each call reads data, so the table must be told of changes
     * through fireTableDataChanged.
     */
    private final LayersModel model = new LayersModel();

    private final JTable table;

    private final JComboBox variableCombo = new JComboBox();

    /**
     * Editable, so its selected item is either an AbstractValue offered by fillValues or the
     * String the user typed.
     */
    private final JComboBox valueCombo = new JComboBox();

    public RenderingPaneMultipleLayers(RenderDataLayered data, TableCellRenderer renderer,
            TableCellEditor editor) {
        super(new BorderLayout());
        this.data = data;
        table = new JTable(model);
        // A null renderer or editor keeps the JTable's default for Object cells.
        if (renderer != null) {
            table.setDefaultRenderer(Object.class, renderer);
        }
        if (editor != null) {
            table.setDefaultEditor(Object.class, editor);
        }
        add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton("Add layer");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The new layer is initialized for the viewer's current X variable.
                RenderingPaneMultipleLayers.this.data.createInitializedLayer(
                    RenderingPaneMultipleLayers.this.data.getViewerLayered().getXVariable());
                model.fireTableDataChanged();
            }
        });
        JButton remove = new JButton("Remove layer");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // -1 when no row is selected, in which case nothing is removed.
                int row = table.getSelectedRow();
                if (row >= 0) {
                    RenderingPaneMultipleLayers.this.data.removeLayer(
                        RenderingPaneMultipleLayers.this.data.getLayer(row));
                    model.fireTableDataChanged();
                }
            }
        });
        Variable[] variables = data.getVariables();
        for (int i = 0; i < variables.length; i++) {
            variableCombo.addItem(variables[i]);
        }
        // Registered after the items are added, so the selection made by the first addItem runs no
        // fillValues; the explicit call at the end of the constructor fills the values for it.
        variableCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fillValues();
            }
        });
        JButton set = new JButton("Set");
        set.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                Variable v = (Variable) variableCombo.getSelectedItem();
                AbstractValue value = getChosenValue();
                // Nothing happens unless a row is selected and getChosenValue gave a value; a
                // typed text that is not a number yields null.
                if (row >= 0 && v != null && value != null) {
                    RenderingPaneMultipleLayers.this.data.getLayer(row).setVariableValue(v, value);
                    model.fireTableDataChanged();
                }
            }
        });
        buttons.add(add);
        buttons.add(remove);
        buttons.add(variableCombo);
        buttons.add(valueCombo);
        buttons.add(set);
        add(buttons, BorderLayout.SOUTH);
        valueCombo.setEditable(true);
        fillValues();
    }

    /**
     * Offers one value taken from the producer's available values, computed with the first layer's
     * parameters, followed by the value each layer currently fixes for the chosen variable; the
     * same value may appear several times. With no layer or no available value the combo stays
     * empty.
     */
    private void fillValues() {
        valueCombo.removeAllItems();
        Variable v = (Variable) variableCombo.getSelectedItem();
        if (v == null || data.getLayersCount() == 0) {
            return;
        }
        DataVariableValues values = data.getProducer2D().getVariableAvailableValues(
            data.getLayer(0).getDataParameters(), v);
        if (values == null || values.isEmpty()) {
            return;
        }
        valueCombo.addItem(values.chooseAValue());
        for (int i = 0; i < data.getLayersCount(); i++) {
            AbstractValue current = data.getLayer(i).getDataParameters().getVariableFixedValue(v);
            if (current != null) {
                valueCombo.addItem(current);
            }
        }
    }

    /** The chosen value, or a typed number in the unit of the first value offered. */
    private AbstractValue getChosenValue() {
        Object o = valueCombo.getSelectedItem();
        if (o instanceof AbstractValue || o == null) {
            return (AbstractValue) o;
        }
        // A typed text takes the unit of the first item offered. For example, a first item of 1.0
        // in some unit and a typed " 2.5 " give 2.5 in that unit; with an empty combo the unit is
        // null.
        Object first = valueCombo.getItemCount() > 0 ? valueCombo.getItemAt(0) : null;
        Unit unit = (first instanceof AbstractValue) ? ((AbstractValue) first).getValue().getUnit() : null;
        try {
            return new DoubleValue(Double.parseDouble(o.toString().trim()), unit);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private class LayersModel extends AbstractTableModel {
        public int getRowCount() {
            return data.getLayersCount();
        }

        public int getColumnCount() {
            return data.getVariables().length;
        }

        public String getColumnName(int column) {
            return data.getVariables()[column].toString();
        }

        public Object getValueAt(int row, int column) {
            return data.getLayer(row).getDataParameters().getVariableFixedValue(
                data.getVariables()[column]);
        }
    }
}
