/*
 * Holds the rendered layers that a Tabler shows for one data reference, and merges per-layer
 * queries into table-wide answers. The constructor hands the producer's needed x variables to the
 * superclass, then creates a first initialized layer for the tabler's current x variable.
 * createLayer subscribes every new layer to the tabler's events. getXRange and getDataXValues walk
 * the layers, skip invalid ones, and combine the producer's answer for each remaining layer: a
 * range union in one case, a sorted set of distinct x values in the other.
 */
package janus.gui.viewer.table;

import janus.db.AbsoluteRefs;
import janus.gui.viewer.common.RenderDataLayered;
import janus.gui.viewer.common.layers.RenderDataLayer;
import janus.gui.viewer.common.layers.RenderingPaneMultipleLayers;
import janus.gui.viewer.table.layers.TableDataLayer;
import janus.math.units.AbstractValue;
import janus.math.units.ValueRange;
import janus.view.RenderingException;
import janus.view.table.TableProducer;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Contains one or several columns of rendered data for a Table. 
 * A table can contain several renderings of the same dataset.
 */
public class TableData extends RenderDataLayered {

    /**
     * Static fields initialize in textual order, so tableDataClass is still null here and
     * loadClass fills it. The declaration below has no initializer, so it does not reset the
     * cached value.
     */
    private static final Logger logger =
    Logger.getLogger(
        TableData.tableDataClass == null
            ? (TableData.tableDataClass = loadClass("janus.gui.viewer.table.TableData"))
            : TableData.tableDataClass
    );
    static Class tableDataClass;

	public TableData(Tabler tabler, TableProducer tableProducer, AbsoluteRefs dataRefs) {
		super(dataRefs, tabler, tableProducer, tableProducer.getTableTypeNeeded().getXVariables());
		// The superclass must already be set up before this call, because the layer is created
		// through createLayer, which needs getTabler().
		createInitializedLayer(tabler.getTablerParameters().getXVariable());
	}

	/**
	 * Registering the layer as a tabler listener lets it follow later tabler parameter changes
	 * without TableData relaying them.
	 */
	protected RenderDataLayer createLayer() {
		TableDataLayer result = new TableDataLayer(this);
		getTabler().addTablerListener(result);
		return result;
	}
	
	public JPanel getRenderingPane() {
		// With zero or one variable no pane is built, so callers must accept null.
		if (getVariables().length <= 1) return null;

        // custom cell renderer
		TableCellRenderer renderer = new TablePropertyCellRenderer(true);
        	
        // no cell editor
		TableCellEditor editor = null;

		return new RenderingPaneMultipleLayers(this, renderer, editor);
	}

	public TableDataLayer getTableDataLayer(int i) {
		return (TableDataLayer) getLayer(i); 
	}

	public TableProducer getTableProducer() {
		return (TableProducer) getProducer2D();
	}

	public Tabler getTabler() {
		return (Tabler) getViewerLayered();
	}

	public String toString() {
		return "TableData " + getDataRefs();
	}
	
	public ValueRange getXRange(TablingTablerParameters tablerParams) throws RenderingException {
    	// Each valid layer's range is unioned into the builder. For example, layers covering 0–5
    	// and 3–10 yield 0–10.
    	ValueRange.Builder builder = new ValueRange.Builder();
		for (Iterator it = layers.iterator(); it.hasNext();) {

			TableDataLayer layer = (TableDataLayer)it.next();
			if (!layer.isValid()) continue;

			TablingDataParameters dataParams = layer.getTablingDataParameters();
			ValueRange r = getTableProducer().getXRange(tablerParams, dataParams);
            builder.union(r);
		}
		return builder.getResult();
	}

    public AbstractValue[] getDataXValues(TablingTablerParameters tablerParameters) throws RenderingException {
        // The TreeSet orders values by their natural ordering and drops equal ones. For example,
        // layers giving {1, 3} and {2, 3} produce [1, 2, 3].
        SortedSet xValuesSet = new TreeSet();
        for (Iterator it = layers.iterator(); it.hasNext(); ) {
            TableDataLayer layer = (TableDataLayer)it.next();
            if (!layer.isValid()) {
                continue;
            }
            TablingDataParameters dataParams = layer.getTablingDataParameters();
            AbstractValue[] layerXValues = getTableProducer().getDataXValues(tablerParameters,dataParams);
            for (int i = 0; i < layerXValues.length; i++) 
                xValuesSet.add(layerXValues[i]);
        }
        AbstractValue[] xValues = (AbstractValue[])xValuesSet.toArray(new AbstractValue[0]);
        return xValues;
    }    

    /**
     * Loads a class by name
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }        

}
