package janus.view;

import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.math.units.AbstractValue;
import janus.math.units.ValueRange;

/**
 * A producer over an x variable; the other variables are fixed by the data parameters.
 */
public interface Producer2D extends Producer {

    /** Values the variable may take, the others fixed as in dataParams. */
    DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams, Variable v);

    /** A value to fix the variable at by default, null if there is none. */
    AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable v);

    /** Range of the viewer's x variable. */
    ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams)
        throws RenderingException;
}
