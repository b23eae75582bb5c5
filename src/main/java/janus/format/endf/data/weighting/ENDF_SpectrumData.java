/*
 * Stores a weighting spectrum as a data leaf, with E in electronvolts and a dimensionless value,
 * so it can be plotted beside weighted results. The spectrum goes in the inherited function field,
 * and each plot call is handed to it with this leaf's dimensions and unit. getPlotTypeNeeded
 * builds log-log axes, with the y dimension named after the spectrum. The nested Id has no fields,
 * so any two spectrum leaves have equal identifiers.
 */
package janus.format.endf.data.weighting;

import janus.data.DataFunctionStored;
import janus.data.DataLeafId;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.math.units.NuclearUnit;
import janus.math.units.Unit;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;

import javax.swing.JPanel;

/**
 * The weighting spectrum stored beside the weighted data, so it can be plotted.
 */
public class ENDF_SpectrumData extends DataFunctionStored implements PlotProducer {
    public static final long serialVersionUID = 5350643909130537284L;

    public ENDF_SpectrumData(ENDF_Spectrum spectrum) {
        super(new Id(),
            new VariableDimension[] {new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT)},
            Unit.DIMENSIONLESS);
        // Stored in the inherited field; the casts in the plot methods rely on it being an
        // ENDF_Spectrum.
        function = spectrum;
    }

    public PlotProperty getDefaultPlotProperty() {
        return new ContinuousPlotProperty();
    }

    public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
        return ((ENDF_Spectrum) function).getPlot(plotterParams, dataParams, getXDimensions(), getYUnit());
    }

    public PlotType getPlotTypeNeeded() {
        PlotType result = new PlotType(function.getVariables(),
            new PhysDimension(((ENDF_Spectrum) function).getName(), yUnit));
        result.setTitle("Weighting spectrum");
        // The square-root display mode is allowed on top of the log scales set next.
        result.setSqrtModeAllowed(true);
        result.setXScaleType(ScaleType.LOG_SCALE);
        result.setYScaleType(ScaleType.LOG_SCALE);
        return result;
    }

    public JPanel getPropertyEditor() {
        return null;
    }

    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(ENDF_SpectrumData.class);
        }

        public boolean equals(Object o) {
            // Any two instances are equal, as there is no field to compare.
            return o instanceof Id;
        }

        public String toString() {
            return "Spectrum";
        }
    }
}
