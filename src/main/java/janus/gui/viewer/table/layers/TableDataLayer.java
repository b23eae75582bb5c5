/*
 * Holds one set of TablingDataParameters for a TableData and tells the Tabler whether the layer
 * can be tabled. Validity is recomputed on each call from the tabler's current X variable, so
 * nothing needs updating when that variable changes.
 */
package janus.gui.viewer.table.layers;

import janus.gui.viewer.common.layers.RenderDataLayer;
import janus.gui.viewer.table.TableData;
import janus.gui.viewer.table.Tabler;
import janus.gui.viewer.table.TablerListener;
import janus.view.table.TablingDataParameters;

/**
 * A layer of a TableData: its tabling data parameters. It is valid while every variable of the
 * data but the tabler's X variable holds a value.
 */
public class TableDataLayer extends RenderDataLayer implements TablerListener {

    public TableDataLayer(TableData tableData) {
        super(tableData, new TablingDataParameters());
    }

    /**
     * The cast holds because the constructor always passes TablingDataParameters to the
     * superclass.
     */
    public TablingDataParameters getTablingDataParameters() {
        return (TablingDataParameters) getDataParameters();
    }

    public boolean isValid() {
        return isValidFor(((TableData) getRenderData()).getTabler().getXVariable());
    }

    public void onTablerChanged(Tabler tabler) {
        // isValid reads the tabler's X variable on each call, so nothing is kept here.
    }
}
