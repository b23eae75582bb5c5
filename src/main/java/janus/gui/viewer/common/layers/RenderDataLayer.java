/*
 * Holds one layer of a layered data: the owning RenderDataLayered and the parameters that fix its
 * variables. isValidFor tells whether every variable except the X one is fixed. setVariableValue
 * changes a fixed value and then reports the layer to its owner. getDescription lists the fixed
 * values for legends and the layers table.
 */
package janus.gui.viewer.common.layers;

import janus.data.Variable;
import janus.gui.viewer.common.RenderDataLayered;
import janus.math.units.AbstractValue;
import janus.view.RenderingDataParameters;

/**
 * One layer of a RenderDataLayered: the data parameters fixing the variables other than the
 * viewer's X variable.
 */
public abstract class RenderDataLayer {

    /**
     * The owner, told through layerChanged whenever setVariableValue changes this layer.
     */
    private final RenderDataLayered renderData;

    private final RenderingDataParameters dataParameters;

    protected RenderDataLayer(RenderDataLayered renderData, RenderingDataParameters dataParameters) {
        this.renderData = renderData;
        this.dataParameters = dataParameters;
    }

    public RenderDataLayered getRenderData() {
        return renderData;
    }

    public RenderingDataParameters getDataParameters() {
        return dataParameters;
    }

    /** True when each variable of the data but xVariable holds a value. */
    public boolean isValidFor(Variable xVariable) {
        Variable[] variables = renderData.getVariables();
        for (int i = 0; i < variables.length; i++) {
            // The X variable is skipped because it spans the axis; one other variable without a
            // fixed value is enough to make the layer invalid and return false.
            if (!variables[i].equals(xVariable) && !dataParameters.isVariableFixed(variables[i])) {
                return false;
            }
        }
        return true;
    }

    /** Sets the value of a variable and tells the viewer. */
    public void setVariableValue(Variable v, AbstractValue value) {
        dataParameters.setVariableFixedValue(v, value);
        renderData.layerChanged(this);
    }

    /** "E=1.0 eV, ANG=30 deg" for the fixed variables. */
    public String getDescription() {
        StringBuffer sb = new StringBuffer();
        Variable[] variables = renderData.getVariables();
        for (int i = 0; i < variables.length; i++) {
            // Free variables, such as the X one, are left out of the text.
            if (!dataParameters.isVariableFixed(variables[i])) {
                continue;
            }
            // A separator goes before every entry but the first, so a single fixed variable gives
            // "E=1.0 eV" with no comma.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(variables[i].getSymbol()).append('=');
            sb.append(dataParameters.getVariableFixedValue(variables[i]));
        }
        return sb.toString();
    }

    public String toString() {
        return getDescription();
    }
}
