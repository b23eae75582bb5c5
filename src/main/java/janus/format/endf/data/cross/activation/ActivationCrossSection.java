package janus.format.endf.data.cross.activation;

import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.database.MaterialId;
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
 * Activation cross-section data for a particular reaction that produces a specific nucleus,
 * tabulated as a function of incident neutron energy.
 */
public class ActivationCrossSection
    extends DataFunctionStored
    implements PlotProducer, TableProducer, ComputableData, Weightable {

    // Data Members ----------------------------------------------------------------

    /** Serial version ID. */
    public static final long serialVersionUID = 5350643909130537284L;

    /** The difference in reaction and residual nucleus extrapolated rest mass
     * energy. */
    protected double QM;

    /** The reaction Q value, the difference in residual nucleus mass energy before
     * and after the reaction. */
    protected double QI;

    /** Resulting material id. */
    protected MaterialId productId;

    // Constructor ---------------------------------------------------------------

    /**
     * Create a activation reaction cross-section from data imported from an
     * ENDF/B 6 file.
     *
     * @param tab1		reaction cross-section TAB1 record
     */
    public ActivationCrossSection(MaterialId productId, int iSection, ENDF_TAB1 tab1) {
        // The Id combines the product and the section number. Two activation cross sections count
        // as the same data leaf only when both values match.
        super(
            new Id(productId, iSection),
            new VariableDimension[] { new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT) },
            NuclearUnit.BARN);

        // The casts in getComputableFunction, getPlot, getDataXValues and getTable rely on
        // function holding this ENDF_Tabulated1. Its single variable E must match the one x
        // dimension passed to super.
        function = new ENDF_Tabulated1(
            new Variable[] { Variable.E },
            tab1);

        // productId is kept twice: here and inside the Id. getProductId returns this copy of the
        // reference.
        this.productId = productId;
        // QM comes from the C1 field and QI from the C2 field of the same TAB1 record.
        QM = tab1.getC1();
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
        // This looks up "activationCrossSection" rather than "crossSection", so this data is tied
        // to its own physical dimension. getTable uses the same key.
        PlotType result = new PlotType(
            function.getVariables(),
            ENDF_PhysDimensionFactory.get("activationCrossSection", yUnit));
        result.setTitle("Activation cross sections");
        result.setSqrtModeAllowed(true);

        // Both axes are logarithmic.
        result.setXScaleType(ScaleType.LOG_SCALE);
        result.setYScaleType(ScaleType.LOG_SCALE);
        return result;
    }

    // Product id ------------------------------------------------------------------

    /**
     * Return the product material id.
     */
    public MaterialId getProductId() {
        return productId;
    }

    /** Return a property editor for the cross-section; there is none. */
    public JPanel getPropertyEditor() {
        // Callers must accept null here, because this class never supplies an editor.
        return null;
    }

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
        // The key must stay the same as in getPlotTypeNeeded so that table and plot report the
        // same dimension.
        return section.getTable(tablerParams, dataParams, getXDimensions(),
            ENDF_PhysDimensionFactory.get("activationCrossSection", yUnit));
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

        /** Resulting material id. */
        private MaterialId productId;

        /** Section number. */
        private int iSection;

        /**
         * productId must not be null: equals and toString call methods on it and would throw
         * NullPointerException.
         */
        public Id(MaterialId productId, int iSection) {
            this.productId = productId;
            this.iSection = iSection;
        }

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
            // This is true for any supertype of ActivationCrossSection, such as PlotProducer,
            // TableProducer, ComputableData, Weightable or Object.
            return (producerInterface.isAssignableFrom(ActivationCrossSection.class));
        }

        // Equality ----------------------------------------------------------------

        /** Compare this with another object for equality. */
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            Id oId = (Id)o;
            // Equality needs both the same section number and an equal product. Because instanceof
            // checks this nested Id type, an ActivationYield.Id with the same values never
            // compares equal.
            return iSection == oId.iSection && productId.equals(oId.productId);
        }

        // Printing ----------------------------------------------------------------

        /** Convert the ID into a String. */
        public String toString() {
            // The text depends on getLongName of the product, so ids for different products print
            // differently.
            return "Cross section for " + productId.getLongName() + " production";
        }

    }

}
