/*
 * Base for the state of one data in a layered viewer: the data's refs, producer and variables, and
 * a list of layers, each fixing values for the variables other than the X variable. Subclasses
 * supply new layers through createLayer, and createInitializedLayer fills them and appends them.
 * Every addition, removal or layer change is reported to the viewer through renderDataChanged.
 */
package janus.gui.viewer.common;

import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.db.AbsoluteRefs;
import janus.gui.viewer.common.layers.RenderDataLayer;
import janus.math.units.AbstractValue;
import janus.view.Producer2D;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A data shown in a viewer (PlotData, TableData): its refs, its producer and its layers. A
 * layer gives a value to each variable of the data other than the viewer's X variable, so a data
 * of several variables is drawn once per layer.
 */
public abstract class RenderDataLayered {

    private final AbsoluteRefs dataRefs;

    private final ViewerLayered viewer;

    private final Producer2D producer;

    private final Variable[] variables;

    /** List of RenderDataLayer */
    protected List layers = new ArrayList();

    public RenderDataLayered(AbsoluteRefs dataRefs, ViewerLayered viewer, Producer2D producer,
            Variable[] variables) {
        this.dataRefs = dataRefs;
        this.viewer = viewer;
        this.producer = producer;
        // A null array becomes an empty one, so the loops over the variables need no null check.
        this.variables = (variables == null) ? new Variable[0] : variables;
    }

    /** A new layer, not yet initialized nor added. */
    protected abstract RenderDataLayer createLayer();

    /**
     * Adds a layer whose variables other than xVariable hold the producer's preferred value
     * (or, failing that, one of the available values).
     */
    public RenderDataLayer createInitializedLayer(Variable xVariable) {
        RenderDataLayer layer = createLayer();
        for (int i = 0; i < variables.length; i++) {
            Variable v = variables[i];
            // The X variable varies along the axis, so the layer gives it no fixed value.
            if (v.equals(xVariable)) {
                continue;
            }
            AbstractValue value = producer.getVariablePreferredValue(layer.getDataParameters(), v);
            // When the producer has no preferred value, any available value is chosen; when none
            // is available either, null is passed as the fixed value.
            if (value == null) {
                DataVariableValues available =
                    producer.getVariableAvailableValues(layer.getDataParameters(), v);
                if (available != null && !available.isEmpty()) {
                    value = available.chooseAValue();
                }
            }
            layer.getDataParameters().setVariableFixedValue(v, value);
        }
        // The layer is appended only after all its values are set, so the viewer never sees a
        // half-filled layer.
        layers.add(layer);
        viewer.renderDataChanged(this);
        return layer;
    }

    /** Removes a layer; the last one stays. */
    public void removeLayer(RenderDataLayer layer) {
        // A data always keeps at least one layer; removing a layer not in the list, or the last
        // one, changes nothing and tells the viewer nothing.
        if (layers.size() > 1 && layers.remove(layer)) {
            viewer.renderDataChanged(this);
        }
    }

    /** Tells the viewer that a layer's values were changed. */
    public void layerChanged(RenderDataLayer layer) {
        viewer.renderDataChanged(this);
    }

    public Variable[] getVariables() {
        return variables;
    }

    public int getLayersCount() {
        return layers.size();
    }

    public RenderDataLayer getLayer(int i) {
        return (RenderDataLayer) layers.get(i);
    }

    public Producer2D getProducer2D() {
        return producer;
    }

    public ViewerLayered getViewerLayered() {
        return viewer;
    }

    public AbsoluteRefs getDataRefs() {
        return dataRefs;
    }

    /** The panel editing the layers, null when there is nothing to edit. */
    public JPanel getRenderingPane() {
        return null;
    }
}
