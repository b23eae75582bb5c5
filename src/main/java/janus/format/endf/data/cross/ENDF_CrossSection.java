package janus.format.endf.data.cross;

import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.data.weighting.Weightable;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.units.AbstractValue;
import janus.math.units.NuclearUnit;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import javax.swing.JPanel;

/**
 * Reaction cross-section data from an ENDF/B file. It is tabulated as a function of incident
 * neutron energy.
 */
public class ENDF_CrossSection
    extends DataFunctionStored
    implements Weightable, PlotProducer, TableProducer, ComputableData {

    // Data Members ----------------------------------------------------------------

    /** Serial version ID. */
    public static final long serialVersionUID = 5350643909130537284L;

    /** Unique ID */
    public static final Id ID = new Id();

    /** The reaction Q value, the difference in residual nucleus mass energy before
     * and after the reaction. */
    private double QI;

    // Constructor ---------------------------------------------------------------

    /**
     * Create a reaction cross-section from data imported from an
     * ENDF/B 6 file.
     *
     * @param tab1		reaction cross-section TAB1 record
     */
    public ENDF_CrossSection(ENDF_TAB1 tab1) {
        // Each cross section gets its own Id, but Id.equals treats every Id as equal, so it
        // matches the shared ID constant. The x axis is incident energy E in electronvolts, and
        // values are in barns.
        super(
            new Id(), 
            new VariableDimension[] { new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT) },
            NuclearUnit.BARN);

        // The casts in getComputableFunction, getPlot, getDataXValues and getTable rely on
        // function holding this ENDF_Tabulated1. If another type is stored, those calls throw
        // ClassCastException. Its single variable E must match the one x dimension passed to
        // super.
        function = new ENDF_Tabulated1(
            new Variable[] { Variable.E },
            tab1);

        // QI is read from the C2 field of the TAB1 record. C1 is not kept by this class.
        QI = tab1.getC2();
    }

    // Create computable function --------------------------------------------------

    /** Create a computable function that may be used to compute values. */
    public ComputableFunction getComputableFunction() {
        // The returned object is the stored function itself, not a copy.
        return (ComputableFunction)function;
    }

    // Create plots and property editors -------------------------------------------

    /**
     * Return the default plot property for this.
     *
     * @return		the default plot property for this
     */
    public PlotProperty getDefaultPlotProperty() {
        return new ContinuousPlotProperty();
    }

    /**
     * Return a plot for the function giving the reaction cross-section.
     *
     * @param plotterParams	parameters for the plotter to use to make the plot
     * @param dataParams	parameters for the data importer
     */
    public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
        // The x dimensions and y unit come from the superclass, so the plot uses the electronvolt
        // and barn units fixed in the constructor.
        return ((ENDF_Tabulated1)function).getPlot(plotterParams, dataParams,
            getXDimensions(), getYUnit());
    }

    /**
     * Return the type of plot needed to plot the function giving the
     * reaction cross-section.
     *
     * @return		type of plot needed to plot the function giving the
     *			reaction cross-section
     */
    public PlotType getPlotTypeNeeded() {
        // The y dimension is looked up under the key "crossSection". getTable uses the same key,
        // so plots and tables report the same physical dimension.
        PlotType result = new PlotType(
            function.getVariables(),
            ENDF_PhysDimensionFactory.get("crossSection", yUnit));
        result.setTitle("Cross sections");
        result.setSqrtModeAllowed(true);

        // Both axes are logarithmic.
        result.setXScaleType(ScaleType.LOG_SCALE);
        result.setYScaleType(ScaleType.LOG_SCALE);
        return result;
    }

    /** Return a property editor for the cross-section. */
    public JPanel getPropertyEditor() {
        // The editor is given this object itself.
        return new ENDF_CrossSectionPropertyEditor(this);
    }

    // Reaction Q value ------------------------------------------------------------

    /**
     * Get the reaction Q value, the difference in residual nucleus mass
     * energy before and after the reaction.
     */
    public double getQI() { return QI; }

    // Table producer methods ------------------------------------------------------

    /**
     * Return the data values for the cross-section.
     * 
     * @param tablerParams	parameters for the tabler to use to make the table
     * @param dataParams	parameters for the data importer
     *
     * @return			the data values
     */
    public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams,
            TablingDataParameters dataParams) {
        ENDF_Tabulated1 section = (ENDF_Tabulated1)function;
        return section.getDataXValues(tablerParams, dataParams, getXDimensions());
    }

    /**
     * Return a table for the function giving the reaction cross-section.
     *
     * @param tablerParams	parameters for the tabler to use to make the table
     * @param dataParams	parameters for the data importer
     */
    public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
        ENDF_Tabulated1 section = (ENDF_Tabulated1)function;
        return section.getTable(tablerParams, dataParams, getXDimensions(),
            ENDF_PhysDimensionFactory.get("crossSection", yUnit));
    }


    /**
     * Return the type of table needed to create a table for the
     * reaction cross-section.
     *
     * @return		type of table needed to tabulate the function giving the
     *			reaction cross-section
     */
    public TableType getTableTypeNeeded() {
        TableType result = new TableType(
            Variable.E,
            false);
        result.setTitle("Cross sections");
        return result;
    }

    // Unique ID class -------------------------------------------------------------

    /** Unique ID. */
    public static class Id extends DataLeafId {

        /** Serial version ID. */
        public static final long serialVersionUID = 5350643909130537284L;

        // Producers ---------------------------------------------------------------

        /**
         * Return <code>true</code> if and only if '<I>producerInterface</I>' is one of
         * the interfaces that is implemented by all actual producers with the same ID.
         *
         * @param	producerInterface	a producer interface
         *
         * @return			<code>true</code> if and only if '<I>producerInterface</I>'
         *				is one of the interfaces that is implemented by all
         *				actual producers with the same ID
         */
        public boolean isProducer(Class producerInterface) {
            // This is true for any supertype of ENDF_CrossSection. For example, PlotProducer,
            // TableProducer, ComputableData and Weightable all give true, and so does Object.
            return (producerInterface.isAssignableFrom(ENDF_CrossSection.class));
        }

        // Equality ----------------------------------------------------------------

        /** Compare this with another object for equality. */
        public boolean equals(Object o) {
            // Every Id compares equal to every other ENDF_CrossSection.Id. Only the class decides
            // equality, because the Id holds no fields.
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            Id oId = (Id)o;
            return true;
        }

        // Printing ----------------------------------------------------------------

        /** Convert the ID into a String. */
        public String toString() { return "Cross section"; }

    }

}
