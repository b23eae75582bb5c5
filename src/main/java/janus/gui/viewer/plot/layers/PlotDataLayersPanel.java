/*
 * List of the layers of one PlotData with Add and Remove buttons. After any change the list is
 * refilled from the PlotData and the first layer is selected. The selected layer is published as
 * the "selectedLayer" property change, so another panel can follow it.
 */
package janus.gui.viewer.plot.layers;

import janus.gui.viewer.plot.PlotData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the layers of a PlotData, with buttons to add and remove one. The selection is the bound
 * property "selectedLayer".
 */
public class PlotDataLayersPanel extends JPanel {

    private PlotData plotData;

    private final DefaultListModel listModel = new DefaultListModel();

    private final JList list = new JList(listModel);

    private PlotDataLayer selectedLayer;

    public PlotDataLayersPanel() {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only the final selection of a mouse gesture is published.
                if (!e.getValueIsAdjusting()) {
                    setSelectedLayer((PlotDataLayer) list.getSelectedValue());
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (plotData != null) {
                    // The new layer is initialised for the plotter's current X variable.
                    plotData.createInitializedLayer(plotData.getPlotter().getPlotterParameters().getXVariable());
                    // Refilling selects the first layer, not the one just added.
                    fill();
                }
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Remove does nothing without a selection.
                if (plotData != null && selectedLayer != null) {
                    plotData.removeLayer(selectedLayer);
                    fill();
                }
            }
        });
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setPlotData(PlotData plotData) {
        this.plotData = plotData;
        fill();
    }

    private void fill() {
        listModel.clear();
        if (plotData != null) {
            for (int i = 0; i < plotData.getLayersCount(); i++) {
                listModel.addElement(plotData.getPlotDataLayer(i));
            }
        }
        // Selecting index 0 reaches setSelectedLayer through the list listener.
        if (listModel.size() > 0) {
            list.setSelectedIndex(0);
        } else {
            // An empty list has no selection event, so null is set directly.
            setSelectedLayer(null);
        }
    }

    public PlotDataLayer getSelectedLayer() {
        return selectedLayer;
    }

    private void setSelectedLayer(PlotDataLayer layer) {
        PlotDataLayer old = selectedLayer;
        selectedLayer = layer;
        // No event is fired when old and new are the same non-null layer.
        firePropertyChange("selectedLayer", old, layer);
    }
}
