package janus.gui.viewer.common;

import janus.data.Variable;

/**
 * A viewer (Plotter, Tabler) showing RenderDataLayered data: each data is drawn once per layer,
 * a layer fixing the variables other than the viewer's X variable.
 */
public interface ViewerLayered {

    /** The variable on the viewer's X axis (or first column). */
    Variable getXVariable();

    /** Called when the layers of a data were added, removed or changed. */
    void renderDataChanged(RenderDataLayered data);
}
