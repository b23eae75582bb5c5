/*
 * Holds the discrete lines of one decay radiation type and turns them into a rays plot, a table
 * and axis ranges. Each line's energy ER, in eV, is the x value. Its relative intensity RI, times
 * the inherited normalizationFactor, is the dimensionless y value. All views read the decayLines
 * array as it was given to the constructor, and the nested Id identifies the spectrum by STYP
 * alone.
 */
package janus.format.endf.data.decay;

import janus.data.DataLeafId;
import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.math.DoubleRange;
import janus.math.units.AbstractValue;
import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.RenderingDataParameters;
import janus.view.RenderingViewer2DParameters;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.RaysPlot;
import janus.view.plot.RaysPlotProperty;
import janus.view.plot.ScaleType;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import javax.swing.JPanel;

/**
 * Spectrum data when discrete lines are defined.
 */
public class DecayDiscreteSpectrum extends DecaySpectrum implements
        PlotProducer, TableProducer {
    public static final long serialVersionUID = 5350643909130537284L;

    /** The decay lines. */
    private DecayLine[] decayLines;

    /** Constructor. */
    public DecayDiscreteSpectrum(int STYP, double FD, double deltaFD,
            DecayLine[] decayLines, double averageDecayEnergy,
            double deltaAverageDecayEnergy) {
        // The Id is built from STYP only, so two discrete spectra with the same STYP have equal
        // ids whatever lines they carry.
        super(new Id(STYP), STYP, FD, deltaFD, averageDecayEnergy,
                deltaAverageDecayEnergy);
        // The array is kept by reference, and getDecayLines hands back this same array, so changes
        // made through it show in every later plot, table and range.
        this.decayLines = decayLines;
    }

    /**
     * Returns the decay lines.
     * 
     * @return the decay lines.
     */
    public DecayLine[] getDecayLines() {
        return decayLines;
    }

    // PlotProducer implementation
    // ---------------------------

    public PlotProperty getDefaultPlotProperty() {
        // Error bars are off on both axes by default, even though getPlot supplies x and y errors
        // for each line.
        RaysPlotProperty result = new RaysPlotProperty(true, true);
        result.setShowXErrors(false);
        result.setShowYErrors(false);
        return result;
    }

    public janus.view.plot.Plot getPlot(
            PlottingPlotterParameters plotterParams,
            PlottingDataParameters dataParams) {
        // These are four parallel arrays: index i of each one describes decayLines[i].
        Value[] xPositions = new Value[decayLines.length];
        Value[] xErrors = new Value[decayLines.length];
        Value[] yValues = new Value[decayLines.length];
        Value[] yErrors = new Value[decayLines.length];
        for (int i = 0; i < decayLines.length; i++) {
            xPositions[i] = new DoubleValue(decayLines[i].getER(),
                    NuclearUnit.ELECTRONVOLT);
            xErrors[i] = new DoubleValue(decayLines[i].getDeltaER(),
                    NuclearUnit.ELECTRONVOLT);
            // Intensity and its uncertainty are scaled by the same factor. For example, RI 0.5
            // with deltaRI 0.1 and normalizationFactor 0.2 plots 0.1 with an error of 0.02.
            yValues[i] = new DoubleValue(decayLines[i].getRI()
                    * normalizationFactor, Unit.DIMENSIONLESS);
            yErrors[i] = new DoubleValue(decayLines[i].getDeltaRI()
                    * normalizationFactor, Unit.DIMENSIONLESS);
        }
        return new RaysPlot(yValues, yErrors, xPositions, xErrors);
    }

    public PlotType getPlotTypeNeeded() {
        // The x axis is linear in energy and the y axis is logarithmic; square-root mode is
        // refused for this plot type.
        PlotType result = new PlotType(Variable.E,
                ENDF_PhysDimensionFactory.get("decayDiscreteSpectrum",
                        Unit.DIMENSIONLESS));
        result.setTitle("Decay spectrum");
        result.setSqrtModeAllowed(false);
        result.setXScaleType(ScaleType.LIN_SCALE);
        result.setYScaleType(ScaleType.LOG_SCALE);
        return result;
    }

    // DataProducer implementation
    // ---------------------------

    public JPanel getPropertyEditor() {
        return new DecayDiscreteSpectrumPropertyEditor(this);
    }

    /**
     * Adds up the normalized intensities, so the result matches the y values shown in the plot;
     * with no lines it returns 0.
     */
    public double getSumOfIntensities() {
        double sumOfIntensities = 0;
        for (int l = 0; l < decayLines.length; l++) {
            sumOfIntensities += decayLines[l].getRI() * normalizationFactor;
        }
        return sumOfIntensities;
    }

    // TableProducer implementation
    // ----------------------------

    public AbstractValue[] getDataXValues(
            TablingTablerParameters tablerParams,
            TablingDataParameters dataParams) {
        // Energy is the only x variable served here. Any other variable gets an empty array, not
        // the exception that getVariableAvailableValues throws.
        if (tablerParams.getXVariable().equals(Variable.E)) {
            Value[] EValues = new Value[decayLines.length];
            for (int i = 0; i < decayLines.length; i++) {
                EValues[i] = new DoubleValue(decayLines[i].getER(),
                        NuclearUnit.ELECTRONVOLT);
            }
            return EValues;
        } else
            return new AbstractValue[0];
    }

    public Table getTable(TablingTablerParameters tablerParams,
            TablingDataParameters dataParams) {
        // The transition-type column is shown as soon as any one line defines it, so the scan
        // stops at the first such line.
        boolean displayTypeOfTransition = false;
        for (int l = 0; l < decayLines.length; l++) {
            if (decayLines[l].isTypeOfTransitionDefined()) {
                displayTypeOfTransition = true;
                break;
            }
        }
        // decayRadiationType 0 adds the internal conversion coefficient column and 2 adds the
        // positron intensity column; any other value adds neither.
        boolean displayInternalConversionCoefficient = decayRadiationType == 0;
        boolean displayPositronIntensity = decayRadiationType == 2;

        // headers

        if (decayLines.length == 0) {
            // This early return is needed because the headers are taken from the first line.
            return new Table(new String[0], new Object[0][0]);
        }
        // Headers and cells are requested with the same display flags, so each line's cell array
        // lines up with these headers. The copy below needs every array to hold at least
        // headers.length entries.
        String[] headers = decayLines[0].getTableHeaders(
                displayTypeOfTransition,
                displayInternalConversionCoefficient,
                displayPositronIntensity);

        // cells

        int nbColumns = headers.length;
        Object[][] cells = new Object[decayLines.length][nbColumns];
        double sumOfIntensity = 0.0;
        for (int l = 0; l < decayLines.length; l++) {
            Object[] dlCells = decayLines[l].getTableCells(
                    displayTypeOfTransition, normalizationFactor,
                    deltaNormalizationFactor,
                    displayInternalConversionCoefficient,
                    displayPositronIntensity);
            sumOfIntensity += decayLines[l].getRI() * normalizationFactor;
            // Only the first headers.length cells of each line are copied into the row.
            for (int c = 0; c < headers.length; c++) {
                cells[l][c] = dlCells[c];
            }
        }

        return new Table(headers, cells);
    }

    public TableType getTableTypeNeeded() {
        TableType result = new TableType(Variable.E, true);
        result.setTitle("Decay spectrum");
        return result;
    }

    // AbstractVariableDataSet implementation
    // -------------------------------------

    public DataVariableValues getVariableAvailableValues(
            RenderingDataParameters dataParams, Variable requestedVariable) {
        if (requestedVariable.equals(Variable.E)) {
            Value[] eValues = new Value[decayLines.length];
            for (int i = 0; i < decayLines.length; i++) {
                eValues[i] = new DoubleValue(decayLines[i].getER(),
                        NuclearUnit.ELECTRONVOLT);
            }
            return new DataVariableValues(eValues);
        } else {
            throw new RuntimeException("Unexpected variable ["
                    + requestedVariable + "]");
        }
    }

    public AbstractValue getVariablePreferredValue(
            RenderingDataParameters dataParams, Variable requestedVariable) {
        // Every call throws, energy included, so this spectrum never offers a preferred variable
        // value.
        if (requestedVariable.equals(Variable.E)) {
            throw new RuntimeException("Unexpected variable ["
                    + requestedVariable + "]");
        } else {
            throw new RuntimeException("Unexpected variable ["
                    + requestedVariable + "]");
        }
    }

    // X-scale and Y-scale
    // -------------------

    private ValueRange getXRange(boolean onlyPositiveXValues) {
        // With onlyPositiveXValues set, lines at ER <= 0 are left out. This keeps the range usable
        // on a scale that needs positive values.
        DoubleRange.Builder builder = new DoubleRange.Builder();
        for (int i = 0; i < decayLines.length; i++) {
            double ER = decayLines[i].getER();
            if (!onlyPositiveXValues || (ER > 0)) {
                builder.addInRange(ER);
            }
        }
        DoubleRange dr = builder.getResult();
        return ValueRange.fromDoubleRange(dr, NuclearUnit.ELECTRONVOLT);
    }

    public ValueRange getXRange(RenderingViewer2DParameters viewerParams,
            RenderingDataParameters dataParams) {
        // The viewer and data parameters are ignored: the range spans every line's energy.
        return getXRange(false);
    }

    public ValueRange getAutomaticXRange(
            PlottingPlotterParameters plotterParams,
            RenderingDataParameters dataParams) {
        // The automatic range follows the plotter's positive-only setting instead.
        return getXRange(plotterParams.displayOnlyPositiveXValues());
    }

    private ValueRange getYRange(ValueRange xRange, boolean onlyPositiveYValues) {
        DoubleRange.Builder builder = new DoubleRange.Builder();
        // Lines whose energy falls outside xRange do not count. Each line that does count adds y,
        // y-dy and y+dy. Example: RI 0.02, deltaRI 0.03, factor 1 gives 0.02, -0.01 and 0.05. In
        // positive-only mode -0.01 is dropped, so the range is 0.02 to 0.05.
        DoubleRange xRangeDR = xRange.doubleRange(NuclearUnit.ELECTRONVOLT);
        for (int i = 0; i < decayLines.length; i++) {
            if (xRangeDR.isInRange(decayLines[i].getER())) {
                double y = decayLines[i].getRI() * normalizationFactor;
                double dy = decayLines[i].getDeltaRI() * normalizationFactor;
                double ymax = y + dy;
                double ymin = y - dy;
                if (!onlyPositiveYValues || (y > 0)) {
                    builder.addInRange(y);
                }
                if (!onlyPositiveYValues || (ymin > 0)) {
                    builder.addInRange(ymin);
                }
                if (!onlyPositiveYValues || (ymax > 0)) {
                    builder.addInRange(ymax);
                }
            }
        }
        DoubleRange dr = builder.getResult();
        return ValueRange.fromDoubleRange(dr, Unit.DIMENSIONLESS);
    }

    public ValueRange getYRange(RenderingViewer2DParameters viewerParams,
            RenderingDataParameters dataParams, ValueRange xRange) {
        // This range includes negative or zero bounds when an error bar reaches below zero.
        return getYRange(xRange, false);
    }

    public ValueRange getAutomaticYRange(
            PlottingPlotterParameters plotterParams,
            RenderingDataParameters dataParams, ValueRange xRange) {
        return getYRange(xRange, plotterParams.displayOnlyPositiveYValues());
    }

    // inner class

    public static class Id extends DataLeafId {
        /**
         * STYP is the only state of the id; it drives both equality and the display name.
         */
        public static final long serialVersionUID = 5350643909130537284L;

        private int STYP;

        public Id(int STYP) {
            super();
            this.STYP = STYP;
        }

        /**
         * Returns true for any interface or superclass that DecayDiscreteSpectrum can be assigned
         * to, such as PlotProducer or TableProducer.
         */
        public boolean isProducer(Class producerInterface) {
            return producerInterface
                    .isAssignableFrom(DecayDiscreteSpectrum.class);
        }

        public boolean equals(Object o) {
            if (o == this)
                return true;
            // Only this nested Id class matches, so an empty spectrum's id with the same STYP is
            // never equal to this one.
            if (!(o instanceof Id))
                return false;
            Id oId = (Id) o;
            if (this.STYP != oId.STYP)
                return false;
            return true;
        }

        public String toString() {
            // The "Discrete " prefix tells this id's label apart from that of an empty spectrum of
            // the same radiation type.
            return "Discrete " + DecaySpectrum.getRadiationName(STYP);
        }
    }
}
