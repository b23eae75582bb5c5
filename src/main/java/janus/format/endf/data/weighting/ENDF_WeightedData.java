/*
 * Wraps a group-weighted tabulated function as a data leaf that can be both plotted and shown as a
 * table. The caller supplies the name, which becomes the identifier, along with the dimensions,
 * unit, description, and the plot and table types. Plot and table requests are handed to the
 * stored ENDF_Tabulated1 with this leaf's dimensions, and the two type methods return the supplied
 * objects as they are. The description labels the value column of tables, together with the y
 * unit.
 */
package janus.format.endf.data.weighting;

import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.PhysDimension;
import janus.data.VariableDimension;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.math.units.AbstractValue;
import janus.math.units.Unit;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import javax.swing.JPanel;

/**
 * A group-weighted data: one value per group, held as a histogram (INT=1) ENDF_Tabulated1.
 */
public class ENDF_WeightedData extends DataFunctionStored implements PlotProducer, TableProducer {
    public static final long serialVersionUID = 5350643909130537284L;

    private String description;
    private PlotType plotType;
    private TableType tableType;

    public ENDF_WeightedData(String name, ENDF_Tabulated1 weighted, VariableDimension[] xDimensions,
            Unit yUnit, String description, PlotType plotType, TableType tableType) {
        super(new Id(name), xDimensions, yUnit);
        // Stored in the inherited function field; the plot and table methods cast it back to
        // ENDF_Tabulated1.
        function = weighted;
        this.description = description;
        this.plotType = plotType;
        this.tableType = tableType;
    }

    public PlotProperty getDefaultPlotProperty() {
        return new ContinuousPlotProperty();
    }

    public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
        return ((ENDF_Tabulated1) function).getPlot(plotterParams, dataParams, getXDimensions(), getYUnit());
    }

    public PlotType getPlotTypeNeeded() {
        // Returns the very object given to the constructor, so any later change a caller makes to
        // it shows here.
        return plotType;
    }

    public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
        // The x values come from the stored tabulation, expressed in this leaf's x dimensions.
        return ((ENDF_Tabulated1) function).getDataXValues(tablerParams, dataParams, getXDimensions());
    }

    public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
        // The y column takes the description as its label and yUnit as its unit.
        return ((ENDF_Tabulated1) function).getTable(tablerParams, dataParams, getXDimensions(),
            new PhysDimension(description, yUnit));
    }

    public TableType getTableTypeNeeded() {
        return tableType;
    }

    public JPanel getPropertyEditor() {
        return null;
    }

    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        private String name;

        public Id(String name) {
            this.name = name;
        }

        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(ENDF_WeightedData.class);
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            // Two identifiers are equal when their names are equal, so two weighted data of the
            // same name share an identifier.
            return name.equals(((Id) o).name);
        }

        public String toString() {
            return name;
        }
    }
}
